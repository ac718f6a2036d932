/*
 * Configures how an activity's window draws under the status bar and measures that bar.
 * applyTranslucentStatus and setStatusBarStyle change window flags and insets depending on the API
 * level. getStatusBarHeight and applyTo pad views by the bar's height so their content clears a
 * bar drawn over it. isSupported checks the same KitKat level that setStatusBarStyle uses.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

public class StatusBarUtil {

    public static void applyTranslucentStatus(Activity activity, boolean translucent) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            // Insets are rewritten here instead of using the translucent flag. The default
            // handling runs first, then the top inset alone is zeroed when translucent; left,
            // right and bottom keep their values.
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                // 透明状态栏时顶部不留出状态栏的间距
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                int insetTop = defaultInsets.getSystemWindowInsetTop();
                if (translucent) {
                    insetTop = 0;
                }
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        insetTop,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            // Requests a fresh insets pass so the new listener takes effect right away.
            ViewCompat.requestApplyInsets(decorView);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Between KitKat and Lollipop the translucent flag is toggled instead; below KitKat
            // this method changes nothing.
            if (translucent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            View decorView = window.getDecorView();
            ViewCompat.requestApplyInsets(decorView);
        }
    }

    public static void setStatusBarStyle(Activity activity, boolean transparent, boolean light) {
        Window window = activity.getWindow();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WindowManager.LayoutParams attributes = window.getAttributes();
            final int kitkatStatusBitFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= kitkatStatusBitFlag;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if(light){
                // setSystemUiVisibility replaces every visibility flag on the decor view, so both
                // branches keep the hide-navigation layout flag and the light branch adds dark
                // status icons.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }else{
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            // The transparent color only shows while the window draws system bar backgrounds, so
            // that flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 获取状态栏高度
     * 顶部信息栏，状态栏（电池电量,wifi 等等）
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * True where the status bar can be drawn over (KitKat on), as setStatusBarStyle does.
     */
    public static boolean isSupported(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Pads the top of view by the status bar height, so its content starts below a status bar
     * that is drawn over the page. A null view is ignored.
     */
    public static void applyTo(View view) {
        if (view == null) {
            return;
        }
        // The top padding is replaced rather than added to, so repeated calls do not stack but any
        // earlier top padding is lost.
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
