package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class BadgeUtils {

    /**
     * Shows count on the app's launcher icon through the launchers' badge broadcast; 0 clears
     * it. Launchers without badges ignore the broadcast.
     */
    public static void setBadge(int count, Context context) {
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component == null ? null : component.getClassName());
        context.sendBroadcast(intent);
    }
}
