/*
 * Reports whether both fine and coarse location permissions are granted. Fine location is checked
 * first, and a denial of either one gives false.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class LocationPermissionUtil {

    public static boolean isLocationGranted(Context context) {
        int res1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (res1 != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int res2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (res2 != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
