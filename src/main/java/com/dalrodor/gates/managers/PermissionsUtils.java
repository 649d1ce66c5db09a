/*
 * Reports whether the CAMERA or WRITE_EXTERNAL_STORAGE permission is granted right now, using
 * ContextCompat.
 */
package com.dalrodor.gates.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionsUtils {

    /**
     * This only checks the permission. Asking the user for it is left to the caller.
     */
    public static boolean cameraPermissionCheck(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean storagePermissionCheck(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
