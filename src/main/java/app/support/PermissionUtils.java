/*
 * Thin wrappers for checking a single runtime permission and requesting several from an Activity
 * or a Fragment.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * 检查权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null or empty name counts as not granted; below Android M any other name counts as
        // granted, and from M on ContextCompat decides.
        if (TextUtils.isEmpty(permission)) return false;
        return (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    public static void requestPermissions(Activity activity, String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String[] permission, int requestCode) {
        // Results reach this fragment's onRequestPermissionsResult rather than its activity's.
        fragment.requestPermissions(permission, requestCode);
    }
}
