package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks at start for the runtime permission that the fake call form needs to pick callers.
 */
public class PermissionHelper {

    public static final String PERMISSION = Manifest.permission.READ_CONTACTS;
    public static final int REQUEST_CODE = 100;

    public interface PermissionCallback {
        void onPermissionResult(String permission, boolean granted);
    }

    /**
     * Reports granted at once; otherwise asks and reports not granted, so the caller asks again
     * when it resumes after the system dialog.
     */
    public static void requestPermission(Context context, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionResult(PERMISSION, true);
            return;
        }
        // The cast requires an Activity context. REQUEST_CODE comes back with the user's answer in
        // the activity's permission result.
        ActivityCompat.requestPermissions((Activity) context, new String[]{PERMISSION}, REQUEST_CODE);
        // False is reported while the system dialog is still open.
        callback.onPermissionResult(PERMISSION, false);
    }
}
