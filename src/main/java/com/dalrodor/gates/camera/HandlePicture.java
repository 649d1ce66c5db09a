/*
 * Camera picture callback that decodes the captured image bytes at a reduced size, turns the
 * result 90 degrees and hands it to the TakePhotoInterface given at construction. A first decode
 * reads only the image bounds. From the width it derives a sample size aiming at about 960 pixels
 * wide, then decodes the pixels for real and rotates them.
 */
package com.dalrodor.gates.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public class HandlePicture implements Camera.PictureCallback {
private int cameraType;
private FragmentActivity activity;
private static String TAG="com.seeingms.app.handlers.HandlePicture";
    private TakePhotoInterface takePhotoInterface;

    public HandlePicture(int cameraType, FragmentActivity activity, TakePhotoInterface takePhotoInterface){
    this.cameraType=cameraType;
    this.activity=activity;
    this.takePhotoInterface=takePhotoInterface;
}
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        System.out.println("PK - handle pic");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length,options);
        Log.d(TAG, "Bitmap is "+options.outWidth+"x"+options.outHeight);
        // The division is done in integers before the float conversion, so a 3264-wide image gives
        // 3. A width under 960 gives 0, which the decoder treats as 1.
        float scaleT=options.outWidth/960;
        options.inJustDecodeBounds = false;
        options.inSampleSize=(int)scaleT;
        Log.d(TAG, "Sample size = "+options.inSampleSize);
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length,options);
        Matrix rotation = new Matrix();
        rotation.postRotate(90);
        Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), rotation, true);
        takePhotoInterface.onSuccess(rotated);

       b.recycle();

    }
}
