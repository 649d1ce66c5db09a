package com.dalrodor.gates.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrodor.gates.application.GatesApplication;

/**
 * Thin wrapper over the app's single SharedPreferences file. Every context passed in is reduced to
 * the application context; a null context falls back to GatesApplication.getAppContext().
 */
public class PrefsWrapper {

    private static final String PREFS_NAME = "gates_prefs";
    private static final String SOUND_ON_OFF = "sound_on_off";

    private final SharedPreferences prefs;

    private PrefsWrapper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsWrapper with(Context context) {
        return new PrefsWrapper(context != null ? context.getApplicationContext() : GatesApplication.getAppContext());
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    // apply() updates the in-memory map at once, so a read right after a save sees the new value.
    public void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Same raw key as save(key, int), e.g. "camerapermissionstatus".
     */
    public void setPermissionStatus(String key, int status) {
        save(key, status);
    }

    public int getPermissionStatus(String key) {
        return getInt(key, 0);
    }

    /**
     * Whether scan sounds are on; true unless saved otherwise.
     */
    public boolean getSoundOnOff() {
        return getBoolean(SOUND_ON_OFF, true);
    }
}
