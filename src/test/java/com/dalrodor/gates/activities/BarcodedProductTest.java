/*
 * Drives the barcoded collection flow end to end under Robolectric, one journey per test. openScan
 * must run first: it logs in through the server, stores session s1 as current, saves the
 * duplicate-check mode and builds a Home on its Scan page, filling the app, prefs, db and home
 * fields that every other helper reads. A scan hands a Barcode to the capture fragment. Each later
 * screen is taken with App.next, which consumes the next started intent in order, and is driven by
 * clicks or a direct action_done item. Results are read back through the product id that
 * ProductFeedManager holds, and time moves only when idle advances the main looper.
 */
package com.dalrodor.gates.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.gates.App;
import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.R;
import com.dalrodor.gates.camera.CameraPreview;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.fragments.ModeFragment;
import com.dalrodor.gates.fragments.Vision2;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.managers.ProductFeedManager;
import com.dalrodor.gates.models.Discard;
import com.dalrodor.gates.models.Dump;
import com.dalrodor.gates.models.Product;
import com.dalrodor.gates.models.ProductImage;
import com.dalrodor.gates.models.Session;
import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The barcoded product path from the Scan page, India, with a session open. */
@RunWith(RobolectricTestRunner.class)
public class BarcodedProductTest {

    /** Known to the stand-in server (data/barcodes.json) for India. */
    private static final String KNOWN = "8901063010208";

    /**
     * These four fields are filled by openScan and stay null until then, so a test that calls
     * scan, page or product before openScan fails with a NullPointerException.
     */
    private Application app;
    private PrefsWrapper prefs;
    private DatabaseHelper db;
    private ActivityController<HomeActivity> home;

    /**
     * Runs before each test, so DatabaseHelper and ProductFeedManager are rebuilt on this test's
     * application and not on the previous test's.
     */
    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    /**
     * India is the default user; only the Australia test passes a user explicitly.
     */
    private void openScan(String mode) throws Exception {
        openScan(App.INDIA, mode);
    }

