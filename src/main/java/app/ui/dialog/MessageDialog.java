/*
 * Shows a centered message dialog 90% of the screen wide with a title, a confirm button and an
 * optional close icon. Callers set the title, content, close visibility and listeners before the
 * dialog is created. onCreate binds the views and then copies those values in; it must run in that
 * order because bindData needs the views. Either button notifies its own listener and then
 * dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.milavia.taohua.R;

import app.util.ResourceUtil;
import app.util.ScreenUtils;

public class MessageDialog extends BaseDialog implements View.OnClickListener {
    public ImageView closeView;
    public TextView titleView;
    public TextView confirmView;
    public OnCloseListener closeListener;
    public OnConfirmListener confirmListener;
    public String titleText;
    public String contentText;
    /**
     * Defaults to true, so the close icon shows unless setShowClose(false) is called before
     * onCreate.
     */
    public boolean showClose = true;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        params.width = (int) ((double) dm.widthPixels * 0.9);
    }

    @Override
    public int layoutId() {
        return R.layout.d_com_message;
    }

    @Override
    public void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bindViews();
        this.bindData();
    }

    public final void bindData() {
        // A null or empty title or content keeps the text from the layout instead of blanking it.
        if (!TextUtils.isEmpty(this.titleText)) {
            this.titleView.setText(this.titleText);
        }
        if (!TextUtils.isEmpty(this.contentText)) {
            // The content text goes into confirmView, the same view that acts as the confirm
            // button.
            this.confirmView.setText(this.contentText);
        }
        this.closeView.setVisibility(this.showClose ? View.VISIBLE : View.GONE);
    }

    public void bindViews() {
        this.titleView = findViewById(R.id.titleView);
        this.confirmView = findViewById(R.id.confirmView);
        this.closeView = findViewById(R.id.messageCloseView);
        this.confirmView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and confirm have separate callbacks. Both dismiss afterwards, and a missing
        // listener only skips the callback.
        if (id == R.id.messageCloseView) {
            if (this.closeListener != null) {
                this.closeListener.onClose();
            }
            this.dismiss();
        } else if (id == R.id.confirmView) {
            if (this.confirmListener != null) {
                this.confirmListener.onConfirm();
            }
            this.dismiss();
        }
    }

    /**
     * The string setters return this so calls can be chained. They only store text, so they take
     * effect only if called before onCreate.
     */
    public MessageDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public MessageDialog setTitleRes(@StringRes int resId) {
        // The resource is resolved at once, so from then on the stored title is a plain string.
        this.titleText = ResourceUtil.getStringRes(resId);
        return this;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public MessageDialog setContent(String content) {
        this.contentText = content;
        return this;
    }

    public MessageDialog setContentRes(@StringRes int contentRes) {
        this.contentText = ResourceUtil.getStringRes(contentRes);
        return this;
    }

    public interface OnCloseListener {

        void onClose();
    }

    public interface OnConfirmListener {

        void onConfirm();
    }
}
