/*
 * Stand-in for the old support library's AccessibilityEventCompat, which the snackbar 2.11.0 AAR
 * (Utils.showNetworkError) still calls and which a Gradle build's Jetifier would map to androidx.
 * Only the call the snackbar makes.
 */
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityEvent;

public class AccessibilityEventCompat {
    public static AccessibilityRecordCompat asRecord(AccessibilityEvent event) {
        return new AccessibilityRecordCompat(event);
    }
}
