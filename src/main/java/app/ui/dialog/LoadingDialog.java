/*
 * Non-cancelable loading dialog whose image slides repeatedly down its parent. The animation is
 * set up in onCreate and again on every show, so a dialog shown again restarts from the top.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.util.ScreenUtils;

import com.milavia.taohua.R;

public class LoadingDialog extends BaseDialog {

    // 视图
    private ImageView spinnerView;

    /**
     * 加载动画
     */
    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_loading;
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        params.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // Drops any running animation before setting a new one, so repeated calls do not stack.
        spinnerView.clearAnimation();

        // Moves only vertically, from 0 to 90 percent of the parent's height.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.9f);
        // Each pass takes 1.5 s and jumps back to the start, repeating until the animation is
        // cleared.
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        spinnerView.setAnimation(animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spinnerView = findViewById(R.id.id_gif_layout);
        // Back presses and outside taps do not close it; only a call to dismiss does.
        setCancelable(false);
        startAnimation();
    }

    @Override
    public void show() {
        super.show();
        startAnimation();
    }
}