    /** A collector's phone: camera and location allowed, logged in to the user's country, a session open, on Scan. */
    private void openScan(String user, String mode) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts. The camera feature is declared present too;
        // withoutACameraToOpenCaptureTakesNothing turns it off again later.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The Home that login returns is not kept; a second Home is built below, once session s1
        // exists and is current.
        App.login(user);
        prefs = PrefsWrapper.with(app);
        db = DatabaseHelper.getDatabaseHelper(app);
        // Only the country depends on the user, "India" or "Australia"; every other field is the
        // same for both.
        Session s = new Session();
        s.setSession_id("s1");
        s.setSession_name("");
        s.setSession_status("0");
        s.setCountry(user.equals(App.INDIA) ? "India" : "Australia");
        s.setCreated("1700000000");
        s.setEnded("0");
        s.setIs_sent("0");
        s.setCommnet("");
        // The row is stored before its id is named current, so the Home built next finds a session
        // to show. product() and the discard query for "s1" rely on this id.
        db.insertorUpdateSession(s);
        prefs.save(GatesConstants.CURRENT_SESSION_ID, "s1");
        // "TOFF", "OFF" or "ON"; the check screen receives the same string as its "duplicate"
        // extra, as the first test asserts.
        prefs.save(GatesConstants.DBC_MODE, mode);
        // Home shows its bottom bar only when it starts with the session open.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.scan);
        // One simulated second covers the 500 ms delay before the scanner starts, so a scan made
        // straight after openScan is received.
        idle(1000);
    }

    /** Back on Scan after another screen: the scanner restarts 500 ms after the page resumes. */
    private void rescan(String mode) {
        // The mode is saved before the pause and resume, so the scanner that restarts on resume
        // sees the new value.
        prefs.save(GatesConstants.DBC_MODE, mode);
        home.pause().resume();
        // As in openScan, one second passes the 500 ms restart delay; a shorter idle would leave
        // the next scan unheard.
        idle(1000);
    }

    /**
     * idleFor advances the paused main looper's clock and runs each task due within that time;
     * idle(0) runs only the tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Searches only the fragments attached to Home's own manager, so the wanted page must be
        // the selected one; if none matches, the AssertionError carries the class name.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The camera reads a barcode on the Scan page. */
    private void scan(String code) {
        // Only rawValue is set; handing the Barcode to retrieve below plays the part of a camera
        // read.
        Barcode barcode = new Barcode();
        barcode.rawValue = code;
        Vision2 vision = page(Vision2.class);
        ((BarcodeCapture) vision.getChildFragmentManager().findFragmentById(R.id.barcode)).retrieve(barcode);
        // Runs what retrieve posted to the main looper, so any activity it starts is queued before
        // the caller looks for it.
        idle(0);
    }

    /** Scans, answers yes on the check and takes the checklist as proposed. */
    private void collect(String code) {
        scan(code);
        // Each App.next consumes one started intent, so the screens must be taken in the order the
        // app opened them.
        App.next(DuplicateCheckActivity.class).findViewById(R.id.yes).performClick();
        // The item is passed directly, so no options menu has to be inflated or shown.
        App.next(PhotoChecklistActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
    }

    /** Collects with the checklist as proposed and skips its four photo entries. */
    private AddPriceActivity priceAfterPhotos(String code) {
        collect(code);
        PhotoCaptureActivityEdit photos = App.next(PhotoCaptureActivityEdit.class);
        // One skip per entry of the proposed checklist: Front, Back, Ingredients and MRP.
        for (int i = 0; i < 4; i++) {
            photos.findViewById(R.id.btn_skip).performClick();
        }
        return App.next(AddPriceActivity.class);
    }

    private Product product() {
        // Reads the product whose id ProductFeedManager holds now, which is the one last
        // collected; after Done on the summary that id becomes "0".
        return db.getProductByProductId(ProductFeedManager.getInstance().getProductId());
    }

    /** The checklist entries the product was stored with. */
    private HashSet<String> selection() {
        // The stored ids are joined by ", ". For example "Front, Back, MRP" splits into three
        // names, and the set ignores their order.
        return new HashSet<>(Arrays.asList(product().getSelected_survey_ids().split(", ")));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The system creates the preview's surface, as it does once the screen is shown. */
    private static void showPreview(PhotoCaptureActivityEdit photos) {
        // The preview is taken to be the first child of the fm_camera frame.
        CameraPreview preview = (CameraPreview) ((FrameLayout) photos.findViewById(R.id.fm_camera)).getChildAt(0);
        // Robolectric creates no surface by itself, so each registered callback is called the way
        // the system calls it once the screen is shown.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    @Test
    public void eachDuplicateModeOpensTheCheckWithItsFinding() throws Exception {
        // TOFF mode: the check opens without a server call or dump lookup.
        openScan("TOFF");
        scan("12 345");
        DuplicateCheckActivity check = App.next(DuplicateCheckActivity.class);
        // The scan "12 345" is shown as "12345", so the space is removed before display.
        assertEquals("12345", text(check, R.id.barcode_txt));
        assertEquals("TOFF", check.getIntent().getStringExtra("duplicate"));
        // The default -1 shows that IS_DUP was written, and written as 0.
        assertEquals(0, prefs.getInt(GatesConstants.IS_DUP, -1));

        // OFF: the local dump table.
        Dump dump = new Dump();
        // A dump row makes this barcode a duplicate in OFF mode; the check shows its time string
        // as stored.
        dump.setBarcode("8901725011185");
        dump.setTime("2024-02-02 11:05:00");
        db.insertorUpdateDump(dump);
        rescan("OFF");
        scan("8901725011185");
        check = App.next(DuplicateCheckActivity.class);
        assertEquals("OFF", check.getIntent().getStringExtra("duplicate"));
        assertEquals(1, prefs.getInt(GatesConstants.IS_DUP, 0));
        assertTrue(text(check, R.id.dup_left).endsWith("2024-02-02 11:05:00"));

        // ON: the server's check, for a known barcode and then a new one.
        rescan("ON");
        scan(KNOWN);
        // In ON mode the server's answer arrives on another thread. waitUntil idles the looper up
        // to 400 times, 25 ms apart, until an activity is queued.
        App.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        check = App.next(DuplicateCheckActivity.class);
        assertEquals("ON", check.getIntent().getStringExtra("duplicate"));
        assertEquals(1, prefs.getInt(GatesConstants.IS_DUP, 0));
        // A duplicate found by the server also leaves a request id and IS_REQ 1 in prefs; the
        // discard test later expects that id on its log entry.
        assertFalse(prefs.getString(GatesConstants.REQ_ID, "").isEmpty());
        assertEquals(1, prefs.getInt(GatesConstants.IS_REQ, 0));
        // The server's recorded time for KNOWN is read as UTC epoch seconds and formatted by
        // Utils.getDates, as the screen is expected to do.
        long first = LocalDateTime.parse("2024-01-15T09:30:00").toEpochSecond(ZoneOffset.UTC);
        assertTrue(text(check, R.id.dup_left).endsWith(Utils.getDates(first)));

        rescan("ON");
        // A barcode the server does not know; the default of 1 makes the assert prove that IS_DUP
        // was set to 0.
        scan("8900000000017");
        App.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        App.next(DuplicateCheckActivity.class);
        assertEquals(0, prefs.getInt(GatesConstants.IS_DUP, 1));
    }

    @Test
    public void aBlankScanOpensNothingAndScanningGoesOn() throws Exception {
        openScan("TOFF");
        // A scan of spaces only starts no activity, and the scan after it shows that the scanner
        // is still reading.
        scan("   ");
        assertNull(shadowOf(app).getNextStartedActivity());
        scan("12345");
        assertEquals("12345", App.next(DuplicateCheckActivity.class).getIntent().getStringExtra("barcode"));
    }

    @Test
    public void collectingSavesTheProductWithItsChecklist() throws Exception {
        openScan("TOFF");
        scan("12345");
        App.next(DuplicateCheckActivity.class).findViewById(R.id.yes).performClick();
        PhotoChecklistActivity checklist = App.next(PhotoChecklistActivity.class);

        // Location switched off while the checklist is shown (the system broadcasts the change):
        // the collector is told.
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off, so no location source is left; idle(0) delivers the
        // change before the snackbar is checked.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        idle(0);
        assertNotNull(checklist.snackbar);

        checklist.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        App.next(PhotoCaptureActivityEdit.class);
        Product p = product();
        assertEquals("12345", p.getBarcode());
        assertEquals("s1", p.getSession_id());
        // In TOFF mode no duplicate is recorded, so is_dup is stored as "0".
        assertEquals("0", p.getIs_dup());
        // Front, Back and MRP are required; Ingredients is proposed; Nutrition panel is left out.
        assertEquals(new HashSet<>(Arrays.asList("Front", "Back", "Ingredients", "MRP")), selection());
        // One selected-survey row is stored for each of the four selected entries.
        assertEquals(4, db.getSelectedSurveyById(p.getProduct_id()).size());
    }

    @Test
    @Config(qualifiers = "h160dp")
    public void aChecklistLongerThanTheScreenSavesWhatItProposesScrolledOrNot() throws Exception {
        openScan("TOFF");
        HashSet<String> proposed = new HashSet<>(Arrays.asList("Front", "Back", "Ingredients", "MRP"));
        // Done at once: the last rows were never shown.
        collect("12345");
        shadowOf(app).getNextStartedActivity(); // the photos
        assertEquals(proposed, selection());

        // Scrolled to the end first: each row shows its own entry and proposal, rows reused.
        rescan("TOFF");
        scan("23456");
        App.next(DuplicateCheckActivity.class).findViewById(R.id.yes).performClick();
        PhotoChecklistActivity checklist = App.next(PhotoChecklistActivity.class);
        ListView list = checklist.findViewById(R.id.check_list_view);
        List<String> names = Arrays.asList("Front", "Back", "Nutrition panel", "Ingredients", "MRP");
        // Three scrolls by the list's height reach the end; the last visible position is then 4,
        // names.size() minus 1.
        for (int i = 0; i < 3; i++) {
            list.scrollListBy(list.getHeight());
        }
        assertEquals(names.size() - 1, list.getLastVisiblePosition());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Names are matched by adapter position (first visible plus child index), so a reused
            // row that kept another entry's name or check state fails the assert.
            String name = names.get(list.getFirstVisiblePosition() + i);
            assertEquals(name, ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
            assertEquals(proposed.contains(name), ((CheckBox) list.getChildAt(i).findViewById(R.id.check)).isChecked());
        }
        checklist.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(proposed, selection());
    }

    @Test
    public void photosAreWrittenAndRetakeDeletesThem() throws Exception {
        openScan("TOFF");
        collect("12345");
        PhotoCaptureActivityEdit photos = App.next(PhotoCaptureActivityEdit.class);
        showPreview(photos);
        String id = ProductFeedManager.getInstance().getProductId();

        photos.findViewById(R.id.btn_capture).performClick();
        List<ProductImage> front = db.getProductImagesByType(id, "Front");
        assertEquals(1, front.size());
        // The stored image is a file URI; the file must lie in files/img and must not be empty.
        File file = new File(URI.create(front.get(0).getImage()));
        assertEquals(new File(app.getFilesDir(), "img"), file.getParentFile());
        assertTrue(file.length() > 0);

        photos.findViewById(R.id.btn_retake).performClick();
        // With no image left the query returns null, not an empty list.
        assertNull(db.getProductImagesByType(id, "Front"));

        // Each pass captures the current entry and then skips to the next, so all four entries end
        // with one image and the photo is not marked missing.
        for (int i = 0; i < 4; i++) {
            photos.findViewById(R.id.btn_capture).performClick();
            photos.findViewById(R.id.btn_skip).performClick();
        }
        assertEquals(4, db.getProductImagesByProductId(id).size());
        assertEquals("false", product().getIs_photo_missing());
        App.next(AddPriceActivity.class);
    }

    @Test
    public void thePhotoScreenLetsTheCameraGoWhileAwayAndTakesItBack() throws Exception {
        openScan("TOFF");
        collect("12345");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PhotoCaptureActivityEdit> controller = Robolectric.buildActivity(PhotoCaptureActivityEdit.class, intent).setup();
        PhotoCaptureActivityEdit photos = controller.get();
        // mCamera is private, so reflection is used to check that pausing releases that camera.
        Field field = PhotoCaptureActivityEdit.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(photos);

        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        // On resume the camera is opened again; a capture stored after the surface is recreated
        // shows it works.
        controller.resume();
        showPreview(photos);
        photos.findViewById(R.id.btn_capture).performClick();
        assertEquals(1, db.getProductImagesByType(ProductFeedManager.getInstance().getProductId(), "Front").size());
    }

    @Test
    public void withoutACameraToOpenCaptureTakesNothing() throws Exception {
        openScan("TOFF");
        collect("12345");
        // The camera feature is removed after collecting but before the photo screen is built, so
        // that screen finds no camera to open.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        PhotoCaptureActivityEdit photos = App.next(PhotoCaptureActivityEdit.class);
        photos.findViewById(R.id.btn_capture).performClick();
        // Volume-down is tried as well as the capture button; neither stores an image.
        photos.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, db.getProductImagesByProductId(ProductFeedManager.getInstance().getProductId()).size());
    }

    @Test
    public void priceDefaultsToTheFourthUnitByOrderAndKeepsPerUnitOnAChecklistEdit() throws Exception {
        openScan("TOFF");
        AddPriceActivity price = priceAfterPhotos("12345");
        // The default is the fourth unit by uom_order (Litre), whatever order the config lists them
        // in. The unit row is shown for non-barcoded products only, so per_unit stays "0" here.
        assertEquals("litre", ((Spinner) price.findViewById(R.id.uom_list)).getSelectedItem());
        ((TextView) price.findViewById(R.id.purchase_price)).setText("45");
        // The purchase price "45" is saved, and per_unit stays "0".
        price.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        Product p = product();
        assertEquals("45", p.getPurchase_price());
        assertEquals("0", p.getPer_unit());

        SummaryActivity summary = App.next(SummaryActivity.class);
        // A checklist edit goes back through Done and onto a new summary; per_unit must still be
        // "0" afterwards.
        summary.findViewById(R.id.btn_checklist).performClick();
        App.next(PhotoChecklistActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        App.next(SummaryActivity.class);
        assertEquals("0", product().getPer_unit());
    }

    @Test
    public void indiaAsksForTheRequiredMrpAndAnEmptyOneLeavesThePriceMissing() throws Exception {
        openScan("TOFF");
        // An India product whose checklist shows the MRP field as required.
        AddPriceActivity price = priceAfterPhotos("8906001122396");
        assertEquals(View.VISIBLE, price.findViewById(R.id.mrpPrice_view).getVisibility());
        ((TextView) price.findViewById(R.id.purchase_price)).setText("80");
        ((TextView) price.findViewById(R.id.mrp_price)).setText("85");
        price.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        SummaryActivity summary = App.next(SummaryActivity.class);
        assertTrue(text(summary, R.id.summary_mrp).endsWith("MRP: 85"));
        // An MRP entered with the price leaves is_price_missing "false".
        assertEquals("false", product().getIs_price_missing());
        // A checklist edit keeps the MRP while its entry stays selected.
        summary.findViewById(R.id.btn_checklist).performClick();
        App.next(PhotoChecklistActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        App.next(SummaryActivity.class);
        assertEquals("85", product().getMrp());

        rescan("TOFF");
        // The same path with the MRP left empty; the product is then stored with is_price_missing
        // "true".
        price = priceAfterPhotos("8906001122402");
        ((TextView) price.findViewById(R.id.purchase_price)).setText("80");
        price.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals("true", product().getIs_price_missing());
    }

    @Test
    public void australiaGoesFromThePhotosToTheRrp() throws Exception {
        // For Australia the purchase price row is hidden, and the value typed in mrp_price is
        // stored as mrp and shown as RRP.
        openScan(App.AUSTRALIA, "TOFF");
        AddPriceActivity price = priceAfterPhotos("9319876543210");
        assertEquals(View.GONE, price.findViewById(R.id.purchase_price_view).getVisibility());
        ((TextView) price.findViewById(R.id.mrp_price)).setText("4.95");
        price.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(text(App.next(SummaryActivity.class), R.id.summary_mrp).endsWith("RRP: 4.95"));
        assertEquals("4.95", product().getMrp());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void summaryCountsPhotosPerEntryAndFinishReturnsToScan() throws Exception {
        openScan("TOFF");
        collect("12345");
        PhotoCaptureActivityEdit photos = App.next(PhotoCaptureActivityEdit.class);
        showPreview(photos);
        photos.findViewById(R.id.btn_capture).performClick();
        for (int i = 0; i < 4; i++) {
            photos.findViewById(R.id.btn_skip).performClick();
        }
        AddPriceActivity price = App.next(AddPriceActivity.class);
        ((TextView) price.findViewById(R.id.purchase_price)).setText("45");
        price.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        SummaryActivity summary = App.next(SummaryActivity.class);
        assertEquals("12345", text(summary, R.id.summary_name));
        RecyclerView list = summary.findViewById(R.id.summary_list);
        assertEquals(4, list.getAdapter().getItemCount());
        // Child 0 is Front, with the one photo captured; child 1 is Back, which was skipped and so
        // shows the not-captured text.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.value)).getText().toString().startsWith("1"));
        assertEquals(summary.getString(R.string.not_captured), ((TextView) list.getChildAt(1).findViewById(R.id.value)).getText().toString());

        // Price edit: the stored price is offered and the new one shown on a new summary.
        summary.findViewById(R.id.btn_price).performClick();
        price = App.next(AddPriceActivity.class);
        // The price edit opens with the stored "45" already filled in.
        assertEquals("45", text(price, R.id.purchase_price));
        ((TextView) price.findViewById(R.id.purchase_price)).setText("50");
        price.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        summary = App.next(SummaryActivity.class);
        assertTrue(text(summary, R.id.summary_price).endsWith("50"));

        // Photo edit: opens on Front's photo; a photo added to Back, then back to the summary.
        summary.findViewById(R.id.btn_photos).performClick();
        photos = App.next(PhotoCaptureActivityEdit.class);
        showPreview(photos);
        // Retake is visible because the photo edit opens on Front, which already has a photo.
        assertEquals(View.VISIBLE, photos.findViewById(R.id.btn_retake).getVisibility());
        photos.findViewById(R.id.btn_skip).performClick();
        // One skip moves to Back, a capture adds its photo, and three skips pass the rest and lead
        // back to a summary.
        photos.findViewById(R.id.btn_capture).performClick();
        for (int i = 0; i < 3; i++) {
            photos.findViewById(R.id.btn_skip).performClick();
        }
        summary = App.next(SummaryActivity.class);
        list = summary.findViewById(R.id.summary_list);
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.value)).getText().toString().startsWith("1"));

        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.sessions);
        summary.findViewById(R.id.btn_done).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.pause().resume();
        assertEquals(1, home.get().getNowTab());
        // Finishing also clears the current product id to "0".
        assertEquals("0", ProductFeedManager.getInstance().getProductId());
    }

    @Test
    public void noSavesTheDiscardAndLogsItOnce() throws Exception {
        // ON mode with KNOWN, so the server's request id is available to the discard log.
        openScan("ON");
        scan(KNOWN);
        App.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        App.next(DuplicateCheckActivity.class).findViewById(R.id.no).performClick();
        // India's checklist has a "Purchase Price" entry, so the discard is saved at once.
        SummaryActivity summary = App.next(SummaryActivity.class);
        assertEquals("1", product().getIs_discard());
        String id = product().getProduct_id();
        List<Discard> discards = db.getDiscardbyissent("s1");
        assertEquals(1, discards.size());
        assertEquals(KNOWN, discards.get(0).getBarcode());
        // The logged discard carries the request id the server check saved in prefs.
        assertEquals(prefs.getString(GatesConstants.REQ_ID, ""), discards.get(0).getReq_id());

        // A comment and a back press do not add a second discard log entry; the count stays 1.
        summary.findViewById(R.id.btn_comment).performClick();
        App.next(AddCommentActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        App.next(SummaryActivity.class).onBackPressed();
        shadowOf(app).getNextStartedActivity(); // back to Home
        assertEquals(1, db.getDiscardbyissent("s1").size());

        // A checklist edit from the session's item list keeps it discarded.
        Intent item = new Intent(app, SummaryActivity.class).putExtra("ProductId", id).putExtra("from", "sessionItem");
        Robolectric.buildActivity(SummaryActivity.class, item).setup().get().findViewById(R.id.btn_checklist).performClick();
        App.next(PhotoChecklistActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        App.next(SummaryActivity.class);
        assertEquals("1", db.getProductByProductId(id).getIs_discard());

        // A barcode with no duplicate found can be discarded too.
        rescan("TOFF");
        // In TOFF mode no duplicate date exists, so the discard is stored with dup_date "0" and a
        // second log entry is written.
        scan("12345");
        App.next(DuplicateCheckActivity.class).findViewById(R.id.no).performClick();
        App.next(SummaryActivity.class);
        assertEquals("1", product().getIs_discard());
        assertEquals("0", product().getDup_date());
        assertEquals(2, db.getDiscardbyissent("s1").size());
    }

    @Test
    public void mismatchContinuesWithTheProductMarked() throws Exception {
        openScan("TOFF");
        scan("12345");
        App.next(DuplicateCheckActivity.class).findViewById(R.id.barcode_mistamatch_btn).performClick();
        // The mismatch dialog's continue button leads to the checklist, and the product is stored
        // with is_mismatch "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_continue).performClick();
        App.next(PhotoChecklistActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals("1", product().isIs_mismatch());
    }

    @Test
    public void productCommentIsSavedAndShownOnTheSummary() throws Exception {
        openScan("TOFF");
        // Collection mode without photos and price: the short way to a summary.
        prefs.save(GatesConstants.NO_PHOTO, true);
        prefs.save(GatesConstants.NO_PRICE, true);
        collect("12345");
        App.next(SummaryActivity.class).findViewById(R.id.btn_comment).performClick();
        AddCommentActivity comment = App.next(AddCommentActivity.class);
        ((TextView) comment.findViewById(R.id.comment)).setText("dented box");
        comment.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        SummaryActivity summary = App.next(SummaryActivity.class);
        assertEquals("dented box", product().getComments());
        assertTrue(text(summary, R.id.summary_comment).endsWith("dented box"));
    }

    @Test
    public void collectionModeSkipsPhotosAndPrice() throws Exception {
        openScan("TOFF");
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.mode);
        // The Mode page's view is kept and used again after the page changes; switch_no_price is
        // clicked through the same view below.
        View mode = page(ModeFragment.class).getView();
        ((SwitchCompat) mode.findViewById(R.id.switch_no_photo)).performClick();
        // A click on the switch is saved to prefs straight away, and the next collection reads it.
        assertTrue(prefs.getBoolean(GatesConstants.NO_PHOTO, false));

        // No photos: India goes from the checklist straight to the price.
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.scan);
        rescan("TOFF");
        collect("12345");
        // With NO_PHOTO on, India goes from the checklist straight to the price screen.
        App.next(AddPriceActivity.class);

        // No photos and no price: straight to the summary.
        ((SwitchCompat) mode.findViewById(R.id.switch_no_price)).performClick();
        rescan("TOFF");
        collect("23456");
        // With both flags on, the checklist leads straight to the summary.
        App.next(SummaryActivity.class);
    }
}
