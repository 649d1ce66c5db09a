package com.dalrodor.gates.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.managers.PrefsWrapper;

/**
 * Holds the process-wide Application and two static contexts, set in onCreate; until then the
 * getters return null.
 */
public class GatesApplication extends Application {

    private static GatesApplication mInstance;
    private static Context context;
    private static Context mcontext;
    public static Context getAppContext() {
        return GatesApplication.context;
    }

    public static Context getAppContextM() {
        return GatesApplication.mcontext;
    }
    public static synchronized GatesApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // The assignment inside the argument runs first, so context is set before Firebase
        // initialisation starts. mcontext is the Application itself.
        FirebaseApp.initializeApp(context = getApplicationContext());
        mcontext= this;
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        String buildVersion = "0";

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            buildVersion = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A stored "0" means no version was saved yet. If the package lookup failed, buildVersion
        // stays "0" and is saved as such, so this first-run branch repeats on later launches. A
        // different stored version is replaced, so the date is reset once per update.
        if(PrefsWrapper.with(getApplicationContext()).getString(GatesConstants.BUILD_VERSION,"0").equalsIgnoreCase("0")){
            //here version will be empty
            PrefsWrapper.with(getApplicationContext()).save(GatesConstants.BUILD_VERSION,buildVersion);

            PrefsWrapper.with(getApplicationContext()).save(GatesConstants.BUILD_DATE, Utils.getCurrentTimeStamp());
        }else if(!PrefsWrapper.with(getApplicationContext()).getString(GatesConstants.BUILD_VERSION,"0").equalsIgnoreCase(buildVersion)){
            // here old version is different from new version
            PrefsWrapper.with(getApplicationContext()).save(GatesConstants.BUILD_VERSION,buildVersion);

            PrefsWrapper.with(getApplicationContext()).save(GatesConstants.BUILD_DATE,Utils.getCurrentTimeStamp());

        }


    }
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate and the Firebase setup execute.
        MultiDex.install(this);
    }

}
