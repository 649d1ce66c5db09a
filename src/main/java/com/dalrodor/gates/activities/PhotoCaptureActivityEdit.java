/*
 * Runs a camera screen where the user photographs a product for each chosen photo-checklist
 * category, one category at a time. Each shot is saved as a JPEG in app storage and recorded as a
 * database row. onCreate builds the ordered category list by matching the country's checklist
 * against the product's selected surveys, then opens the camera behind a preview. Two indices
 * steer everything: current_position is the category new shots are filed under, and
 * gallery_position is the category shown in the review gallery. The navigation, skip and capture
 * handlers query the database each time to decide which buttons are enabled, comparing stored
 * counts with each category's maximum. The picture callback passes JPEG bytes to storeImage, which
 * writes the file, inserts the row, refreshes the product's missing-photo flag and swaps capture
 * for retake and add.
 */
package com.dalrodor.gates.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.dalrodor.gates.R;
import com.dalrodor.gates.camera.CameraPreview;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.CollectionPhotoCheckList;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.SelectedSurvey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Captures and reviews product photos for each selected photo checklist category.
 *
 * @see com.dalrodor.gates.activities.BaseActivity
 */
public class PhotoCaptureActivityEdit extends BaseActivity {


    /**
     * Side of the square focus rectangle, in the camera's -1000..1000 coordinate space that
     * calculateFocusArea and clamp work in.
     */
    private static final int FOCUS_AREA_SIZE = 300;
    private AppCompatActivity activity;
    private DatabaseHelper db;
    private LayoutInflater mInflater;
    private GalleryImageAdapter galleryImageAdapter;

    private PrefsWrapper mPrefWrapper;
    private ProductFeedManager productFeedManager;

    //UI components
    private ImageView btn_left;
    private ImageView btn_right;
    private ImageView image_view;
    private ImageView btn_retake;
    private ImageView btn_add_more;
    private ImageView btn_capture;
    private ImageView btn_all;
    private ImageView btn_skip;
    private FrameLayout fm_camera;

    private TextView txt_survey_name;
    private RecyclerView image_container;
    private TextView txt_skip;
    private TextView photos_count_text;
    private TextView max_photos_text;

    private RelativeLayout gallery_layout;
    private RelativeLayout no_photo_layout;

    /**
     * Null until initCamera opens the camera, and set back to null by releaseCamera; onResume
     * reads that null to decide whether to reopen.
     */
    private Camera mCamera;
    /**
     * Its safeToTakePicture flag is the gate shared by buttonCapture, onKeyDown and every place
     * that restarts the preview.
     */
    private CameraPreview mPreview;
    /**
     * initData fills this with five copies of the same placeholder drawable id.
     */
    private int[] mImgIds;
    /**
     * Raw JPEG bytes from the last picture callback. getImage() and getOutputMediaFile read this
     * field rather than a parameter, and storeImage sets it back to null once the bytes are
     * written.
     */
    private byte[] tempPhoto;

    /*Names of the selected photo checklist categories*/
    private List<String> selected_survey_names = new ArrayList<>();
    private List<String> selected_survey_names2 = new ArrayList<>();
    /**
     * Copied from ProductFeedManager in onCreate; every image query and every inserted row uses
     * it.
     */
    private String product_id = "";
    /**
     * Index into selected_survey_names of the category that storeImage files new photos under.
     * Skip moves it forward one at a time, and in edit mode the arrows move it together with
     * gallery_position.
     */
    private int current_position = 0;
    /**
     * Index of the category shown in the gallery. allClosedBottomView and the "all" button reset
     * it to current_position, so closing and reopening the gallery always lands on the category
     * being shot.
     */
    private int gallery_position = 0;
    /**
     * Starting category index as a string from the intent; parsed into both positions in onCreate.
     */
    private String displayPointer = "0";
    private String barcode = "";
    /**
     * Id of the image that retake will delete: the row just saved by storeImage, the last image
     * shown by initGallery in edit mode, or the thumbnail last tapped. The value "0" means there
     * is none.
     */
    private String image_row_id = "0";
    /**
     * Set only by buttonRetake.
     */
    private boolean retake_flag = false;


    /**
     * Keyed by the trimmed survey name. Each value is the matching checklist entry, which supplies
     * the photo limits and the order stored on each image.
     */
    private Map<String, CollectionPhotoCheckList> selected_checklist_map = new HashMap<>();
    /**
     * Filled by getPhotoCountofEachSurvehy with the same product-wide count under every category
     * name.
     */
    private HashMap<String, Integer> count_has_map = new HashMap<>();
    /**
     * Lower and upper photo limits of one category, set by updateMinMaxposition. Methods that need
     * the upper limit mostly read it into a local also named max, which shadows this field.
     */
    private int min = 0;
    private int max = 0;
    /**
     * Counts photos saved since the last time a category reached its maximum. storeImage resets it
     * to 0 at the limit, and buttonAll reads it to choose whether the add button is enabled.
     */
    private int no_of_photos_taken = 0;
    /**
     * Name of the screen that opened this one; takeMeBackTo compares it, ignoring case, with
     * string resources to choose where back goes.
     */
    private String from = "";

    //camera Flash Modes
    private int CAMERA_NO_FLASH = 0;
    private int CAMERA_FLASH_AUTO = 1;
    private int CAMERA_FLASH_ON = 2;
    private int CAMERA_FLASH_OFF = 3;

