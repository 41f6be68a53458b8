/*
 * Asks for runtime permissions and reports the answer through a listener. checkPermission keeps
 * the listener in a static field before requesting. The activity must forward its
 * onRequestPermissionsResult here, which clears that field and then calls either onGranted or
 * onDenied. Only one request can wait at a time: a second checkPermission before the answer
 * replaces the first listener.
 */
package com.vallanex.sscj.means;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionTool {
    /**
     * Answers carrying another request code are ignored.
     */
    private static final int REQUEST_PERMISSION = 0x5053;
    private static OnPermissionListener pending;

    public interface OnPermissionListener {
        void onGranted();

        void onDenied();
    }

    /**
     * Calls onGranted at once when every permission is held; else asks the user, whose answer the
     * activity hands to onRequestPermissionsResult.
     */
    public static void checkPermission(Activity activity, OnPermissionListener listener, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                pending = listener;
                // The whole list is requested again, including permissions already held.
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION);
                return;
            }
        }
        listener.onGranted();
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        OnPermissionListener listener = pending;
        if (requestCode != REQUEST_PERMISSION || listener == null) {
            return;
        }
        // Cleared before calling out, so a listener that starts a new check can store its own
        // listener.
        pending = null;
        // An empty answer means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // One denial fails the whole answer; for example, results {GRANTED, DENIED} give
            // onDenied.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }
}
