/*
 * Decodes captured picture bytes at a reduced size, rotates the bitmap 90 degrees and passes it to
 * the current TakePhotoInterface. The target width here is 640 instead of 960. The listener can be
 * swapped after construction through setTakePhotoInterface, and the next picture goes to the new
 * one.
 */
package com.dalrodor.gates.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

public class PhotoCallBack implements Camera.PictureCallback {
    private final Context context;
    private static String TAG="com.george.foodswitch.fragments.sendnew.PhotoCallBack";

    TakePhotoInterface takePhotoInterface;


    public PhotoCallBack( Context context,TakePhotoInterface takePhotoInterface) {
        this.context = context;
        this.takePhotoInterface = takePhotoInterface;

    }
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        System.out.println("PK - onpictureTaken");


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Log.d(TAG, "Bitmap is " + options.outWidth + "x" + options.outHeight);
        // This is integer division before the float conversion, so a width of 2592 gives 4 and the
        // decoder keeps every fourth pixel. Widths below 640 give 0, which is read as 1.
        float scaleT = options.outWidth / 640;
        options.inJustDecodeBounds = false;
        options.inSampleSize =(int)scaleT;
        Log.d(TAG, "Sample size = " + options.inSampleSize);
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        Matrix rotation = new Matrix();
        rotation.postRotate(90);
        Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), rotation, true);
        takePhotoInterface.onSuccess(rotated);
        // Only the unrotated decode is recycled here. The rotated bitmap was created separately
        // and has already been handed to the listener.
        b.recycle();
    }

    public void setTakePhotoInterface(TakePhotoInterface takePhotoInterface) {
        this.takePhotoInterface=takePhotoInterface;
    }
}
