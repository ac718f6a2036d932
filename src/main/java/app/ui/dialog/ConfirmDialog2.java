package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.util.ScreenUtils;

/**
 * Centered dialog at 80% width with a title, a message and cancel / confirm buttons. The texts
 * may be set before or after show(). Either button closes it; confirm calls the listener first.
 */
public class ConfirmDialog2 extends BaseDialog implements View.OnClickListener {
    public TextView titleView;
    public TextView messageView;
    public TextView cancelView;
    public TextView confirmView;
    public ConfirmListener confirmListener;
    public CharSequence titleText;
    public CharSequence messageText;
    public CharSequence confirmText;
    public int cancelVisibility = View.VISIBLE;

    public ConfirmDialog2(Context context) {
        super(context);
    }

    @Override
    public int layoutId() {
        return R.layout.d_com_confirm2;
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        params.width = (int) ((double) dm.widthPixels * 0.8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = findViewById(R.id.confirmTitleView);
        messageView = findViewById(R.id.confirmMessageView);
        cancelView = findViewById(R.id.confirmCancelView);
        confirmView = findViewById(R.id.confirmView);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        bindData();
    }

    /**
     * An unset title or message hides its view; an unset confirm text keeps the layout's.
     */
    public final void bindData() {
        if (titleView == null) {
            return;
        }
        titleView.setText(titleText);
        titleView.setVisibility(titleText == null || titleText.length() == 0 ? View.GONE : View.VISIBLE);
        messageView.setText(messageText);
        messageView.setVisibility(messageText == null || messageText.length() == 0 ? View.GONE : View.VISIBLE);
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        cancelView.setVisibility(cancelVisibility);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmView && confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.titleText = title;
        bindData();
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        this.messageText = message;
        bindData();
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setConfirmText(CharSequence text) {
        this.confirmText = text;
        bindData();
    }

    public void setConfirmText(int textId) {
        setConfirmText(getContext().getText(textId));
    }

    /**
     * View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setCancelVisibility(int visibility) {
        this.cancelVisibility = visibility;
        bindData();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface ConfirmListener {

        void onConfirm();
    }
}