    /**
     * A safe way to get an instance of the Camera object.
     */
    private static Camera getCameraInstance() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }

        // Camera.open() also returns null when the device has no back-facing camera. initCamera
        // calls cancelAutoFocus on the result straight away, so a null ends in initCamera's catch
        // and no preview is created.
        return camera;
    }

    /**
     * Receives the JPEG bytes requested by buttonCapture and by the volume-down key. The bytes are
     * copied into tempPhoto before storeImage runs, because the file and bitmap helpers read that
     * field.
     */
    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // The preview stays stopped so the frame stays frozen until buttonAddMore,
                // buttonRetake, buttonRefreshCam or a skip calls startPreview again. Each of those
                // also sets safeToTakePicture back to true.
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // save the jpeg data to disk
            tempPhoto = data;
            storeImage(data);
        }
    };

    /**
     * Static tap filter that tracks time across every instance through mDeBounce. Any event within
     * 250 ms of the last recorded tap is consumed. An ACTION_UP that moved under 3 px from its
     * first historical sample is recorded as a new tap and consumed. Every other event returns
     * false and passes on.
     */
    static View.OnTouchListener listenerMotionEvent = new View.OnTouchListener() {
        @Override

        public boolean onTouch(View view, MotionEvent event) {
            // For example, with mDeBounce at 10000 ms, an event at 10200 ms differs by 200, which
            // is under 250, so it is swallowed without further checks.
            if (Math.abs(mDeBounce - event.getEventTime()) < 250) {
                return true;
            }

            int rawY = Math.round(event.getY());
            int rawX = Math.round(event.getX());
            // When the event carries no history, the historic point equals the current one, so the
            // movement is 0 and the tap test passes.
            int historicY = event.getHistorySize() > 0 ? Math.round(event.getHistoricalY(0)) : rawY;
            int historicX = event.getHistorySize() > 0 ? Math.round(event.getHistoricalX(0)) : rawX;

            if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(rawX - historicX) < 3
                    && Math.abs(rawY - historicY) < 3
                    ) {
                // A tap recorded after this gesture went down is newer than this one, so it is
                // kept and not overwritten.
                if (mDeBounce > event.getDownTime()) {
                    return true;
                }
                mDeBounce = event.getEventTime();
                return true;
            }
            return false;

        }
    };
    /**
     * Static, so it starts at 0 and is shared by every instance of this screen and by the static
     * listener.
     */
    private static long mDeBounce;
    View view;
    ImageView img;

    /**
     * The order here matters. The category list must exist before initViews, which indexes
     * selected_survey_names at current_position. initCamera runs after the views exist because it
     * adds the preview into fm_camera.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_capture);
        activity = this;
        productFeedManager = ProductFeedManager.getInstance();
        mPrefWrapper = this.getUserSessionManager();
        db = this.getDatabaseHelper(this.getApplicationContext());

        //Screen this activity was opened from
        from = getIntent().getStringExtra("from");
        displayPointer = getIntent().getStringExtra("displayPointer");

        // A null or empty extra falls back to category 0. Otherwise both positions take the parsed
        // value, so "2" opens on the third category. A non-numeric value throws
        // NumberFormatException here, outside any try.
        if (displayPointer == null) {
            displayPointer = "0";
            current_position = 0;
            gallery_position = Integer.parseInt(displayPointer);
        } else if (displayPointer.equalsIgnoreCase("")) {
            displayPointer = "0";
            current_position = 0;
            gallery_position = Integer.parseInt(displayPointer);
        } else {
            current_position = Integer.parseInt(displayPointer);
            gallery_position = Integer.parseInt(displayPointer);
        }

        if (from == null) {
            from = "";
        }

        List<CollectionPhotoCheckList> checkList = new ArrayList<>();
        // The collection type "Barcoded" selects the barcode checklist with the flag "TRUE". Any
        // other type selects the non-barcode checklist with "FALSE". Both are filtered by the
        // COUNTRY preference.
        if (productFeedManager.getCollectionType().equalsIgnoreCase("Barcoded")) {
            checkList = db.getBarcodePhotoCheckListByCountryandColMethod(PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""), "TRUE");
        } else {
            checkList = db.getNonBarcodePhotoCheckListByCountryandColMethod(PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""), "FALSE");
        }
        List<SelectedSurvey> selectedSurveyList = db.getSelectedSurveyById(productFeedManager.getProductId());
        selected_checklist_map.clear();
        // The resulting order follows the checklist, not the selection. With checklist [Front,
        // Back, RRP] and selection [RRP, Front], the list becomes [Front, RRP]. Names match
        // ignoring case. A name that appears twice is added to the list twice, while the map keeps
        // one entry.
        for (int i = 0; i < checkList.size(); i++) {
            for (int j = 0; j < selectedSurveyList.size(); j++)
                if (checkList.get(i).getCollection_name().equalsIgnoreCase(selectedSurveyList.get(j).getName())) {
                    selected_checklist_map.put(selectedSurveyList.get(j).getName().trim(), checkList.get(i));

                    selected_survey_names.add(selectedSurveyList.get(j).getName().trim());
                }
        }

        product_id = productFeedManager.getProductId();

        // Both calls share one try. If initViews throws, for instance on an empty category list at
        // get(current_position), initCamera is skipped and the screen has no camera.
        try {
            initViews();
            initCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        barcode = productFeedManager.getBarcode();
        // The toolbar title is the barcode, or the product name when the barcode is empty.
        initActionBarWithBack(barcode.length() != 0 ? barcode : productFeedManager.getProductName(), (Toolbar) findViewById(R.id.toolbar));

    }

    /**
     * Binds every control to the shared click listener and starts the gallery with an empty
     * adapter. In edit mode it then picks the starting state from whether the shown category
     * already has images.
     */
    private void initViews() {
        mInflater = LayoutInflater.from(this);
        //updating min and max position
        try {
            // Reads the limits of the category at index 0; later skips call updateMinMaxposition
            // again with the new index.
            updateMinMaxposition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        txt_skip = findViewById(R.id.txt_skip);

        txt_survey_name = (TextView) findViewById(R.id.txt_survey_name);
        txt_survey_name.setText(selected_survey_names.get(current_position));

        btn_left = (ImageView) findViewById(R.id.btn_back);
        btn_left.setOnClickListener(onClickListener);
        btn_right = (ImageView) findViewById(R.id.btn_next);
        btn_right.setOnClickListener(onClickListener);

        image_view = (ImageView) findViewById(R.id.image_view);


        btn_retake = (ImageView) findViewById(R.id.btn_retake);
        btn_retake.setOnClickListener(onClickListener);

        btn_add_more = (ImageView) findViewById(R.id.btn_add_more);
        btn_add_more.setOnClickListener(onClickListener);

        btn_capture = (ImageView) findViewById(R.id.btn_capture);
        btn_capture.setOnClickListener(onClickListener);

        fm_camera = (FrameLayout) findViewById(R.id.fm_camera);
        fm_camera.setOnClickListener(onClickListener);

        btn_all = (ImageView) findViewById(R.id.btn_all);
        btn_all.setOnClickListener(onClickListener);

        btn_skip = (ImageView) findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(onClickListener);


        gallery_layout = (RelativeLayout) findViewById(R.id.gallery_layout);
        no_photo_layout = (RelativeLayout) findViewById(R.id.no_photo_layout);

        image_container = (RecyclerView) findViewById(R.id.image_container);
        // This empty list is held by the adapter until initGallery builds a new adapter around a
        // category's images.
        List<ProductImage> listImages = new ArrayList<>();
        try {
            galleryImageAdapter = new GalleryImageAdapter(this, listImages);
            image_container.setAdapter(galleryImageAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        photos_count_text = (TextView) findViewById(R.id.photos_count_text);
        max_photos_text = (TextView) findViewById(R.id.max_photos_text);

        try {
            // Only edit mode (is_edit_mode == 1) decides the state at start-up. With no stored
            // images, the closed views enable shooting. Otherwise buttonAllAction toggles the
            // gallery, so the direction it goes depends on the layout's starting visibility.
            if (productFeedManager.getIs_edit_mode() == 1) {
                List<ProductImage> productImageList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
                if (productImageList == null || productImageList.size() == 0) {
                    allClosedTopView();
                    allClosedBottomView();
                } else {
                    buttonAllAction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name. A name missing from the map makes get
     * return null; the NullPointerException is caught and min and max keep their previous values.
     */
    private void updateMinMaxposition(int current_position) {
        try {
            min = selected_checklist_map.get(selected_survey_names.get(current_position).trim()).getPhoto_amount_from();
            max = selected_checklist_map.get(selected_survey_names.get(current_position).trim()).getPhoto_amount_to();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initData() {
        mImgIds = new int[]{R.drawable.placeholder_image, R.drawable.placeholder_image,
                R.drawable.placeholder_image, R.drawable.placeholder_image, R.drawable.placeholder_image};
    }

    /**
     * Shows one category's stored images. A null or empty list adds a placeholder image and shows
     * the no-photo panel. A non-empty list gets a new adapter; in edit mode its last element is
     * previewed large and its id becomes image_row_id, so retake would remove that image.
     */
    private void initGallery(final List<ProductImage> listGallery) {
        no_photo_layout.setVisibility(View.GONE);
        try {
            if (listGallery != null) {
                if (listGallery.size() == 0) {
                    ImageView img = new ImageView(getApplicationContext());
                    img.setImageResource(R.drawable.image_background);
                    image_container.addView(img);
                    no_photo_layout.setVisibility(View.VISIBLE);
                } else if (listGallery.size() != 0) {

                    // A new adapter is built only when one already exists; initViews normally
                    // creates one at start.
                    if (galleryImageAdapter != null) {
                        galleryImageAdapter = new GalleryImageAdapter(PhotoCaptureActivityEdit.this, listGallery);
                        image_container.setAdapter(galleryImageAdapter);
                    }
                    String image_path = listGallery.get(listGallery.size() - 1).getImage();
                    no_photo_layout.setVisibility(View.GONE);
                    try {
                        if (productFeedManager.getIs_edit_mode() == 1) {
                            if (image_path.length() != 0) {
                                image_row_id = listGallery.get(listGallery.size() - 1).getImagId();

                                image_view.setVisibility(View.VISIBLE);
                                // With NO_CACHE and NO_STORE, Picasso neither reads nor writes its
                                // memory cache, so each display loads the file again.
                                Picasso.get().load(Uri.parse(image_path)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(image_view);

                            } else {
                                image_view.setVisibility(View.GONE);
                            }
                        }
                        //Scroll list to last position
                        final Handler handler = new Handler();
                        // The scroll runs 700 ms later on this thread's looper, after the new
                        // adapter has had time to lay out. An exception inside run() is not caught
                        // by the surrounding try, because that try has returned by then.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) image_container.getLayoutManager();
                                layoutManager.scrollToPositionWithOffset(listGallery.size() - 1, 0);
                                image_container.smoothScrollToPosition(listGallery.size() - 1);
                            }
                        }, 700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ImageView img = new ImageView(getApplicationContext());
                img.setImageResource(R.drawable.image_background);
                image_container.addView(img);
                no_photo_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores db.getProductsCount(product_id) under every selected name, so each category gets the
     * same number.
     */
    private void getPhotoCountofEachSurvehy() {
        for (int i = 0; i < selected_survey_names.size(); i++) {
            count_has_map.put(selected_survey_names.get(i), db.getProductsCount(product_id));

        }
    }

    /**
     * Opens the camera only if the device reports a back-facing camera. Flash, focus and picture
     * size are set only when a flash mode containing "off" is supported, so on a device without
     * flash the camera keeps its default focus and size. The preview is attached in both cases.
     */
    private void initCamera() {
        try {
            if (checkCameraHardware(this)) {//Check if Camera hardware present
                // Create an instance of Camera
                mCamera = getCameraInstance();
                // A null camera from getCameraInstance throws here; the outer catch logs it and
                // mPreview stays null, which makes capture and the volume key do nothing.
                mCamera.cancelAutoFocus();

                if (isWorkedFlashFeature("off")) {
                    Camera.Parameters params = mCamera.getParameters();
                    //Flash is off by default
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    if (isSupportFocus()) {
                        //set continuous auto focus default, or auto focus where the camera lacks it
                        params.setFocusMode(params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                                ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO);
                        Log.e("set ", "focuse");
                        // The focus pass starts before setParameters on the line below, so it runs
                        // with the camera's parameters as they were before these changes.
                        setAutoFocus();
                    }

                    List<Camera.Size> pictureSizes = mCamera.getParameters().getSupportedPictureSizes();
                    // Picks the size by height through getOptimalSupportedPicSize; for example
                    // heights [1080, 720, 480] give 1280x720 if that is the size at index 1.
                    int pos = getOptimalSupportedPicSize(pictureSizes);
                    params.setPictureSize(pictureSizes.get(pos).width, pictureSizes.get(pos).height);
                    mCamera.setParameters(params);
                }

                // Create our Preview view and set it as the content of our activity.
                mPreview = new CameraPreview(this, mCamera);

                // Tapping this frame sends fm_camera's click to setAutoFocus through
                // onClickListener.
                fm_camera.addView(mPreview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty on purpose in effect: focusOnTouch uses it, so the focus result is ignored.
     */
    private Camera.AutoFocusCallback mAutoFocusTakePictureCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    /**
     * Starts one autofocus pass. Its callback cancels focus and restarts the preview only when the
     * mode is continuous-picture. autoFocus throws when the preview is not running or mCamera is
     * null; both cases are logged in the catch.
     */
    private void setAutoFocus() {
        Log.e("auto ", "focus before");
        try {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean isFocus, Camera camera) {
                    camera.cancelAutoFocus();
                    if (camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        camera.getParameters().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        Log.e("auto ", "focus---");
                        camera.startPreview();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("auto Exception ", "focus");
        }
    }


    /**
     * Toggles the review gallery. When it is open, the top and bottom views are closed: shooting
     * controls come back, the arrows and gallery hide, and gallery_position returns to
     * current_position. When it is closed, the layout is shown first, then the open views disable
     * shooting controls and load images.
     */
    private void buttonAllAction() {

     if (gallery_layout.getVisibility() == View.VISIBLE) {
         allClosedTopView();
         allClosedBottomView();
        } else {
            gallery_layout.setVisibility(View.VISIBLE);
            allOpenTopView();
            allOpenBottomView();

        }
    }

    /**
     * Arrow state depends on gallery_position. With three categories: index 0 hides the left arrow
     * and enables the right, index 2 shows the disabled right image, and index 1 enables both.
     * With a single category, index 0 takes the first branch, so right stays enabled.
     */
    private void allOpenBottomView() {

        //set Left Button Show
        if (gallery_position == 0) {
            btn_left.setVisibility(View.INVISIBLE);
        } else {
            btn_left.setClickable(true);
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setImageResource(R.drawable.btn_left);
        }

        //set Right Button
        if (gallery_position == 0) {
            btn_right.setClickable(true);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setImageResource(R.drawable.btn_right);
        } else if (gallery_position == selected_survey_names.size() - 1) {
            btn_right.setClickable(false);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setImageResource(R.drawable.btn_right_disabled);
        } else {
            btn_right.setClickable(true);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setImageResource(R.drawable.btn_right);
        }

        txt_survey_name.setText(selected_survey_names.get(gallery_position));

        // The shown category's stored images decide between filling the gallery and showing the
        // empty panel.
        List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
        if (productImagesList != null && productImagesList.size() != 0) {
            imagePresent(productImagesList, gallery_position);
        } else {
            noImagePresent(gallery_position);
        }
    }

    /**
     * While the gallery is open, shooting controls are turned off. In edit mode with stored
     * images, retake is enabled so the previewed image can be replaced, add is disabled and
     * capture is hidden. In the other branches, buttons that are already visible are only restyled
     * as disabled, and hidden ones stay hidden.
     */
    private void allOpenTopView() {
        List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));

        if (productFeedManager.getIs_edit_mode() == 1) {
            if (productImagesList != null && productImagesList.size() != 0) {

                btn_retake.setClickable(true);
                btn_retake.setVisibility(View.VISIBLE);
                btn_retake.setImageResource(R.drawable.btn_retake);

                btn_add_more.setClickable(false);
                btn_add_more.setVisibility(View.VISIBLE);
                btn_add_more.setImageResource(R.drawable.btn_add_disabled);

                if (btn_capture.getVisibility() == View.VISIBLE) {
                    btn_capture.setClickable(false);
                    btn_capture.setVisibility(View.GONE);
                    btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                }
            } else {

                if (btn_add_more.getVisibility() == View.VISIBLE) {
                    btn_add_more.setClickable(false);
                    btn_add_more.setVisibility(View.VISIBLE);
                    btn_add_more.setImageResource(R.drawable.btn_add_disabled);
                }
                if (btn_retake.getVisibility() == View.VISIBLE) {
                    btn_retake.setClickable(false);
                    btn_retake.setVisibility(View.VISIBLE);
                    btn_retake.setImageResource(R.drawable.btn_retake_disabled);
                }
                if (btn_capture.getVisibility() == View.VISIBLE) {
                    btn_capture.setClickable(false);
                    btn_capture.setVisibility(View.VISIBLE);
                    btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                }
            }
        } else {
            if (btn_add_more.getVisibility() == View.VISIBLE) {
                btn_add_more.setClickable(false);
                btn_add_more.setVisibility(View.VISIBLE);
                btn_add_more.setImageResource(R.drawable.btn_add_disabled);
            }
            if (btn_retake.getVisibility() == View.VISIBLE) {
                btn_retake.setClickable(false);
                btn_retake.setVisibility(View.VISIBLE);
                btn_retake.setImageResource(R.drawable.btn_retake_disabled);
            }
            if (btn_capture.getVisibility() == View.VISIBLE) {
                btn_capture.setClickable(false);
                btn_capture.setVisibility(View.VISIBLE);
                btn_capture.setImageResource(R.drawable.btn_capture_disabled);
            }
        }


        // Skip is disabled and its label dimmed to white_10 whenever the gallery opens.
        if (btn_skip.getVisibility() == View.VISIBLE) {
            btn_skip.setClickable(false);
            btn_skip.setVisibility(View.VISIBLE);
            btn_skip.setImageResource(R.drawable.icon_skip_disabled);
            txt_skip.setTextColor(getResources().getColor(R.color.white_10));
        }
    }

    /**
     * Resetting gallery_position here makes the next gallery open start at the category being
     * shot.
     */
    private void allClosedBottomView() {
        gallery_position = current_position;
        btn_left.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
        gallery_layout.setVisibility(View.GONE);
    }

    /**
     * Restores shooting controls. Capture and add stay enabled unless the shown category already
     * holds its maximum; for example, with a max of 3, three stored images disable them and two
     * leave them enabled. Only buttons that are already visible are touched. Skip is re-enabled
     * with a white_54 label, and buttonRefreshCam restarts the preview last.
     */
    private void allClosedTopView() {

        // Enabling Capture Button
        if (btn_capture.getVisibility() == View.VISIBLE) {
            int max = selected_checklist_map.get(selected_survey_names.get(current_position)).getPhoto_amount_to();

            List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
            if (productImagesList != null && productImagesList.size() != 0) {
                if (productImagesList.size() == max) {
                    if (btn_capture.getVisibility() == View.VISIBLE) {
                        btn_capture.setClickable(false);
                        btn_capture.setVisibility(View.VISIBLE);
                        btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                    }
                } else {
                    if (btn_capture.getVisibility() == View.VISIBLE) {
                        btn_capture.setClickable(true);
                        btn_capture.setVisibility(View.VISIBLE);
                        btn_capture.setImageResource(R.drawable.btn_capture);
                    }
                }
            } else {
                btn_capture.setClickable(true);
                btn_capture.setVisibility(View.VISIBLE);
                btn_capture.setImageResource(R.drawable.btn_capture);
            }
        }

        txt_survey_name.setText(selected_survey_names.get(current_position));

        if (btn_skip.getVisibility() == View.VISIBLE) {
            btn_skip.setClickable(true);
            btn_skip.setVisibility(View.VISIBLE);
            btn_skip.setImageResource(R.drawable.icon_skip);
            txt_skip.setTextColor(getResources().getColor(R.color.white_54));
        }
        if (btn_retake.getVisibility() == View.VISIBLE) {
            btn_retake.setClickable(true);
            btn_retake.setVisibility(View.VISIBLE);
            btn_retake.setImageResource(R.drawable.btn_retake);
        }
        if (btn_add_more.getVisibility() == View.VISIBLE) {
            int max = selected_checklist_map.get(selected_survey_names.get(current_position)).getPhoto_amount_to();

            List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
            if (productImagesList != null && productImagesList.size() != 0) {
                if (productImagesList.size() == max) {
                    btn_add_more.setClickable(false);
                    btn_add_more.setVisibility(View.VISIBLE);
                    btn_add_more.setImageResource(R.drawable.btn_add_disabled);
                } else {
                    btn_add_more.setClickable(true);
                    btn_add_more.setVisibility(View.VISIBLE);
                    btn_add_more.setImageResource(R.drawable.btn_add);
                }
            } else {

                btn_add_more.setClickable(true);
                btn_add_more.setVisibility(View.VISIBLE);
                btn_add_more.setImageResource(R.drawable.btn_add);
            }
        }

        // Runs last, so after closing the gallery the camera is live again and safeToTakePicture
        // is true.
        buttonRefreshCam();
    }

    /**
     * One listener serves every control and dispatches on the view id; ids not listed here do
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next:
                    moveRight();
                    break;
                case R.id.btn_back:
                    moveLeft();
                    break;
                case R.id.fm_camera:
                    setAutoFocus();
                    Log.e("click", "auto focus");
                    break;
                case R.id.btn_add_more:
                    buttonAddMore();
                    break;
                case R.id.btn_retake:
                    buttonRetake();
                    break;
                case R.id.btn_capture:
                    Log.d("temp photo", "buttonCapture");
                    buttonCapture();
                    break;
                case R.id.btn_all:
                    // The gallery is pointed at the shooting category before the toggle, so "all"
                    // always opens on the category being shot.
                    gallery_position = current_position;
                    buttonAllAction();
                    break;
                case R.id.btn_skip:
                    buttonSkp();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Refreshes the screen for the category at position. all_status 1 with the gallery open only
     * moves gallery_position and hides the gallery. Any other value reloads that category's
     * images, clears the adapter and sets capture and add from the stored count against the
     * category's maximum. Arrows are set last and hidden whenever the gallery is closed.
     */
    private void buttonAll(int all_status, int position) {

        /**
         * all_status = 0 for Existing images present of count of column with position is passed as parameter
         * all_status = 1 for current existing view present
         */

        if (gallery_layout.getVisibility() == View.VISIBLE) {

            if (image_view.getVisibility() == View.VISIBLE) {
                image_view.setVisibility(View.GONE);
            }

            if (all_status == 1) {
                gallery_position = position;
                gallery_layout.setVisibility(View.GONE);
            } else {
                List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(position));
                if (productImagesList != null && productImagesList.size() != 0) {
                    if (btn_retake.getVisibility() == View.VISIBLE) {
                        btn_retake.setClickable(false);
                        btn_retake.setImageResource(R.drawable.btn_retake_disabled);
                    }
                    btn_skip.setClickable(false);
                    btn_skip.setImageResource(R.drawable.icon_skip_disabled);
                    txt_skip.setTextColor(getResources().getColor(R.color.white_10));
                    imagePresent(productImagesList, position);

                } else {
                    noImagePresent(position);
                }
            }

            if (galleryImageAdapter != null) {

                galleryImageAdapter.clearData();
            }

            if (productFeedManager.getIs_edit_mode() == 1) {
                List<ProductImage> productImageList = db.getProductImagesByType(product_id, selected_survey_names.get(position));
                int max = selected_checklist_map.get(selected_survey_names.get(position)).getPhoto_amount_to();
                if (productImageList != null) {

                    if (productImageList.size() == max) {

                        if (btn_capture.getVisibility() == View.VISIBLE) {
                            btn_capture.setClickable(false);
                            btn_capture.setVisibility(View.VISIBLE);
                            btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                        }
                    } else if (productImageList.size() == 0) {
                        if (btn_capture.getVisibility() == View.VISIBLE) {
                            btn_capture.setClickable(true);
                            btn_capture.setVisibility(View.VISIBLE);
                            btn_capture.setImageResource(R.drawable.btn_capture);
                        }
                    } else if (productImageList.size() >= max || productImageList.size() <= 0) {
                        btn_capture.setVisibility(View.GONE);
                        if (no_of_photos_taken == 0) {
                            btn_add_more.setClickable(false);
                            btn_add_more.setVisibility(View.VISIBLE);
                            btn_add_more.setImageResource(R.drawable.btn_add_disabled);
                        } else {
                            btn_add_more.setClickable(true);
                            btn_add_more.setVisibility(View.VISIBLE);
                            btn_add_more.setImageResource(R.drawable.btn_add);
                        }
                    }
                } else {
                    btn_capture.setClickable(true);
                    btn_capture.setVisibility(View.VISIBLE);
                    btn_capture.setImageResource(R.drawable.btn_capture);
                }
            } else {
                if (btn_capture.getVisibility() == View.VISIBLE) {
                    btn_capture.setClickable(true);
                    btn_capture.setVisibility(View.VISIBLE);
                    btn_capture.setImageResource(R.drawable.btn_capture);
                }
            }


            // The count text always begins with "0", followed by the photos_in string and the
            // category name.
            photos_count_text.setText("0" + getResources().getString(R.string.photos_in) + selected_survey_names.get(position));

            int max = selected_checklist_map.get(selected_survey_names.get(position).trim()).getPhoto_amount_to();
            max_photos_text.setText(String.valueOf(max) + " " + getString(R.string.photo_max));
            txt_survey_name.setText(selected_survey_names.get(position));

            if (btn_retake.getVisibility() == View.VISIBLE) {
                btn_retake.setClickable(true);
                btn_retake.setVisibility(View.VISIBLE);
                btn_retake.setImageResource(R.drawable.btn_retake);
            }

            btn_skip.setClickable(true);
            btn_skip.setImageResource(R.drawable.icon_skip);
            txt_skip.setTextColor(getResources().getColor(R.color.white_54));
            btn_left.setVisibility(View.GONE);
            btn_right.setVisibility(View.GONE);

        } else {
            List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(position));
            if (productImagesList != null && productImagesList.size() != 0) {

                if (productFeedManager.getIs_edit_mode() == 1) {
                    int max = selected_checklist_map.get(selected_survey_names.get(position)).getPhoto_amount_to();
                    if (productImagesList != null) {
                        if (productImagesList.size() == max) {
                            if (btn_capture.getVisibility() == View.VISIBLE) {
                                btn_capture.setClickable(false);
                                btn_capture.setVisibility(View.VISIBLE);
                                btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                            }
                        } else if (productImagesList.size() == 0) {
                            if (btn_capture.getVisibility() == View.VISIBLE) {
                                btn_capture.setClickable(true);
                                btn_capture.setVisibility(View.VISIBLE);
                                btn_capture.setImageResource(R.drawable.btn_capture);
                            }
                        } else if (productImagesList.size() >= max || productImagesList.size() <= 0) {
                            btn_capture.setVisibility(View.GONE);
                            if (no_of_photos_taken == 0) {
                                btn_add_more.setClickable(false);
                                btn_add_more.setVisibility(View.VISIBLE);
                                btn_add_more.setImageResource(R.drawable.btn_add_disabled);
                            } else {
                                btn_add_more.setClickable(true);
                                btn_add_more.setVisibility(View.VISIBLE);
                                btn_add_more.setImageResource(R.drawable.btn_add);
                            }
                        }
                    } else {
                        if (btn_capture.getVisibility() == View.VISIBLE) {
                            btn_capture.setClickable(false);
                            btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                        }
                    }
                } else {
                    if (btn_capture.getVisibility() == View.VISIBLE) {
                        btn_capture.setClickable(false);
                        btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                    }
                }

                if (btn_add_more.getVisibility() == View.VISIBLE) {
                    btn_add_more.setClickable(false);
                    btn_add_more.setImageResource(R.drawable.btn_add_disabled);
                }
                if (btn_retake.getVisibility() == View.VISIBLE) {
                    btn_retake.setClickable(false);
                    btn_retake.setImageResource(R.drawable.btn_retake_disabled);
                }
                btn_skip.setClickable(false);
                btn_skip.setImageResource(R.drawable.icon_skip_disabled);
                txt_skip.setTextColor(getResources().getColor(R.color.white_10));
                imagePresent(productImagesList, position);

            } else {
                noImagePresent(position);

            }
        }
        // The last index is taken from the map size. Whatever is set here, a closed gallery hides
        // both arrows in the final check.
        if (gallery_position == 0) {
            btn_left.setVisibility(View.GONE);
            btn_left.setImageResource(R.drawable.btn_left_disabled);
            btn_left.setClickable(false);

            btn_right.setVisibility(View.VISIBLE);
            btn_right.setImageResource(R.drawable.btn_right);
            btn_right.setClickable(true);
        } else if (gallery_position == selected_checklist_map.size() - 1) {
            btn_left.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.GONE);
        } else {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setImageResource(R.drawable.btn_left);
            btn_left.setClickable(true);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setImageResource(R.drawable.btn_right);
            btn_right.setClickable(true);
        }
        if (gallery_layout.getVisibility() == View.GONE) {
            btn_left.setVisibility(View.GONE);
            btn_right.setVisibility(View.GONE);
        }
    }

    /**
     * The list argument is replaced by a fresh query for pos, so callers' lists only decide
     * whether this method is called. The adapter's held list is cleared before the new adapter is
     * built.
     */
    private void imagePresent(List<ProductImage> productImagesList, int pos) {

        if (galleryImageAdapter != null)
            galleryImageAdapter.clearData();
        productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(pos));

        initGallery(productImagesList);
    }

    /**
     * Shows the gallery in its empty state for one category, with a count of "0" and that
     * category's maximum. A missing map entry throws and is logged, leaving the texts partly
     * updated.
     */
    private void noImagePresent(int pos) {
        try {
            if (galleryImageAdapter != null)
                galleryImageAdapter.clearData();
            gallery_layout.setVisibility(View.VISIBLE);
            no_photo_layout.setVisibility(View.VISIBLE);
            photos_count_text.setText("0" + getResources().getString(R.string.photos_in) + selected_survey_names.get(pos));

            int max = selected_checklist_map.get(selected_survey_names.get(pos).trim()).getPhoto_amount_to();
            max_photos_text.setText(String.valueOf(max) + " " + getString(R.string.photo_max));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Capture Button Action
    private void buttonCapture() {
        // safeToTakePicture blocks a second takePicture before the preview restarts. It is set
        // back to true only where startPreview is called again. Without a preview (the camera
        // could not be opened) nothing is taken.
        if (mPreview != null && mPreview.safeToTakePicture) {
            mCamera.takePicture(null, null, mPictureCallback);
            mPreview.safeToTakePicture = false;
        }
    }

    //Add Button Action
    private void buttonAddMore() {
        // Each branch of this block hides the add button, so it disappears whatever the stored
        // count.
        if (productFeedManager.getIs_edit_mode() == 1) {
            int max = selected_checklist_map.get(selected_survey_names.get(current_position)).getPhoto_amount_to();

            List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
            if (productImagesList != null && productImagesList.size() != 0) {
                if (productImagesList.size() == max) {
                    btn_add_more.setVisibility(View.GONE);

                } else {
                    btn_add_more.setVisibility(View.GONE);
                }

            } else {
                btn_add_more.setVisibility(View.GONE);

            }
        } else {
            btn_add_more.setVisibility(View.GONE);
        }

        // In edit mode with stored images, capture is disabled at the maximum and enabled below
        // it. Edit mode without images leaves capture unchanged, and outside edit mode capture is
        // simply shown.
        if (productFeedManager.getIs_edit_mode() == 1) {
            int max = selected_checklist_map.get(selected_survey_names.get(current_position)).getPhoto_amount_to();

            List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
            if (productImagesList != null && productImagesList.size() != 0) {
                if (productImagesList.size() == max) {
                    //set Capture Button
                    if (btn_capture.getVisibility() == View.VISIBLE) {
                        btn_capture.setClickable(false);
                        btn_capture.setVisibility(View.VISIBLE);
                        btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                    }

                } else {

                    //set Capture Button
                    btn_capture.setClickable(true);
                    btn_capture.setVisibility(View.VISIBLE);
                    btn_capture.setImageResource(R.drawable.btn_capture);

                }
            }
        } else {
            //set Capture Button
            btn_capture.setVisibility(View.VISIBLE);
        }
        // In edit mode, closing the gallery also restarts the preview through buttonRefreshCam
        // before the explicit restart below.
        if (productFeedManager.getIs_edit_mode() == 1) {
            allClosedTopView();
            allClosedBottomView();

        }

        image_view.setVisibility(View.GONE);
        btn_retake.setVisibility(View.GONE);
        // This has no try, so it needs an opened camera and a preview. Restarting the preview and
        // re-arming the flag lets the next capture run.
        mCamera.startPreview();
        mPreview.safeToTakePicture = true;

    }

    /**
     * Hides the still image and brings the live preview back with capture re-armed. Failures, such
     * as a camera already released, are only logged.
     */
    private void buttonRefreshCam() {
        try {
            image_view.setVisibility(View.GONE);
            mCamera.startPreview();
            mPreview.safeToTakePicture = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Deletes the database row whose id is in image_row_id: the last saved shot, or the last image
     * shown or tapped. If the delete reports failure, the id is kept and a later retake tries
     * again. The screen then returns to shooting mode with capture shown and the preview live.
     */
    private void buttonRetake() {

        if (!image_row_id.equals("0")) {
            boolean status = db.deleteProductImage(image_row_id);
            if (status) {
                image_row_id = "0";
            }
        }

        btn_capture.setVisibility(View.VISIBLE);
        btn_add_more.setVisibility(View.GONE);

        image_view.setVisibility(View.GONE);
        btn_retake.setVisibility(View.GONE);
        if (productFeedManager.getIs_edit_mode() == 1) {
            allClosedTopView();
            allClosedBottomView();

        }
        mCamera.startPreview();
        mPreview.safeToTakePicture = true;
        retake_flag = true;
    }

    /**
     * Decodes each stored image into a bitmap. A failed decode adds a null element, so the result
     * has the same size as the input; a null list gives an empty result.
     */
    public ArrayList<Bitmap> getBitmapFromList(List<ProductImage> productImagesList) {


        ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();

        if (productImagesList != null) {
            for (int i = 0; i < productImagesList.size(); i++) {
                bitmapArrayList.add(decodeImageFromURI(productImagesList.get(i).getImage()));
            }

        }

        return bitmapArrayList;
    }



    /**
     * Moves to the next category, or finishes the product when on the last one. Outside edit mode,
     * the next category always opens in shooting mode. In edit mode, a category that already has
     * images opens the gallery instead. Any exception is caught and logged at the end.
     */
    private void buttonSkp() {
        try {
            if (productFeedManager.getIs_edit_mode() != 1) {
                if (galleryImageAdapter != null) {
                    galleryImageAdapter.clearData();
                }
                txt_skip.setText(R.string.skip);
                txt_skip.setTextColor(getResources().getColor(R.color.white_54));
                // With three categories, a skip from index 1 moves both positions to 2. A skip
                // from index 2 goes to the finishing branch instead.
                if (current_position < selected_survey_names.size() - 1) {
                    current_position += 1;
                    gallery_position += 1;
                    updateMinMaxposition(current_position);
                    image_view.setVisibility(View.GONE);
                    txt_survey_name.setText(selected_survey_names.get(current_position));
                    btn_add_more.setVisibility(View.GONE);
                    btn_retake.setVisibility(View.GONE);
                    btn_capture.setVisibility(View.VISIBLE);
                    // The preview is restarted and capture re-armed for the new category; capture
                    // is then enabled unless that category already holds its maximum.
                    mCamera.startPreview();
                    mPreview.safeToTakePicture = true;
                    if (btn_capture.getVisibility() == View.VISIBLE) {
                        int max = selected_checklist_map.get(selected_survey_names.get(current_position).trim()).getPhoto_amount_to();

                        List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position).trim());
                        if (productImagesList != null && productImagesList.size() != 0) {
                            if (productImagesList.size() == max) {
                                if (btn_capture.getVisibility() == View.VISIBLE) {
                                    btn_capture.setClickable(false);
                                    btn_capture.setVisibility(View.VISIBLE);
                                    btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                                }
                            } else {
                                if (btn_capture.getVisibility() == View.VISIBLE) {
                                    btn_capture.setClickable(true);
                                    btn_capture.setVisibility(View.VISIBLE);
                                    btn_capture.setImageResource(R.drawable.btn_capture);
                                }
                            }
                        } else {
                            btn_capture.setClickable(true);
                            btn_capture.setVisibility(View.VISIBLE);
                            btn_capture.setImageResource(R.drawable.btn_capture);
                        }
                    }
                } else {
                    // Leaving the screen needs updateProduct to succeed. If the product row is
                    // missing or the update fails, the user stays on the last category.
                    if (current_position == selected_survey_names.size() - 1 && updateProduct()) {
                        //check is_noprice enabled or not
                        boolean is_noprice = PrefsWrapper.with(getApplicationContext()).getBoolean("is_noprice", false);
                        if (is_noprice) {
                            Intent intent = new Intent(activity, SummaryActivity.class);
                            intent.putExtra("ProductId", productFeedManager.getProductId());
                            intent.putExtra("from", "photo");
                            startActivity(intent);
                        } else {
                            if (productFeedManager.getIs_edit_mode() == 1) {
                                Intent intent = new Intent(activity, SummaryActivity.class);
                                intent.putExtra("ProductId", productFeedManager.getProductId());
                                intent.putExtra("from", "photo");
                                startActivity(intent);
                            } else {
                                String country_code = PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "");
                                if (!country_code.equalsIgnoreCase("India")) {
                                    if (selected_survey_names.contains("RRP") || selected_survey_names.contains("rrp")) {
                                        Intent intent = new Intent(activity, AddPriceActivity.class);
                                        intent.putExtra("from", "photo");
                                        startActivity(intent);
                                    } else {

                                        Intent intent = new Intent(activity, SummaryActivity.class);
                                        intent.putExtra("ProductId", productFeedManager.getProductId());
                                        intent.putExtra("from", "photo");
                                        startActivity(intent);
                                    }

                                } else {
                                    Intent intent = new Intent(activity, AddPriceActivity.class);
                                    intent.putExtra("from", "photo");
                                    startActivity(intent);
                                }
                            }
                        }

                    }
                }
            } else {
                if (galleryImageAdapter != null) {
                    galleryImageAdapter.clearData();
                }
                if (current_position < selected_survey_names.size() - 1) {
                    current_position += 1;
                    gallery_position += 1;
                    // The same category is queried again below for the capture state, since both
                    // positions advanced together.
                    List<ProductImage> productImageList = db.getProductImagesByType(product_id, selected_survey_names.get(current_position));
                    if (productImageList != null && productImageList.size() != 0) {
                        // Because buttonAllAction toggles, this opens the gallery only if it is
                        // currently closed.
                        buttonAllAction();

                    } else {
                        updateMinMaxposition(current_position);
                        image_view.setVisibility(View.GONE);
                        txt_survey_name.setText(selected_survey_names.get(current_position));
                        btn_add_more.setVisibility(View.GONE);
                        btn_retake.setVisibility(View.GONE);
                        btn_capture.setVisibility(View.VISIBLE);
                        mCamera.startPreview();
                        mPreview.safeToTakePicture = true;
                        if (btn_capture.getVisibility() == View.VISIBLE) {
                            int max = selected_checklist_map.get(selected_survey_names.get(current_position).trim()).getPhoto_amount_to();

                            List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position).trim());
                            if (productImagesList != null && productImagesList.size() != 0) {
                                if (productImageList.size() == max) {
                                    if (btn_capture.getVisibility() == View.VISIBLE) {
                                        btn_capture.setClickable(false);
                                        btn_capture.setVisibility(View.VISIBLE);
                                        btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                                    }
                                } else {
                                    if (btn_capture.getVisibility() == View.VISIBLE) {
                                        btn_capture.setClickable(true);
                                        btn_capture.setVisibility(View.VISIBLE);
                                        btn_capture.setImageResource(R.drawable.btn_capture);
                                    }
                                }
                            } else {
                                btn_capture.setClickable(true);
                                btn_capture.setVisibility(View.VISIBLE);
                                btn_capture.setImageResource(R.drawable.btn_capture);
                            }
                        }
                    }

                } else {
                    // In edit mode the last category has no position check beyond the size test
                    // above; routing runs once updateProduct succeeds.
                    if (updateProduct()) {
                        //check is_noprice enabled or not
                        boolean is_noprice = PrefsWrapper.with(getApplicationContext()).getBoolean("is_noprice", false);
                        if (is_noprice) {
                            Intent intent = new Intent(activity, SummaryActivity.class);
                            intent.putExtra("ProductId", productFeedManager.getProductId());
                            intent.putExtra("from", "photo");
                            startActivity(intent);
                        } else {
                            if (productFeedManager.getIs_edit_mode() == 1) {
                                Intent intent = new Intent(activity, SummaryActivity.class);
                                intent.putExtra("ProductId", productFeedManager.getProductId());
                                intent.putExtra("from", "photo");
                                startActivity(intent);
                            } else {
                                String country_code = PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "");
                                if (!country_code.equalsIgnoreCase("India")) {
                                    // Here only the lowercase name "rrp" leads to the price
                                    // screen; contains is case-sensitive.
                                    if (selected_survey_names.contains("rrp")) {
                                        Intent intent = new Intent(activity, AddPriceActivity.class);
                                        intent.putExtra("from", "photo");
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(activity, SummaryActivity.class);
                                        intent.putExtra("ProductId", productFeedManager.getProductId());
                                        intent.putExtra("from", "photo");
                                        startActivity(intent);
                                    }

                                } else {
                                    Intent intent = new Intent(activity, AddPriceActivity.class);
                                    intent.putExtra("from", "photo");
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the product's missing-photo flag from stored counts. Each category whose count is
     * below its minimum adds that minimum to missing; for example, minimums 1 and 2 with counts 0
     * and 2 give missing = 1, so the flag is "true". It returns the update result, or false when
     * the product is not found. A non-numeric minimum throws NumberFormatException to the caller.
     */
    private Boolean updateProduct() {
        List<SelectedSurvey> selectedSurveysList = db.getSelectedSurveyById(productFeedManager.getProductId());
        int missing = 0;
        for (int i = 0; i < selectedSurveysList.size(); i++) {

            int count = db.getProductImagesCountById(productFeedManager.getProductId(), selectedSurveysList.get(i).getName());
            Log.e("Missing count---", "dgh" + count);
            Log.e("Missing count 3---", "dgh" + selectedSurveysList.get(i).getMin_value());

            if (count < Integer.parseInt(selectedSurveysList.get(i).getMin_value())) {
                missing = missing + Integer.parseInt(selectedSurveysList.get(i).getMin_value());
            }
        }
        String ismissing = "";
        if (missing != 0)
            ismissing = "true";
        else
            ismissing = "false";
        Product product = db.getProductByProductId(productFeedManager.getProductId());
        if (product != null) {
            product.setIs_photo_missing(ismissing);
            boolean update_status = db.updateProduct(product);
            return update_status;
        } else {
            return false;
        }
    }

    /**
     * Moves the gallery one category to the right. Outside edit mode, only gallery_position
     * changes, so new shots still go to current_position. In edit mode, current_position follows,
     * so the shown category becomes the one being shot.
     */
    private void moveRight() {
        if (productFeedManager.getIs_edit_mode() != 1) {
            // The upper bound comes from the map size, and the right arrow is disabled when the
            // list's last index is reached.
            if (gallery_position != selected_checklist_map.size() - 1) {
                gallery_position += 1;
                btn_left.setImageResource(R.drawable.btn_left);
                btn_left.setClickable(true);
                btn_left.setVisibility(View.VISIBLE);
            }
            if (gallery_position == selected_survey_names.size() - 1) {
                btn_right.setClickable(false);
                btn_right.setImageResource(R.drawable.btn_right_disabled);
                btn_right.setVisibility(View.VISIBLE);
            }
            List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
            if (productImagesList != null && productImagesList.size() != 0) {
                imagePresent(productImagesList, gallery_position);
            } else {
                noImagePresent(gallery_position);
            }

            txt_survey_name.setText(selected_survey_names.get(gallery_position));
        } else {
            if (gallery_position != selected_checklist_map.size() - 1) {
                gallery_position += 1;
                btn_left.setImageResource(R.drawable.btn_left);
                btn_left.setClickable(true);
                btn_left.setVisibility(View.VISIBLE);
            }
            // In edit mode the shooting category follows the gallery.
            current_position = gallery_position;

            if (current_position == selected_survey_names.size() - 1) {
                btn_right.setClickable(false);
                btn_right.setImageResource(R.drawable.btn_right_disabled);
                btn_right.setVisibility(View.VISIBLE);
            }

            List<ProductImage> productImageList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
            if (productImageList != null && productImageList.size() != 0) {
                btn_retake.setClickable(true);
                btn_retake.setVisibility(View.VISIBLE);
                btn_retake.setImageResource(R.drawable.btn_retake);
                // With stored images, retake is enabled, add stays enabled until the maximum (max
                // 3 with 3 stored disables it), capture is hidden and the gallery reloads.
                int max = selected_checklist_map.get(selected_survey_names.get(gallery_position)).getPhoto_amount_to();

                if (productImageList.size() == max) {
                    btn_add_more.setClickable(false);
                    btn_add_more.setVisibility(View.VISIBLE);
                    btn_add_more.setImageResource(R.drawable.btn_add_disabled);
                } else {
                    btn_add_more.setClickable(true);
                    btn_add_more.setVisibility(View.VISIBLE);
                    btn_add_more.setImageResource(R.drawable.btn_add);
                }
                btn_capture.setVisibility(View.GONE);
                imagePresent(productImageList, gallery_position);
            } else {
                // Without stored images, capture is first shown disabled, then allClosedTopView
                // re-enables it because the category holds no images, and allClosedBottomView
                // closes the gallery.
                btn_capture.setClickable(false);
                btn_capture.setVisibility(View.VISIBLE);
                btn_capture.setImageResource(R.drawable.btn_capture_disabled);
                btn_retake.setVisibility(View.GONE);
                btn_add_more.setVisibility(View.GONE);
                allClosedTopView();
                allClosedBottomView();
            }
            txt_survey_name.setText(selected_survey_names.get(gallery_position));
        }
    }

    /**
     * Mirror of moveRight. Index 0 is the floor, and reaching it shows the disabled left arrow. In
     * edit mode current_position follows gallery_position.
     */
    private void moveLeft() {
        if (productFeedManager.getIs_edit_mode() != 1) {
            if (gallery_position != 0) {
                gallery_position = gallery_position - 1;
            }
            if (gallery_position == 0) {
                btn_left.setClickable(false);
                btn_left.setImageResource(R.drawable.btn_left_disabled);
                btn_left.setVisibility(View.VISIBLE);
            }
            btn_right.setClickable(true);
            btn_right.setImageResource(R.drawable.btn_right);
            btn_right.setVisibility(View.VISIBLE);
            List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
            if (productImagesList != null && productImagesList.size() != 0) {
                imagePresent(productImagesList, gallery_position);
            } else {
                noImagePresent(gallery_position);
            }
            txt_survey_name.setText(selected_survey_names.get(gallery_position));
        } else {
            // At index 0 the position stays put, so repeated left taps only repeat the refresh.
            if (gallery_position != 0) {
                gallery_position = gallery_position - 1;
            }
            current_position = gallery_position;
            if (current_position == 0) {
                btn_left.setClickable(false);
                btn_left.setImageResource(R.drawable.btn_left_disabled);
                btn_left.setVisibility(View.VISIBLE);
            }
            btn_right.setClickable(true);
            btn_right.setImageResource(R.drawable.btn_right);
            btn_right.setVisibility(View.VISIBLE);
            List<ProductImage> productImageList = db.getProductImagesByType(product_id, selected_survey_names.get(gallery_position));
            if (productImageList != null && productImageList.size() != 0) {
                btn_retake.setClickable(true);
                btn_retake.setVisibility(View.VISIBLE);
                btn_retake.setImageResource(R.drawable.btn_retake);
                int max = selected_checklist_map.get(selected_survey_names.get(gallery_position)).getPhoto_amount_to();

                if (productImageList.size() == max) {
                    btn_add_more.setClickable(false);
                    btn_add_more.setVisibility(View.VISIBLE);
                    btn_add_more.setImageResource(R.drawable.btn_add_disabled);
                } else {
                    btn_add_more.setClickable(true);
                    btn_add_more.setVisibility(View.VISIBLE);
                    btn_add_more.setImageResource(R.drawable.btn_add);
                }
                btn_capture.setVisibility(View.GONE);
                imagePresent(productImageList, gallery_position);
            } else {
                btn_capture.setClickable(false);
                btn_capture.setVisibility(View.VISIBLE);
                btn_capture.setImageResource(R.drawable.btn_capture_disabled);

                btn_retake.setVisibility(View.GONE);
                btn_add_more.setVisibility(View.GONE);
                allClosedTopView();
                allClosedBottomView();
            }
            txt_survey_name.setText(selected_survey_names.get(gallery_position));
        }
    }

    /**
     * Image adapter for the Gallery
     */
    public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ViewHolder> {
        /**
         * Stored by the list constructor only.
         */
        private Context mContext;
        /**
         * Set only by the String[] constructor, which leaves imageList null.
         */
        private String[] mDataset;
        /**
         * Held by reference, not copied, so clearData and update change the caller's list too.
         */
        List<ProductImage> imageList;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public View mView;
            ImageView gallery_image;

            public ViewHolder(View v) {
                super(v);
                mView = v;
                gallery_image = (ImageView) mView.findViewById(R.id.gallery_image);
            }
        }

        public GalleryImageAdapter(Context context, List<ProductImage> list) {
            mContext = context;
            this.imageList = list;
        }

        public GalleryImageAdapter(String[] dataSet) {
            mDataset = dataSet;
        }

        /**
         * Replaces the contents in place and creates a list only when none is held; a null
         * argument leaves it empty.
         */
        public void update(List<ProductImage> datas) {
            if (imageList != null) {
                imageList.clear();
            } else {
                imageList = new ArrayList<>();
            }

            if (datas != null) {
                imageList.addAll(datas);
            }

            notifyDataSetChanged();
        }

        /**
         * Empties the held list, which is the same object the adapter was built with, then redraws
         * the empty gallery.
         */
        public void clearData() {
            // clear the data
            if (imageList != null)
                imageList.clear();
            notifyDataSetChanged();
        }

        @Override
        public PhotoCaptureActivityEdit.GalleryImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_view_item, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(PhotoCaptureActivityEdit.GalleryImageAdapter.ViewHolder holder, final int index) {

            if (imageList != null) {

                // Thumbnails are resized to 180 by 250 pixels and bypass Picasso's memory cache in
                // both directions.
                Picasso.get().load(Uri.parse(imageList.get(index).getImage())).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(180,250).into(holder.gallery_image);

                // Tapping a thumbnail previews it large and makes it the image retake will delete.
                // index is the position at bind time.
                holder.gallery_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (image_view != null) {

                            image_row_id = imageList.get(index).getImagId();
                            image_view.setVisibility(View.VISIBLE);

                            Picasso.get().load(Uri.parse(imageList.get(index).getImage())).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(image_view);

                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return imageList.size();

        }
    }


    /**
     * BitmapFactory.decodeFile returns null for a file it cannot decode; default options decode at
     * full size.
     */
    private Bitmap decodeImageFromURI(String path) {
        Bitmap bitmap;
        try {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public Bitmap getImage(byte[] imageData) {

        // decodeByteArray returns null when the bytes are not an image.
        Bitmap pic = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

        //rotate 90 degrees clockwise
        return Utils.rotateBitmap(pic, 90f);
    }

    /**
     * Decodes tempPhoto and rotates it 90 degrees, then scales it to its own width and height. A
     * null tempPhoto throws here, and storeImage catches that.
     */
    private Bitmap getImage() {

        Bitmap pic = BitmapFactory.decodeByteArray(tempPhoto, 0, tempPhoto.length);
        pic = Utils.rotateBitmap(pic, 90f);
        try {
            int width = pic.getWidth();
            int height = pic.getHeight();

            System.out.println("Width: " + width + "height : " + height);
            pic = Bitmap.createScaledBitmap(pic, width, height, false);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return pic;
    }

    /**
     * Saves one shot end to end. It picks a file, decodes and rotates tempPhoto, re-encodes it as
     * JPEG and writes it. Then it inserts a ProductImage row, refreshes the missing flag and sets
     * the buttons. It returns the new image id, "0" when the insert failed, or null when no file
     * was chosen.
     */
    private String storeImage(byte[] imageData) {

        File imageFile = getOutputMediaFile();

        if (imageFile == null) {
            return null;
        }

        Bitmap pic;
        try {
            pic = getImage();
            ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();

            try {
                URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(tempPhoto));
                // Quality 100 asks for the least lossy JPEG encoding.
                pic.compress(Bitmap.CompressFormat.JPEG, 100, jpegOut);
            } catch (IOException e) {
                pic.compress(Bitmap.CompressFormat.JPEG, 100, jpegOut);
                e.printStackTrace();
            }
            FileOutputStream fileOut = new FileOutputStream(imageFile);
            try {
                // The finally block closes the stream even if the write throws.
                fileOut.write(jpegOut.toByteArray());
            } finally {
                fileOut.close();
            }

            Integer.parseInt(String.valueOf(imageFile.length()));

            // Clearing here drops the photo bytes once the file is written; the failure path
            // clears them again after the insert.
            tempPhoto = null;
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Utils.getCurrentDate();
            ProductImage productImage= new ProductImage();
            productImage.setImagId(Utils.getRandomId());
            productImage.setProduct_id(product_id);
            // The row is filed under the category at current_position, with that category's
            // checklist order as type_order.
            productImage.setImage_type(selected_survey_names.get(current_position));
            productImage.setBarcode(barcode);
            // created_by comes from the "email" session preference.
            productImage.setCreated_by(mPrefWrapper.getString("email", ""));
            productImage.setCreated(Utils.getCurrentTimeStamp());
            Integer collection_order = selected_checklist_map.get(selected_survey_names.get(current_position)).getOrder();
            productImage.setType_order(String.valueOf(collection_order));

            // The product's session id is used when the database has one; "0" is stored otherwise.
            if (db.getSessionIdByProductId(product_id) != null) {
                productImage.setSession_id(db.getSessionIdByProductId(product_id));
            } else {
                productImage.setSession_id("0");
            }

            try {
                productImage.setImage(imageFile.toURI().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefsWrapper prefs= PrefsWrapper.with(getApplicationContext());
            // The newest file URI is also kept under the UPLOAD_IMAGE preference.
            prefs.save("UPLOAD_IMAGE", imageFile.toURI().toString());

            long success = db.insertProductImages(productImage);
            tempPhoto = null;

            // An insert result of 0 counts as failure; otherwise the new id becomes the retake
            // target.
            if (success != 0) {
                image_row_id = productImage.getImagId();
            } else {
                image_row_id = "0";
            }
            Log.d("temp photo","image taken" );
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The missing-photo flag is recomputed after every save attempt.
        updateProduct();

        // After a successful save, the skip label becomes "next", retake appears and capture turns
        // invisible but keeps its layout space. With a max of 2, the first save leaves add
        // enabled; the second disables it and resets no_of_photos_taken to 0.
        if (!image_row_id.equals("0")) {
            no_of_photos_taken += 1;
            txt_skip.setText(R.string.next);
            txt_skip.setTextColor(getResources().getColor(R.color.white_54));
            int max = selected_checklist_map.get(selected_survey_names.get(current_position)).getPhoto_amount_to();
            List<ProductImage> productImagesList = db.getProductImagesByType(product_id, selected_survey_names.get(current_position));
            if (productImagesList != null) {
                if (productImagesList.size() == max) {
                    no_of_photos_taken = 0;
                    btn_add_more.setVisibility(View.VISIBLE);
                    btn_add_more.setClickable(false);
                    btn_add_more.setImageResource(R.drawable.btn_add_disabled);
                } else {
                    btn_add_more.setVisibility(View.VISIBLE);
                    btn_add_more.setClickable(true);
                    btn_add_more.setImageResource(R.drawable.btn_add);
                }
            } else {
                btn_add_more.setVisibility(View.VISIBLE);
                btn_add_more.setClickable(true);
                btn_add_more.setImageResource(R.drawable.btn_add);
            }
            btn_capture.setVisibility(View.INVISIBLE);
            btn_retake.setVisibility(View.VISIBLE);

        } else {
            image_row_id = "0";
        }

        return image_row_id;
    }

    private int getOptimalSupportedPicSize(List<Camera.Size> cameraSizes) {

        // The picked index ends up as the lowest index whose height is under 800, because the loop
        // runs from the end of the list towards index 0 and each match overwrites the last one.
        // The two tests together amount to "height < 800". With heights [1080, 720, 480] it picks
        // index 1 (720). If no height is under 800 it falls back to index 0.
        int i = cameraSizes.size() - 1, pickedPos = 0;
        for ( ; i >= 0; --i) {
            int height = cameraSizes.get(i).height;
            if (height > 640 && height < 800)
                pickedPos = i;
            if (height <= 640)
                pickedPos = i;
        }

        return pickedPos;
    }

    /**
     * FEATURE_CAMERA reports a camera facing away from the screen.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }
        return false;
    }


    /**
     * Returns true only when the device reports a flash and some supported flash mode contains the
     * given text, so "off" matches the "off" mode. A null argument returns false before the camera
     * is touched.
     */
    private boolean isWorkedFlashFeature(String flash) {
        if (flash == null) {
            return false;
        }

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // no flash available on this device
            return false;
        }

        Camera.Parameters params = mCamera.getParameters();

        List<String> flashModes = params.getSupportedFlashModes();
        for (String mode : flashModes) {
            if (mode.contains(flash)) {
                return true;
            }
        }

        return false;
    }


    /**
     * True only when the camera lists FOCUS_MODE_AUTO; a null mode list returns false.
     */
    private boolean isSupportFocus() {
        Camera.Parameters params = mCamera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();

        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released while the screen is not in front, so other apps and screens can
        // open it.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A camera released on pause is opened again, behind a new preview.
        if (mCamera == null && mPreview != null) {
            // The old preview is detached and initCamera builds a new one. If no preview was
            // created at start, this condition is false and the camera is not retried.
            fm_camera.removeView(mPreview);
            mPreview = null;
            initCamera();
        }
    }

    /**
     * The camera is released before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    /**
     * Stops the preview and clears the preview callback before releasing. Setting mCamera to null
     * lets onResume know it must reopen, and makes later calls here do nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }

    /**
     * Turns a touch into a focus rectangle weighted 800 on the API's 1 to 1000 scale and starts
     * autofocus with it. On cameras with no metering areas, plain autofocus runs.
     */
    private void focusOnTouch(MotionEvent event) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getMaxNumMeteringAreas() > 0) {
                Rect rect = calculateFocusArea(event.getX(), event.getY());
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(rect, 800));
                parameters.setFocusAreas(meteringAreas);
                mCamera.setParameters(parameters);
                mCamera.autoFocus(mAutoFocusTakePictureCallback);
            } else {
                mCamera.autoFocus(mAutoFocusTakePictureCallback);
            }
        }
    }

    /**
     * Maps view coordinates onto the camera's -1000..1000 range before clamping. With a preview
     * 1000 px wide, x = 500 maps to 0, and clamp(0, 300) gives -150, so the rectangle spans -150
     * to 150.
     */
    private Rect calculateFocusArea(float x, float y) {
        int left = clamp((int) ((x / mPreview.getWidth()) * 2000 - 1000), FOCUS_AREA_SIZE);
        int top = clamp((int) ((y / mPreview.getHeight()) * 2000 - 1000), FOCUS_AREA_SIZE);

        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    /**
     * Chooses a new file under the app's private files directory in "img", creating the folder
     * when absent. The name is IMG_ followed by the current time in milliseconds and ".jpg". On an
     * exception it returns the folder itself.
     */
    private File getOutputMediaFile() {
        try {
            URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(tempPhoto));

            File mediaStorageDir = new File(getFilesDir(), "img");

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            new SimpleDateFormat("yyyy-MM-ddHH:mm:ss").format(new Date());

            return new File(mediaStorageDir + java.io.File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            return new File(this.getFilesDir(), "img");
        }
    }

    /**
     * Turns a centre coordinate into the rectangle's left or top edge, kept inside -1000..1000 for
     * the centre. With a size of 300: 0 gives -150; 900 exceeds the bound because 900 + 150 >
     * 1000, giving 850; -950 gives -850.
     */
    private int clamp(int focusArea, int areaSize) {
        int result;
        if (Math.abs(focusArea) + (areaSize / 2) > 1000) {
            if (focusArea > 0) {
                result = 1000 - areaSize / 2;
            } else {
                result = -1000 + areaSize / 2;
            }
        } else {
            result = focusArea - areaSize / 2;
        }

        return result;
    }


    /**
     * Volume down acts as the shutter under the same safeToTakePicture guard as the capture
     * button. Both volume keys return true, so neither changes the volume while this screen is in
     * front.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //when pressed volume button----
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mPreview != null && mPreview.safeToTakePicture) {
                mCamera.takePicture(null, null, mPictureCallback);
                mPreview.safeToTakePicture = false;
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * super finishes the activity first; takeMeBackTo may then start the screen named in from.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        takeMeBackTo(from);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow takes the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the shared ProductFeedManager into edit mode before leaving, so the next visit to this
     * screen starts in edit mode. The checklist and price names both lead to the photo checklist,
     * the summary name leads to the summary, and anything else simply finishes.
     */
    private void takeMeBackTo(String from) {
        if (productFeedManager != null) {
            productFeedManager.setIs_edit_mode(1);
        }

        if (from.equalsIgnoreCase(getResources().getString(R.string.checklist))) {
            Intent intent = new Intent(this.getApplicationContext(), PhotoChecklistActivity.class);
            intent.putExtra("from", "photo");
            startActivity(intent);
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.price_sml_txt))) {
            Intent intent = new Intent(this, PhotoChecklistActivity.class);
            intent.putExtra("from", "photo");
            startActivity(intent);
            finish();
        } else if (from.equalsIgnoreCase(getResources().getString(R.string.summary_sml_txt))) {
            Intent intent = new Intent(this, SummaryActivity.class);
            intent.putExtra("ProductId", productFeedManager.getProductId());
            intent.putExtra("from", "photo");
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    private void showDeleteDialog(String title, String message, String positive, String negative, String category) {

    }

}
