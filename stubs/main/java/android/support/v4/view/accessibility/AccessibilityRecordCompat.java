/*
 * Stand-in for the old support library's AccessibilityRecordCompat, which the snackbar 2.11.0 AAR
 * still calls (see AccessibilityEventCompat). Only the call the snackbar makes.
 */
package android.support.v4.view.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
    private final AccessibilityRecord record;

    AccessibilityRecordCompat(AccessibilityRecord record) {
        this.record = record;
    }

    public void setSource(View source) {
        record.setSource(source);
    }
}
