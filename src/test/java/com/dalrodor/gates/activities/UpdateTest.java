/*
 * Robolectric tests of the drawer's duplicate-check modes. Picking offline mode opens
 * UpdateActivity, which binds MyIntentService, fills the local dump with the country's barcodes
 * and closes itself. Other tests cover leaving and rotating the screen during that update, a
 * duplicate scan in offline mode, the drawer with no network, and the service's failure broadcast.
 * The tap and idle helpers drive the drawer and the paused main looper. offlineModeUpdate
 * registers the service for binding before the drawer is tapped, because the update screen binds
 * as soon as it opens.
 */
package com.dalrodor.gates.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrodor.gates.App;
import com.dalrodor.gates.Fresh;
import com.dalrodor.gates.R;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.fragments.Vision2;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.dalrodor.gates.models.MenuModel;
import com.dalrodor.gates.services.MyIntentService;
import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.android.gms.vision.barcode.Barcode;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The one application context used for preferences, shadows and the database helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    /** Opens the drawer and taps the row with this title (a header, or a child of an expanded group). */
    private static void tap(HomeActivity home, String title) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Lets the main looper run queued work for one simulated second before the rows are read.
        idle(1000);
        ExpandableListView list = home.findViewById(R.id.expandableListView);
        // Only visible rows are counted, so a child row is found only after its group was tapped;
        // callers tap the group title first.
        for (int i = 0; i < list.getCount(); i++) {
            // Matching is on the exact menuName of each row's MenuModel.
            if (((MenuModel) list.getItemAtPosition(i)).menuName.equals(title)) {
                list.performItemClick(null, i, 0);
                idle(1000);
                return;
            }
        }
        fail("no drawer row " + title);
    }

    private static void idle(long ms) {
        // idleFor advances the main looper's clock and runs tasks due in that span, without
        // sleeping real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Picks "Offline mode" and follows the update screen it opens to its end; the service is bound as Android would create it. */
    private UpdateActivity offlineModeUpdate(HomeActivity home) throws Exception {
        // Robolectric answers bindService only for registered intents, so the service and its
        // binder are registered before the taps open the screen.
        Intent bind = new Intent(app, MyIntentService.class);
        MyIntentService service = Robolectric.buildService(MyIntentService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MyIntentService.class), service.onBind(bind));
        tap(home, home.getString(R.string.duplicate_mode));
        tap(home, "Offline mode");
        // App.next returns the UpdateActivity the last tap started.
        UpdateActivity update = App.next(UpdateActivity.class);
        // The update runs off the main thread, so each poll advances the looper 100 ms and then
        // checks whether the screen closed itself.
        App.waitUntil(() -> {
            idle(100);
            return update.isFinishing();
        });
        return update;
    }

    @Test
    public void offlineModePullsTheCountrysBarcodesIntoTheDump() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        UpdateActivity update = offlineModeUpdate(home);
        // Offline mode is stored as "OFF" under DBC_MODE; the no-network test also sees "ON" and
        // "TOFF".
        assertEquals("OFF", PrefsWrapper.with(app).getString("DBC_MODE", ""));
        // The stand-in knows 3 Indian barcodes from its data, and those that other tests uploaded.
        int known = DatabaseHelper.getDatabaseHelper(app).getDumpMethodss().size();
        assertTrue(known >= 3);
        // The progress bar's maximum must equal the number of dump rows.
        assertEquals(known, update.progressBar.getMax());
        assertTrue(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("approx 1 to 2 minutes"));
        // The screen must unbind its connection as it finishes.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(update.mConnection));
        // The first posted notification reports success.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Updated Successfully", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void anUpdateLeftRotatedAndOvertakenByTheServiceStillEnds() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        // The service is bound but has not pulled yet, so the screen keeps polling.
        Intent bind = new Intent(app, MyIntentService.class);
        // The service is built but not created, so it pulls nothing until service.create runs
        // further down.
        ServiceController<MyIntentService> service = Robolectric.buildService(MyIntentService.class, bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MyIntentService.class), service.get().onBind(bind));
        tap(home, home.getString(R.string.duplicate_mode));
        tap(home, "Offline mode");
        // The controller is kept to drive the screen's lifecycle by hand.
        ActivityController<UpdateActivity> screen = Robolectric.buildActivity(UpdateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        UpdateActivity first = screen.get();
        // Both the binding and the polling thread must exist before the lifecycle steps start.
        App.waitUntil(() -> first.mBound && first.thread != null);

        // Left and returned to: one polling thread takes over from the other.
        Thread poll = first.thread;
        screen.pause().stop().restart().resume();
        idle(100);
        // join waits at most one second, so a thread that never stops fails the assertion instead
        // of hanging the test.
        poll.join(1000);
        assertFalse(poll.isAlive());

        // Rotated: the screen that goes releases its binding.
        screen.recreate();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(first.mConnection));
        UpdateActivity update = screen.get();
        App.waitUntil(() -> update.mBound && update.thread != null);

        // A barcode uploaded from elsewhere after the screen counted: the service pulls one more.
        HttpURLConnection upload = (HttpURLConnection) new URL(App.server().url() + "/api/products").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("authorization", PrefsWrapper.with(app).getString(GatesConstants.TOKEN, ""));
        upload.getOutputStream().write("{\"session\":{\"session_id\":\"elsewhere\"},\"product\":[{\"barcode\":\"8906000000017\"}]}".getBytes());
        assertEquals(200, upload.getResponseCode());
        // Only now does the service's onCreate run and start pulling.
        service.create();
        // Waits at most 400 × 25 ms = 10 s for the service's count to reach the bar's maximum.
        for (int i = 0; i < 400 && service.get().getProductsCount() < update.progressBar.getMax(); i++) {
            Thread.sleep(25);
        }
        // A further 200 ms passes before polling for the screen to close.
        Thread.sleep(200);
        App.waitUntil(() -> {
            idle(100);
            return update.isFinishing();
        });
    }

    @Test
    public void anOfflineScanOfAStoredBarcodeIsADuplicate() throws Exception {
        // Camera and location are granted so the scan tab can open without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = App.login(App.INDIA);
        offlineModeUpdate(home);
        PrefsWrapper.with(app).save("current_session_id", "1"); // an open session: the scan tab opens only then
        home.findViewById(R.id.scan).performClick();
        idle(1000);
        Vision2 scan = null;
        // If several Vision2 fragments are attached, the last one listed is used.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof Vision2) {
                scan = (Vision2) f;
            }
        }
        Barcode barcode = new Barcode();
        barcode.rawValue = "8901725011185";
        ((BarcodeCapture) scan.getChildFragmentManager().findFragmentById(R.id.barcode)).retrieve(barcode);

        Intent check = shadowOf(app).getNextStartedActivity();
        // A stored barcode must lead to the duplicate check screen, marked with the offline mode
        // "OFF".
        assertEquals(DuplicateCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("OFF", check.getStringExtra("duplicate"));
        // IS_DUP 1 flags the scan as a duplicate, and "time" must match a fixed expected string.
        assertEquals(1, PrefsWrapper.with(app).getInt("IS_DUP", 0));
        assertEquals("2024-02-02 11:05:00", PrefsWrapper.with(app).getString("time", ""));
    }

    @Test
    public void withoutNetworkBothUpdateEntriesShowTheNetworkErrorAndTheModesSwitch() throws Exception {
        HomeActivity home = App.login(App.INDIA);
        // With no active network info the app sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(home, home.getString(R.string.duplicate_mode));
        tap(home, "Offline mode");
        // The mode still switches to "OFF" even though the update cannot run.
        assertEquals("OFF", PrefsWrapper.with(app).getString("DBC_MODE", ""));
        Snackbar first = SnackbarManager.getCurrentSnackbar();
        assertEquals("Network connection failed", first.getText().toString());
        tap(home, home.getString(R.string.check_for_updates));
        // assertNotSame proves the second entry showed its own snackbar, not the one left from the
        // first.
        assertNotSame(first, SnackbarManager.getCurrentSnackbar());
        assertEquals("Network connection failed", SnackbarManager.getCurrentSnackbar().getText().toString());
        // Neither entry may start an activity without a network.
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(home, home.getString(R.string.duplicate_mode));
        tap(home, "Online mode");
        assertEquals("ON", PrefsWrapper.with(app).getString("DBC_MODE", ""));
        ExpandableListView list = home.findViewById(R.id.expandableListView);
        // In online mode the check-for-updates row must be absent from the drawer.
        for (int i = 0; i < list.getCount(); i++) {
            assertNotEquals(home.getString(R.string.check_for_updates), ((MenuModel) list.getItemAtPosition(i)).menuName);
        }
        tap(home, home.getString(R.string.duplicate_mode));
        tap(home, "Turn off");
        assertEquals("TOFF", PrefsWrapper.with(app).getString("DBC_MODE", ""));
    }

    @Test
    public void aServiceStartedAloneBroadcastsANetworkFailure() throws Exception {
        App.server();
        // Created without any binding, so the service runs alone.
        MyIntentService service = Robolectric.buildService(MyIntentService.class).create().get();
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(MyIntentService.COPA_RESULT_3));
        // Only the intent's action is filtered on; the message text is not checked.
        service.sendCountNetworkFailure("Network Fail");
        // Any delivery posted to the main looper runs before the count is checked.
        idle(100);
        assertEquals(1, received.size());
    }
}
