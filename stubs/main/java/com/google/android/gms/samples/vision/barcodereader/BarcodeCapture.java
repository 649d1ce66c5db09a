/*
 * Plain stand-in for the camera barcode scanner's BarcodeCapture fragment (a modified copy of the
 * mobile-vision barcode scanner library), which is not served here. It drives no camera: its view
 * is an empty FrameLayout. It only keeps the retriever and a scanning state that follows
 * startCameraSource/stopCameraRetrival; retrieve(Barcode) stands for the camera reading a barcode.
 */
package com.google.android.gms.samples.vision.barcodereader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

public class BarcodeCapture extends Fragment {

    private BarcodeRetriever retriever;
    private boolean scanning;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setTouchAsCallback(boolean touchAsCallback) {
    }

    public void shouldAutoFocus(boolean autoFocus) {
    }

    public void setShouldShowText(boolean showText) {
    }

    public void setShowDrawRect(boolean showDrawRect) {
    }

    /** A null retriever detaches the callback. */
    public void setRetrieval(BarcodeRetriever retriever) {
        this.retriever = retriever;
    }

    public void setSupportMultipleScan(boolean supportMultipleScan) {
    }

    public void startCreateCameraSource() {
    }

    public void startCameraSource() {
        scanning = true;
    }

    public void stopCameraRetrival() {
        scanning = false;
    }

    /**
     * Delivers a decoded barcode to the current retriever, as the scanner does when the camera
     * reads one. Nothing is delivered while stopped or without a retriever.
     */
    public void retrieve(Barcode barcode) {
        if (scanning && retriever != null) {
            retriever.onRetrieved(barcode);
        }
    }
}
