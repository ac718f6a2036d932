package app.shared.core.ui.dialog.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.milavia.taohua.R;

import app.ui.dialog.BaseDialog;
import app.util.ScreenUtils;

/**
 * Centered dialog with a tip and two buttons, continue and quit. Every tap, on the tip too, goes
 * to the listener, which tells them apart by the view's id.
 */
public class OptionDialog extends BaseDialog implements View.OnClickListener {

    public interface OnOptionClickListener {
        void onClick(View v);
    }

    public OnOptionClickListener listener;

    public OptionDialog(Context context, OnOptionClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int layoutId() {
        return R.layout.dlg_option;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams lp) {
        lp.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_tips).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        findViewById(R.id.btn_quit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
