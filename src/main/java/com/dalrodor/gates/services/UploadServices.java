package com.dalrodor.gates.services;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.dalrodor.gates.R;
import com.dalrodor.gates.api.ApiInterface;
import com.dalrodor.gates.api.ServiceGenerator;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.ImageRequestModel;
import com.dalrodor.gates.models.MetaUploadModel;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.QueuedSessions;
import com.dalrodor.gates.models.Session;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Can be started, which begins an upload, and bound through UploadBinder, which hands callers this
 * instance.
 */
public class UploadServices extends Service {

    /**
     * Fetched on every onStartCommand and used by every later step of the chain, so no upload
     * method may run before the first start command has set it.
     */
    private DatabaseHelper dbHelpher;
    /**
     * Session being uploaded. The intent extra replaces it, and startUpload sets it again when a
     * queued session is started; the metadata callback uses its own parameter copy, while the
     * finishing step of uploadPhoto reads this field.
     */
    private String sessionId = "0";
    private String LOG_TAG = "UploadServices";
    /**
     * Returned from every onBind; it only exposes this service instance.
     */
    private IBinder mBinder = new UploadBinder();
    /**
     * Session row loaded by startUpload; when the lookup yields null, no request is sent.
     */
    private Session mSession = new Session();
    /**
     * Products of the current session in the order the database returns them; productPointer
     * indexes it, and uploadImagesToServer takes each image's owner from the product at that
     * index.
     */
    private List<Product> mProductToUpload = new ArrayList<>();
    /**
     * Number of products in mProductToUpload, or 0 when the list is null; uploadPhoto treats
     * productPointer reaching it as the end of the session, and makeUploadFeed sends it as the
     * session's tot_count.
     */
    private int totalProductsCount = 0, spinnerProgressCount = 0;

    private boolean isMetaUploaded = false;
    /**
     * totImageCount is the size of imagesList as last re-read by uploadPhoto; productPointer is
     * the index of the product whose images are being sent and grows only when that product is
     * marked done.
     */
    private int totImageCount = 0, productPointer = 0;
    /**
     * Pending images of the current product, queried afresh on each uploadPhoto call.
     */
    private List<ProductImage> imagesList = new ArrayList<>();
    /**
     * imagePointer is the index into imagesList of the next image to send; the reply callback
     * raises it by one after the database marks the image, and it goes back to 0 when the product
     * is done. adapterPos is the list position from the intent, echoed in every progress
     * broadcast. imageTotPointer counts images handled over the whole session.
     */
    private int imagePointer = 0, adapterPos = 0, imageTotPointer = 0;
    /**
     * Set only by showProgressDialog; the metadata callback dismisses it when it is showing.
     */
    private ProgressDialog dialog;
    /**
     * isUploadCancelled is set by every cancelling error path and checked before each network
     * request and at the top of uploadPhoto. It goes back to false only when uploadPhoto finishes
     * a session or takes its cancelled branch, and while it is true saveSession starts nothing.
     */
    private Boolean isUploadOn = false, isUploadCancelled = false;
    /**
     * Overwritten with each product's flag in makeUploadFeed, so after that loop it holds the last
     * product's value; the image request sends a fixed 0 instead.
     */
    String is_dup;

