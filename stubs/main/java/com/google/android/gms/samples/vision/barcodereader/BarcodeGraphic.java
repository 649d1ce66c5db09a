/*
 * Plain stand-in for the camera barcode scanner's BarcodeGraphic (the overlay drawn around a
 * barcode the camera sees), which is not served here. Only the barcode it wraps is kept.
 */
package com.google.android.gms.samples.vision.barcodereader;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeGraphic {

    private Barcode barcode;

    public Barcode getBarcode() {
        return barcode;
    }
}
