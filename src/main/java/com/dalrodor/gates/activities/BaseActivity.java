package com.dalrodor.gates.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalrodor.gates.R;
import com.dalrodor.gates.database.DatabaseHelper;
import com.dalrodor.gates.managers.PrefsWrapper;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Common base of the app's activities: database and prefs access, toolbar setup, the camera and
 * fine-location permissions, the device location and logout.
 */
public class BaseActivity extends AppCompatActivity {

    public GPSTracker gps;
    public Snackbar snackbar;
    public ConstraintLayout constraintLayoutbase;
    public List<PermissionGrantedResponse> permissionGrantedResponses;

    public DatabaseHelper getDatabaseHelper(Context context) {
        return DatabaseHelper.getDatabaseHelper(context);
    }

    public PrefsWrapper getUserSessionManager() {
        return PrefsWrapper.with(this);
    }

    /**
     * Sets the title on the screen's toolbar, without an up arrow. The toolbar becomes the support
     * action bar only once, so a drawer toggle already set on it keeps its icon.
     */
    public void initActionBar(String title) {
        if (getSupportActionBar() == null) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        getSupportActionBar().setTitle(title);
    }

    /**
     * Sets the toolbar as the support action bar with the given title and an up arrow. The arrow
     * arrives as android.R.id.home in onOptionsItemSelected.
     */
    public void initActionBarWithBack(String title, Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }

    public GPSTracker getGPSInstance() {
        if (gps == null) {
            gps = new GPSTracker(this);
        }
        gps.update();
        return gps;
    }

    /**
     * 0 while no location is known.
     */
    public double getLatitude() {
        return getGPSInstance().getLatitude();
    }

    public double getLongitude() {
        return getGPSInstance().getLongitude();
    }

    /**
     * Names the missing permissions: "Both" (camera and fine location), "Camera", "Location", or
     * "" when both are granted.
     */
    public String checkPermissionOnResume(Activity activity) {
        boolean camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        boolean location = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!camera && !location) {
            return "Both";
        } else if (!camera) {
            return "Camera";
        } else if (!location) {
            return "Location";
        }
        return "";
    }

    /**
     * Asks for the camera. The caller's onResume shows the outcome.
     */
    public void checkForPermissionsCamera(BaseActivity activity) {
        askPermissions(activity, Manifest.permission.CAMERA);
    }

    /**
     * Asks for the camera and fine location together. The caller's onResume shows the outcome.
     */
    public void checkForPermissionsBase(BaseActivity activity) {
        askPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * A permanent denial opens the app's settings page, since the system no longer asks.
     */
    private void askPermissions(final BaseActivity activity, String... permissions) {
        Dexter.withActivity(activity)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        permissionGrantedResponses = report.getGrantedPermissionResponses();
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            openSettings(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    /**
     * Opens a system settings page for this app, e.g. Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
     */
    public void openSettings(String action) {
        Intent intent = new Intent(action);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Shows a message that stays until dismissed or its action is tapped, and keeps it in snackbar.
     */
    public Snackbar showSnackError(String msg, View anchor, String action, View.OnClickListener listener) {
        snackbar = Snackbar.make(anchor, msg, Snackbar.LENGTH_INDEFINITE).setAction(action, listener);
        snackbar.show();
        return snackbar;
    }

    /**
     * Forgets the signed-in user and country, then leaves as performForcedLogout does.
     */
    public void performLogout() {
        PrefsWrapper prefs = PrefsWrapper.with(getApplicationContext());
        prefs.save("token", "");
        prefs.save("email", "");
        prefs.save("uid", "");
        prefs.save("USERNAME", "");
        prefs.save("COUNTRY", "");
        performForcedLogout();
    }

    /**
     * Clears the login and upload flags and restarts the app from its launcher activity in a new
     * task.
     */
    public void performForcedLogout() {
        PrefsWrapper.with(getApplicationContext()).save("is_loggedIn", false);
        PrefsWrapper.with(getApplicationContext()).save("IS_UPLOAD_ON", false);
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (gps != null) {
            gps.stopUsingGPS();
        }
        super.onDestroy();
    }

    /**
     * Device location from the GPS and network providers: the last known fix, kept fresh by
     * location updates while the activity lives. canGetLocation() tells whether either provider
     * is switched on.
     */
    public static class GPSTracker implements LocationListener {
        private static final long MIN_TIME_MS = 60 * 1000;
        private static final float MIN_DISTANCE_M = 10;

        private final Context context;
        private final LocationManager locationManager;
        private boolean canGetLocation;
        private double latitude;
        private double longitude;

        GPSTracker(Context context) {
            this.context = context.getApplicationContext();
            locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        }

        void update() {
            canGetLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location last = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // A repeated request for the same provider and listener replaces the earlier one.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                    if (last == null) {
                        last = locationManager.getLastKnownLocation(provider);
                    }
                }
            }
            if (last != null) {
                onLocationChanged(last);
            }
        }

        public boolean canGetLocation() {
            return canGetLocation;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        void stopUsingGPS() {
            locationManager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
