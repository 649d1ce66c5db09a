/*
 * Receives the decoded, rotated photo from the camera picture callbacks.
 */
package com.dalrodor.gates.camera;

import android.graphics.Bitmap;

public interface TakePhotoInterface {
    void onSuccess(Bitmap bitmap);
}
