/*
 * Pins a BaseDialog to the bottom edge at the full display width in pixels, with the bottom popup
 * animation, and leaves the layout to subclasses.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.milavia.taohua.R;

import app.util.ScreenUtils;

public abstract class BottomDialog extends BaseDialog {

    public BottomDialog(Context context) {
        super(context);
    }

    @Override
    protected void configureWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams lp) {
        lp.width = ScreenUtils.getDisplayMetrics().widthPixels;
        lp.windowAnimations = R.style.BottomPopupAnimation;
    }
}