    /**
     * Android builds services through a public no-argument constructor, so all setup waits for
     * onCreate and onStartCommand.
     */
    public UploadServices() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(LOG_TAG, "in onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The "position" extra must be a decimal string: a missing or non-numeric value makes
        // parseInt throw, the catch logs it, and no session is read or uploaded. A null intent
        // only refreshes the database helper.
        try {
            dbHelpher = DatabaseHelper.getDatabaseHelper(getApplicationContext());
            if (intent != null) {
                adapterPos = Integer.parseInt(intent.getStringExtra("position"));
                sessionId = intent.getStringExtra("sessionId");
                saveSession(sessionId, adapterPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // START_NOT_STICKY means the system does not recreate the service after killing it, so an
        // interrupted upload resumes only when some caller sends a new start command.
        return START_NOT_STICKY;
    }

    /**
     * Walks every network the connectivity service lists and returns the resource text for wifi or
     * mobile for the first entry that is connected and whose type name matches that text ignoring
     * case, or null when none does. Order decides ties: if a connected mobile entry comes before a
     * connected wifi entry, the loop breaks on the mobile one and returns the mobile text.
     */
    public String getNetworkType() {
        String networkCnnectivity = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo androidNetworkInfo[] = connectivityManager.getAllNetworkInfo();

        for (int i = 0; i < androidNetworkInfo.length; i++) {
            if (androidNetworkInfo[i].getTypeName().equalsIgnoreCase(getResources().getString(R.string.wifi)) && androidNetworkInfo[i].isConnected()) {
                networkCnnectivity = getResources().getString(R.string.wifi);
                break;
            } else if (androidNetworkInfo[i].getTypeName().equalsIgnoreCase(getResources().getString(R.string.mobile)) && androidNetworkInfo[i].isConnected()) {
                networkCnnectivity = getResources().getString(R.string.mobile);
                break;
            }
        }
        return networkCnnectivity;
    }

    /**
     * Shared entry point for a start command and for the queued session started after a session
     * finishes; the cancelled flag is checked here so a cancelled chain is not restarted.
     */
    private void saveSession(String sessionId, int adapterPos) {
        try {
            if (!isUploadCancelled)
                startUpload(sessionId, adapterPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the session by id and the saved "COUNTRY" preference, then its products, and picks the
     * first step. The cursors are not reset here; they depend on uploadPhoto having reset them
     * when the previous session finished or was cancelled. A null id or a null session row ends
     * here without any request or broadcast.
     */
    private void startUpload(String sessionId, int adapterPos) {
        try {
            this.sessionId = sessionId;
            this.adapterPos = adapterPos;
            if (sessionId != null) {
                mSession = dbHelpher.getSessionById(sessionId, PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
                if (mSession != null) {
                    mProductToUpload = dbHelpher.getProductBySessionId(this.sessionId);
                    if (mProductToUpload != null) {
                        totalProductsCount = mProductToUpload.size();
                        // An is_sent value of "0" means the metadata is sent first; any other
                        // value resumes directly with the images. A null value throws, and the
                        // catch below ends the attempt.
                        if (mSession.getIs_sent().equalsIgnoreCase("0")) {
                            MetaUploadModel mModel = makeUploadFeed(mSession, mProductToUpload);
                            if (!isUploadCancelled)
                                callMetaUploadAPI(mModel, UploadServices.this.sessionId, this.adapterPos);
                        } else {
                            if (!isUploadCancelled)
                                uploadPhoto();
                        }
                    } else {
                        // With no product list the count is 0, so makeUploadFeed adds no products
                        // and uploadPhoto goes straight to its finishing branch once reached.
                        totalProductsCount = 0;
                        if (mSession.getIs_sent().equalsIgnoreCase("0")) {
                            MetaUploadModel mModel = makeUploadFeed(mSession, mProductToUpload);
                            if (!isUploadCancelled)
                                callMetaUploadAPI(mModel, UploadServices.this.sessionId, this.adapterPos);
                        } else {
                            if (!isUploadCancelled)
                                uploadPhoto();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the metadata with the saved "token" preference as a second argument and handles the
     * reply asynchronously. The callbacks use the sessionId parameter captured here but the
     * adapterPos field, so a change to that field before the reply shows up in the broadcast
     * position.
     */
    private void callMetaUploadAPI(MetaUploadModel mModel, String sessionId, int position) {
        Log.d("Upload--", "callMetaUploadAPI-called");
        try {
            ApiInterface client = new ServiceGenerator().getClient(getApplicationContext());
            Call<JsonElement> call = client.uploadMeta(mModel, PrefsWrapper.with(getApplicationContext()).getString("token", ""));
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Built up front but sent only on the status 0 path.
                    Intent i = new Intent("UPDATE_ERROR");
                    if (response.isSuccessful()) {
                        try {
                            // The Gson body is turned into text and reparsed with org.json. A
                            // JSONException from here or from any key lookup below is caught at
                            // the end and leaves the chain stopped with no broadcast.
                            JSONObject jObjResponse = new JSONObject(response.body().toString());
                            // A successful reply without "tokenInfo" logs the user out instead of
                            // continuing.
                            if (jObjResponse.has("tokenInfo")) {
                                // tokenInfo must be a JSON object for this test; any other type
                                // makes getJSONObject throw, and the callback ends in the catch.
                                // An empty object with status 1 means acceptance without a new
                                // token: the session's image total is stored and, if that write
                                // succeeds, images start.
                                if (jObjResponse.getJSONObject("tokenInfo").length() == 0 && jObjResponse.getInt("status") == 1) {
                                    int total = dbHelpher.getProductImagesCountBySessionId(sessionId);
                                    if (dbHelpher.updateSessionUploadStatus(sessionId, total)) {
                                        Log.d("Upload--", "uploadPhoto-called meta uploaded");
                                        uploadPhoto();
                                    }
                                    // The dialog is dismissed whether or not the status write
                                    // succeeded.
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                } else if (jObjResponse.getString("tokenInfo").length() != 0 && jObjResponse.getInt("status") == 1) {
                                    if (Utils.chkString(jObjResponse.getString("jwt_token")))
                                        PrefsWrapper.with(getApplicationContext()).save("token", jObjResponse.getString("jwt_token"));
                                    int total = dbHelpher.getProductImagesCountBySessionId(sessionId);
                                    if (dbHelpher.updateSessionUploadStatus(sessionId, total)) {
                                        Log.d("Upload--", "uploadPhoto-called meta uploaded token");
                                        uploadPhoto();
                                    }
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                } else if (jObjResponse.getInt("status") == 0) {
                                    isUploadOn = false;
                                    PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
                                    isUploadCancelled = true;
                                    try {
                                        i.putExtra("error", jObjResponse.getString("message"));
                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (dbHelpher.updateSessionStatus(sessionId, String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                                        try {
                                            Intent intent = new Intent("UPLOAD_PROGRESS");
                                            intent.putExtra("position", adapterPos);
                                            intent.putExtra("type", "full");
                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        stopSelf();
                                    }
                                }
                            } else {
                                performForcedLogout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject jObjError = Utils.errorJson(response);
                            // An error reply whose message equals the session-closed text is
                            // treated like acceptance: the image total is saved and images follow.
                            // Any other message, and a reply that is not JSON (its message is then
                            // the HTTP status text), cancels the upload.
                            if (jObjError.getString("message").equalsIgnoreCase(getResources().getString(R.string.session_status_is_closed))) {
                                int total = dbHelpher.getProductImagesCountBySessionId(sessionId);
                                if (dbHelpher.updateSessionUploadStatus(sessionId, total)) {
                                    Log.d("Upload--", "uploadPhoto-called meta session closed");
                                    uploadPhoto();
                                }
                            } else {
                                // Unlike the status 0 path, here the error broadcast and the
                                // status write have no try of their own; an exception in either
                                // skips the rest through the outer catch.
                                isUploadOn = false;
                                PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
                                isUploadCancelled = true;
                                i.putExtra("error", jObjError.getString("message"));
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                                Log.d("My App", jObjError.toString());
                                if (dbHelpher.updateSessionStatus(sessionId, String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                                    try {
                                        Intent intent = new Intent("UPLOAD_PROGRESS");
                                        intent.putExtra("position", adapterPos);
                                        intent.putExtra("type", "full");
                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    stopSelf();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    t.printStackTrace();
                    isUploadOn = false;
                    PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
                    isUploadCancelled = true;
                    try {
                        Intent i = new Intent("UPDATE_ERROR");
                        if (Utils.haveNetworkConnection(getApplicationContext()))
                            i.putExtra("error", t.getMessage());
                        else
                            i.putExtra("error", "No internet connection");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dbHelpher.updateSessionStatus(sessionId, String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                        try {
                            Intent intent = new Intent("UPLOAD_PROGRESS");
                            intent.putExtra("position", adapterPos);
                            intent.putExtra("type", "full");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        stopSelf();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the "is_loggedIn" and "IS_UPLOAD_ON" preferences and relaunches the app's launch
     * activity with FLAG_ACTIVITY_CLEAR_TASK. It leaves the fields, the session status and the
     * cancelled flag as they are and does not stop the service, so the chain simply ends at this
     * reply.
     */
    private void performForcedLogout() {
        PrefsWrapper.with(getApplicationContext()).save("is_loggedIn", false);
        PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Builds the metadata request: one Products entry per product, then the session block, its
     * location and the device fields. Timestamps are stored as seconds in text and sent as
     * milliseconds, so a created value of "120" becomes 120000. A non-numeric timestamp or
     * is_mismatch value throws, startUpload's catch absorbs it, and the metadata is then never
     * sent.
     */
    private MetaUploadModel makeUploadFeed(Session mSession, List<Product> mProductToUpload) {
        List<MetaUploadModel.Products> mProductsList = new ArrayList<>();
        MetaUploadModel.Products mProducts;
        MetaUploadModel mModel = new MetaUploadModel();
        if (mProductToUpload != null) {
            for (int i = 0; i < mProductToUpload.size(); i++) {
                Product mProduct = mProductToUpload.get(i);
                is_dup = mProduct.getIs_dup();
                // The Products object comes from a newly built MetaUploadModel on each pass, not
                // from mModel.
                mProducts = new MetaUploadModel().getProducts();
                mProducts.setProduct_id(mProduct.getProduct_id());
                mProducts.setBarcode(mProduct.getBarcode());
                // The category id is looked up in the database by the product's category name.
                mProducts.setCategory_id(dbHelpher.getNonBarcodeCategoriesId(mProduct.getCategory()));
                mProducts.setCategory_name(mProduct.getCategory());
                mProducts.setComments(mProduct.getComments());
                mProducts.setCreated(Long.parseLong(mProduct.getCreated()) * 1000);
                mProducts.setIs_mismatch(Integer.parseInt(mProduct.isIs_mismatch()));
                mProducts.setLat(mProduct.getLattitude());
                mProducts.setLongitude(mProduct.getLongitude());
                mProducts.setOwner(mProduct.getCreated_by());
                mProducts.setProduct_name(mProduct.getProduct_name());
                mProducts.setSelected_survey_names(mProduct.getSelected_survey_ids());
                mProducts.setTimezone(mProduct.getTimezone());
                mProducts.setIs_dup(mProduct.getIs_dup());
                mProducts.setIs_discard(mProduct.getIs_discard());
                Log.d("Timezone product--", mProduct.getTimezone());

                mProducts.setUploader(PrefsWrapper.with(getApplicationContext()).getString("email", ""));
                // Per-product image count taken from the database, separate from the pending
                // images that uploadPhoto queries later.
                mProducts.setTot_count(dbHelpher.getProductImagesCount(mProduct.getProduct_id()));
                // Unlike mProducts, the price collection and the unit object are taken from mModel
                // on every pass before being filled and attached to this product.
                MetaUploadModel.Products.PriceCollection pc = mModel.getProducts().getPrice_collection();
                // A purchase price of "0" is sent as an empty string; any other text is sent as
                // stored.
                if (!mProduct.getPurchase_price().equalsIgnoreCase("0"))
                    pc.setPurchase_price(mProduct.getPurchase_price());
                else
                    pc.setPurchase_price("");

                // The price label depends on the saved country: "India", in any letter case, gets
                // the mrp text, and every other value, including the empty default, gets the rrp
                // text.
                if (PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").equalsIgnoreCase("India"))
                    pc.setName(getResources().getString(R.string.mrp_sml_txt));
                else
                    pc.setName(getResources().getString(R.string.rrp));
                pc.setValue(mProduct.getMrp());
                MetaUploadModel.Products.Uom uom = mModel.getProducts().getUom();
                uom.setDefault_value(mProduct.getPer_unit());
                uom.setDisplay(mProduct.getPurchase_units());
                mProducts.setPrice_collection(pc);
                mProducts.setUom(uom);
                mProductsList.add(mProducts);
            }

            // The product list is set only when at least one product was added; with a null or
            // empty list, the model's own default stays in place.
            if (mProductsList.size() != 0)
                mModel.setProduct(mProductsList);

        }
        // The session's tot_count is the product count, not an image count; session_name and
        // tot_size are sent empty.
        MetaUploadModel.Session session = mModel.getSession();
        session.setSession_id(mSession.getSession_id());
        session.setComment(mSession.getCommnet());
        session.setCreated(Long.parseLong(mSession.getCreated()) * 1000);
        session.setEnded(Long.parseLong(mSession.getEnded()) * 1000);
        session.setLat(mSession.getLattitude());
        session.setLongitude(mSession.getLongitude());
        session.setOwner(mSession.getOwner());
        session.setSession_name("");
        session.setTimezone(mSession.getTimezone());
        Log.d("Timezone session--", mSession.getTimezone());
        session.setTot_count(totalProductsCount);
        session.setTot_size("");
        session.setUploader(PrefsWrapper.with(getApplicationContext()).getString("email", ""));
        MetaUploadModel.Session.Location mLocation = mModel.getSession().getLocation();
        // Country, area and state ids are looked up by name, the country from the saved preference
        // and the others from the session row.
        mLocation.setCountry_id(dbHelpher.getCountryIDByName(PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "")));
        mLocation.setArea_id(dbHelpher.getAreaIDByName(mSession.getArea_type()));
        mLocation.setArea_type(mSession.getArea_type());
        mLocation.setName(mSession.getLocation());
        mLocation.setState_id(dbHelpher.getStateIDByName(mSession.getState()));
        session.setLocation(mLocation);
        mModel.setSession(session);
        // The device fields and the uid preference, which defaults to "0", identify the sender;
        // app is fixed at "1".
        mModel.setDevice_id(Utils.getAdvertisingId(getApplicationContext()));
        mModel.setApp("1");
        mModel.setDevice_name(Utils.getDeviceName());
        mModel.setUid(PrefsWrapper.with(getApplicationContext()).getString("uid", "0"));
        return mModel;
    }

    /**
     * Moves the chain one step by comparing the cursors with the current counts. If imagePointer
     * is below the pending image count, that image is sent and the reply callback calls back here;
     * if it equals the count, the product is marked done and the next product is tried at once;
     * when productPointer reaches totalProductsCount, the session is finished. For a product whose
     * list has 3 entries, pointers 0, 1 and 2 send an image and pointer 3 closes the product. A
     * pointer above the count matches no branch, and the chain stops.
     */
    private void uploadPhoto() {
        Log.d("Upload--", "uploadPhoto-called");
        try {
            if (!isUploadCancelled) {
                if (productPointer < totalProductsCount) {
                    Log.d("Upload--", "uploadPhoto-called a");
                    Product currentProduct = mProductToUpload.get(productPointer);

                    // Re-read on every call, so the count compared below is the database's state
                    // at this moment.
                    imagesList = dbHelpher.getProductImagesToUpload(currentProduct.getProduct_id());
                    if (imagesList != null) {
                        totImageCount = imagesList.size();
                    } else {
                        totImageCount = 0;
                        Log.d("Upload--", "uploadPhoto-imagelist-null");
                    }
                    if (imagePointer < totImageCount) {
                        Log.d("Upload--", "uploadPhoto-called a 1");
                        ProductImage image = imagesList.get(imagePointer);
                        // The flag and preference are set before the request, and a single-row
                        // progress broadcast goes out for the list position.
                        isUploadOn = true;
                        PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", true);
                        try {
                            Intent intent = new Intent("UPLOAD_PROGRESS");
                            intent.putExtra("position", adapterPos);
                            intent.putExtra("type", "single");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadImagesToServer(image, adapterPos);
                    } else if (imagePointer == totImageCount) {
                        Log.d("Upload--", "uploadPhoto-called a 2");
                        if (dbHelpher.updateProductStatus(mProductToUpload.get(productPointer).getProduct_id(), "1")) {
                            imagePointer = 0;
                            totImageCount = 0;
                            productPointer = productPointer + 1;
                            try {
                                Intent intent = new Intent("UPLOAD_PROGRESS");
                                intent.putExtra("position", adapterPos);
                                intent.putExtra("type", "single");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isUploadOn = true;
                            PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", true);
                            uploadPhoto();
                        }
                    }
                } else if (productPointer == totalProductsCount) {
                    Log.d("Upload--", "uploadPhoto-called b");
                    imagePointer = 0;
                    totImageCount = 0;
                    productPointer = 0;
                    imageTotPointer = 0;
                    totalProductsCount = 0;
                    isUploadOn = false;
                    PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
                    isUploadCancelled = false;
                    // The list is read before this session's status is changed, so it reflects the
                    // statuses as they were before the update below.
                    List<Session> sessionList = dbHelpher.getAllSessionsExceptUploaded(PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", ""));
                    boolean isSessionUpdated = dbHelpher.updateSessionStatus(sessionId, String.valueOf(GatesConstants.SESSION_STATUS_UPLOADED));
                    // Its result is not checked; only updateSessionStatus decides whether the rest
                    // runs.
                    dbHelpher.discardSessionStatus(sessionId, String.valueOf(GatesConstants.SESSION_STATUS_UPLOADED));
                    if (isSessionUpdated) {
                        // A full progress broadcast carrying the session list goes out only after
                        // the session's image rows are deleted. The Serializable cast needs the
                        // list's runtime class to be serializable; a ClassCastException lands in
                        // the catch and the broadcast is skipped, while the queue step still runs.
                        if (dbHelpher.deleteProductImageBySessionId(sessionId)) {
                            if (sessionList == null) {
                                sessionList = new ArrayList<>();
                            }
                            try {
                                Intent intent = new Intent("UPLOAD_PROGRESS");
                                intent.putExtra("position", adapterPos);
                                intent.putExtra("type", "full");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("sessionList", (Serializable) sessionList);
                                intent.putExtras(bundle);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Queue step: after this session's queue row is deleted, the first
                            // queued session is started if its status is neither null nor 1. An
                            // empty queue stops the service; a null queue list, a status of 1 or a
                            // failed status write leaves the service running with nothing in
                            // progress.
                            if (dbHelpher.deleteSessionQueuedById(sessionId)) {
                                List<QueuedSessions> queuedSessionsList = dbHelpher.getQueuedSession();
                                if (queuedSessionsList != null) {
                                    if (queuedSessionsList.size() != 0) {
                                        String status = dbHelpher.getSessionsStatus(queuedSessionsList.get(0).getSession_id());
                                        // A non-numeric status makes parseInt throw, and the outer
                                        // catch ends the step.
                                        if (status != null && Integer.parseInt(status) != 1) {
                                            if (dbHelpher.updateSessionStatus(queuedSessionsList.get(0).getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_UPLOADING)))
                                                saveSession(queuedSessionsList.get(0).getSession_id(), Integer.parseInt(queuedSessionsList.get(0).getAdapter_pos()));
                                        }
                                    } else {
                                        stopSelf();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Cancelled branch: the cursors are reset and the cancelled flag cleared, so a
                // later start command can run a session from the beginning.
                Log.d("Upload--", "uploadPhoto-called c");
                imagePointer = 0;
                totImageCount = 0;
                productPointer = 0;
                imageTotPointer = 0;
                totalProductsCount = 0;
                isUploadOn = false;
                PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
                isUploadCancelled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the request for one image, turns each field into a multipart text part and sends it
     * with the image file. Times go from seconds to milliseconds as in the metadata, and the owner
     * is the creator of the product at productPointer. Any exception while building, such as a
     * null barcode or a path without a dot, is caught at the end, no request goes out, and the
     * chain stops.
     */
    private void uploadImagesToServer(ProductImage image, int position) {
        try {
            ImageRequestModel mModel = new ImageRequestModel();
            mModel.setCreated(String.valueOf(Long.parseLong(image.getCreated()) * 1000));
            mModel.setIid(image.getImagId());
            // The image type sent is the checklist id the database maps the trimmed type name and
            // the saved country to.
            mModel.setImage_type(dbHelpher.getChecklistIdByCountry(image.getImage_type().trim(), PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "")));
            mModel.setOwner(mProductToUpload.get(productPointer).getCreated_by());
            mModel.setProduct_id(image.getProduct_id());
            mModel.setUploader(PrefsWrapper.with(getApplicationContext()).getString("email", ""));
            // The country code is the saved country name in lower case.
            mModel.setCountry_code(PrefsWrapper.with(getApplicationContext()).getString("COUNTRY", "").toLowerCase());
            mModel.setBarcode(image.getBarcode());
            // A non-empty barcode gives barcode_type 1, an empty one gives 0.
            if (!image.getBarcode().equals(""))
                mModel.setBarcode_type(1);
            else
                mModel.setBarcode_type(0);
            // System.nanoTime gives a per-request value for the track string; it is not wall-clock
            // time.
            mModel.setTrack_string(String.valueOf(System.nanoTime()));
            // is_dup and retry are always sent as 0.
            mModel.setIs_dup(0);
            PrefsWrapper.with(getApplicationContext()).getString("RETRY_ID", "0");
            mModel.setRetry(0);
            // is_last is 1 for the final entry of the current product's list: with 3 pending
            // images, pointers 0 and 1 send 0 and pointer 2 sends 1.
            if (imagePointer < totImageCount - 1)
                mModel.setIs_last(0);
            else
                mModel.setIs_last(1);
            // Multipart form fields of the image upload request
            RequestBody iid = RequestBody.create(MediaType.parse("multipart/form-data"), mModel.getIid());
            RequestBody product_id = RequestBody.create(MediaType.parse("multipart/form-data"), mModel.getProduct_id());
            RequestBody image_type = RequestBody.create(MediaType.parse("multipart/form-data"), mModel.getImage_type());
            RequestBody owner = RequestBody.create(MediaType.parse("multipart/form-data"), mModel.getOwner());
            RequestBody uploader = RequestBody.create(MediaType.parse("multipart/form-data"), mModel.getUploader());
            RequestBody created = RequestBody.create(MediaType.parse("multipart/form-data"), mModel.getCreated());
            RequestBody is_last = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mModel.getIs_last()));
            RequestBody country_code = RequestBody.create(MediaType.parse("multipart/form-data"), mModel.getCountry_code());
            RequestBody barcode = RequestBody.create(MediaType.parse("multipart/form-data"), mModel.getBarcode());
            RequestBody retry = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mModel.getRetry()));
            RequestBody is_dup = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mModel.getIs_dup()));
            RequestBody barcode_type = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mModel.getBarcode_type()));
            RequestBody track_string = RequestBody.create(MediaType.parse("multipart/form-data"), mModel.getTrack_string());
            // The version code part is the fixed text "1" and goes first in the call.
            RequestBody version_code = RequestBody.create(MediaType.parse("multipart/form-data"), "1");

            // The stored image string is parsed as a URI, and its path is used as the file.
            Uri fileUri = Uri.parse(image.getImage());
            File file = new File(fileUri.getPath());
            // The extension runs from the last dot of the absolute path; a path with no dot makes
            // substring(-1) throw.
            String fileExtension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
            RequestBody requestFile = null;
            // Extensions containing jpg or jpeg in any case are sent as image/jpeg, everything
            // else as image/png: ".JPG" gives jpeg and ".webp" gives png.
            if (!(fileExtension.toLowerCase().contains("jpeg") || fileExtension.toLowerCase().contains("jpg")))
                requestFile =
                        RequestBody.create(MediaType.parse("image/png"), file);
            else
                requestFile =
                        RequestBody.create(MediaType.parse("image/jpeg"), file);
            // The form field is "file", and its filename is the full stored image string.
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", image.getImage(), requestFile);
            ApiInterface client = new ServiceGenerator().getClientMultipart(getApplicationContext());
            // Checked again right before sending, so a cancellation while the request was being
            // built sends nothing and the chain ends.
            if (!isUploadCancelled)
                client.uploadImages(version_code
                        , iid, product_id, image_type, owner, uploader, created, is_last, retry, country_code, barcode, is_dup, barcode_type, track_string, body).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // The progress intent is built once and reused by whichever branch runs.
                        Intent i = new Intent("UPDATE_ERROR");
                        Intent intent = new Intent("UPLOAD_PROGRESS");
                        try {
                            if (response.isSuccessful()) {
                                JSONObject jObjResponse = new JSONObject(response.body().toString());
                                // A success reply whose message contains the duplicate text counts
                                // as uploaded; only the message is lower-cased before the contains
                                // test, not the resource text. A missing "message" key throws and
                                // ends the callback with no further step.
                                if (jObjResponse.getString("message").toLowerCase().contains(getResources().getString(R.string.duplicate))) {
                                    // Same step as an accepted image: mark it, advance both
                                    // cursors, store the session's uploaded-image total, then move
                                    // on. Each database write gates the next step, so a failed
                                    // write stops the chain without a broadcast.
                                    if (dbHelpher.updateProductImagesStatus(image.getImagId(), "1")) {
                                        imagePointer = imagePointer + 1;
                                        imageTotPointer = imageTotPointer + 1;
                                        int total = dbHelpher.getProductImagesAlreadyUpload(image.getSession_id());
                                        if (dbHelpher.updateSessionUploadCount(image.getSession_id(), String.valueOf(total))) {
                                            Log.d("Upload--", "uploadPhoto-called img duplicate");
                                            // When no image of this product is left pending, the
                                            // product is marked done before continuing; otherwise
                                            // uploadPhoto marks it when imagePointer reaches the
                                            // list size. If that product write fails, nothing is
                                            // called and the chain stops.
                                            if (dbHelpher.getProductImagesNotUploadCount(image.getProduct_id()) == 0) {
                                                if (dbHelpher.updateProductStatus(image.getProduct_id(), "1")) {
                                                    Log.d("Product--", "DONE");
                                                    try {
                                                        intent.putExtra("position", adapterPos);
                                                        intent.putExtra("type", "single");
                                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    uploadPhoto();
                                                }
                                            } else {
                                                try {
                                                    intent.putExtra("position", adapterPos);
                                                    intent.putExtra("type", "single");
                                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                uploadPhoto();
                                            }
                                        }
                                    }
                                } else if (jObjResponse.has("tokenInfo")) {
                                    if (jObjResponse.getJSONObject("tokenInfo").length() == 0 && jObjResponse.getInt("status") == 1) {
                                        if (dbHelpher.updateProductImagesStatus(image.getImagId(), "1")) {
                                            imagePointer++;
                                            imageTotPointer++;
                                            int total = dbHelpher.getProductImagesAlreadyUpload(image.getSession_id());
                                            if (dbHelpher.updateSessionUploadCount(image.getSession_id(), String.valueOf(total))) {
                                                Log.d("Upload--", "uploadPhoto-called img uploaded");
                                                if (dbHelpher.getProductImagesNotUploadCount(image.getProduct_id()) == 0) {
                                                    if (dbHelpher.updateProductStatus(image.getProduct_id(), "1")) {
                                                        Log.d("Product--", "DONE");
                                                        try {
                                                            intent.putExtra("position", adapterPos);
                                                            intent.putExtra("type", "single");
                                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        uploadPhoto();
                                                    }
                                                } else {
                                                    try {
                                                        intent.putExtra("position", adapterPos);
                                                        intent.putExtra("type", "single");
                                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    uploadPhoto();
                                                }
                                            }
                                        }
                                    } else if (jObjResponse.getString("tokenInfo").length() != 0 && jObjResponse.getInt("status") == 1) {
                                        if (Utils.chkString(jObjResponse.getJSONObject("tokenInfo").getString("jwt_token")))
                                            PrefsWrapper.with(getApplicationContext()).save("token", jObjResponse.getJSONObject("tokenInfo").getString("jwt_token"));
                                        if (dbHelpher.updateProductImagesStatus(image.getImagId(), "1")) {
                                            imagePointer++;
                                            imageTotPointer = imageTotPointer + 1;
                                            int total = dbHelpher.getProductImagesAlreadyUpload(image.getSession_id());
                                            if (dbHelpher.updateSessionUploadCount(image.getSession_id(), String.valueOf(total))) {
                                                Log.d("Upload--", "uploadPhoto-called img uploaded token");
                                                if (dbHelpher.getProductImagesNotUploadCount(image.getProduct_id()) == 0) {
                                                    if (dbHelpher.updateProductStatus(image.getProduct_id(), "1")) {
                                                        Log.d("Product--", "DONE");
                                                        try {
                                                            intent.putExtra("position", adapterPos);
                                                            intent.putExtra("type", "single");
                                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        uploadPhoto();
                                                    }
                                                } else {
                                                    try {
                                                        intent.putExtra("position", adapterPos);
                                                        intent.putExtra("type", "single");
                                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    uploadPhoto();
                                                }
                                            }
                                        }
                                    } else if (jObjResponse.getInt("status") == 0) {
                                        isUploadOn = false;
                                        PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
                                        isUploadCancelled = true;
                                        try {
                                            i.putExtra("error", jObjResponse.getString("message"));
                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (dbHelpher.updateSessionStatus(image.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                                            try {
                                                intent.putExtra("position", adapterPos);
                                                intent.putExtra("type", "full");
                                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            stopSelf();
                                        }
                                    }
                                } else {
                                    // A success reply with neither the duplicate text nor
                                    // tokenInfo logs the user out and ends the chain.
                                    performForcedLogout();
                                }
                            } else {
                                try {
                                    // In an error reply a duplicate is matched by the iid the
                                    // server returns, and the row marked is the one that iid
                                    // names. Without an iid nothing is updated and no further step
                                    // starts. A reply that is not JSON has the HTTP status
                                    // text as its message and cancels the upload below.
                                    JSONObject jObjError = Utils.errorJson(response);
                                    if (jObjError.getString("message").toLowerCase().contains(getResources().getString(R.string.duplicate))) {
                                        if (jObjError.has("iid")) {
                                            Log.d("Upload--", "iid-called " + jObjError.getString("iid"));
                                            if (dbHelpher.updateProductImagesStatus(jObjError.getString("iid"), "1")) {
                                                imagePointer = imagePointer + 1;
                                                imageTotPointer = imageTotPointer + 1;
                                                int total = dbHelpher.getProductImagesAlreadyUpload(image.getSession_id());
                                                if (dbHelpher.updateSessionUploadCount(image.getSession_id(), String.valueOf(total))) {
                                                    Log.d("Upload--", "uploadPhoto-called img duplicate 2");
                                                    if (dbHelpher.getProductImagesNotUploadCount(image.getProduct_id()) == 0) {
                                                        if (dbHelpher.updateProductStatus(image.getProduct_id(), "1")) {
                                                            Log.d("Product--", "DONE");
                                                            try {
                                                                intent.putExtra("position", adapterPos);
                                                                intent.putExtra("type", "single");
                                                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            uploadPhoto();
                                                        }
                                                    } else {
                                                        try {
                                                            intent.putExtra("position", adapterPos);
                                                            intent.putExtra("type", "single");
                                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        uploadPhoto();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        isUploadOn = false;
                                        PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
                                        isUploadCancelled = true;
                                        Intent errorIntent = new Intent("UPDATE_ERROR");
                                        errorIntent.putExtra("error", jObjError.getString("message"));
                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(errorIntent);
                                        if (dbHelpher.updateSessionStatus(image.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                                            try {
                                                intent.putExtra("position", adapterPos);
                                                intent.putExtra("type", "full");
                                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            stopSelf();

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        t.printStackTrace();
                        isUploadOn = false;
                        PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
                        isUploadCancelled = true;
                        try {
                            Intent i = new Intent("UPDATE_ERROR");
                            if (Utils.haveNetworkConnection(getApplicationContext()))
                                i.putExtra("error", t.getMessage());
                            else
                                i.putExtra("error", "No internet connection");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dbHelpher.updateSessionStatus(image.getSession_id(), String.valueOf(GatesConstants.SESSION_STATUS_ERROR))) {
                            try {
                                Intent intent = new Intent("UPLOAD_PROGRESS");
                                intent.putExtra("position", adapterPos);
                                intent.putExtra("type", "full");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            stopSelf();
                        }
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a retry flag of 1 and the retry id as text; String.valueOf turns a null retryId into
     * the text "null".
     */
    private void saveRetryState(int total, Long retryId) {
        PrefsWrapper.with(getApplicationContext()).save("RETRY", 1);
        PrefsWrapper.with(getApplicationContext()).save("RETRY_ID", String.valueOf(retryId));

    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(LOG_TAG, "in onBind");
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.v(LOG_TAG, "in onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(LOG_TAG, "in onUnbind");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(LOG_TAG, "in onDestroy");
    }

    /**
     * Creates the dialog on the application context, stores it in the field so the metadata
     * callback can dismiss it, shows it and returns it.
     */
    public ProgressDialog showProgressDialog() {
        dialog = new ProgressDialog(getApplicationContext());
        dialog.setMessage("Doing something, please wait.");
        dialog.show();
        return dialog;
    }

    /**
     * Local binder whose getService gives bound callers direct access to this service's public
     * methods.
     */
    public class UploadBinder extends Binder {
        public UploadServices getService() {
            return UploadServices.this;
        }
    }

}
