/*
 * Shows a centered dialog with an action button and a close icon. The action notifies the
 * listener, and either control dismisses the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.util.ScreenUtils;

public class CloseableDialog extends BaseDialog implements View.OnClickListener {

    private TextView actionView;
    private ImageView closeView;

    /**
     * Optional; with no listener set, the action button just closes the dialog.
     */
    private ActionListener listener;

    public CloseableDialog(Context context) {
        super(context);
    }

    @Override
    protected void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_closeable;
    }

    /**
     * Called from onCreate after super.onCreate has set the content view, which these lookups
     * need.
     */
    protected void bindViews() {
        actionView = findViewById(R.id.action);
        closeView = findViewById(R.id.iv_close);
        actionView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The action notifies the listener before dismissing; the close icon only dismisses, so
        // the listener never hears about it.
        switch (v.getId()) {
            case R.id.action: {
                if (listener != null) listener.onAction();
                dismiss();
            }break;
            case R.id.iv_close: {
                dismiss();
            }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams lp) {
        // Ninety percent of the display width, truncated: a 1080-pixel display gives 972 pixels.
        lp.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onAction();
    }

}
