/*
 * Shows a message with an OK button and a close icon, centred at 90% of the display width. Setters
 * store the message, button label, close-icon visibility and listeners. On first show or create(),
 * onCreate finds the views, wires their clicks and applies the stored values. Values set after
 * that first creation are not pushed to the views.
 */
package com.luck.picture.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.utils.DeviceUtils;
import com.luck.picture.lib.utils.ResUtils;

public class CommonDialog extends AbsCommonDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public interface OnDialogOkClickListener {
        void onDialogOkClick();
    }

    public interface OnDialogCancelClickListener {
        void onDialogCancelClick();
    }

    private OnDialogOkClickListener mOnDialogOkClickListener;

    private OnDialogCancelClickListener mOnDialogCancelClickListener;

    private String mContentMessage;

    /**
     * The close icon is shown unless setCancleBtnVisible(false) is called before creation.
     */
    private boolean mCancleBtnVisible = true;

    private String mOkText;

    private TextView mTvContent;
    private TextView mTvOk;
    private ImageView mIvClose;

    /**
     * Null or empty text keeps whatever the layout defines, so a missing string resource (which
     * ResUtils turns into an empty string) leaves the default.
     */
    private void initShow() {
        if (!TextUtils.isEmpty(mContentMessage)) {
            mTvContent.setText(mContentMessage);
        }
        if (!TextUtils.isEmpty(mOkText)) {
            mTvOk.setText(mOkText);
        }
        mIvClose.setVisibility(mCancleBtnVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void handleLayoutParams(WindowManager.LayoutParams params) {
        // Truncated to int: a 1080-pixel-wide display gives 972.
        params.width = (int) (DeviceUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    @Override
    public int bindContentView() {
        return R.layout.dlg_common;
    }

    public void setOnCancelClickListener(OnDialogCancelClickListener onDialogCancelClickListener) {
        mOnDialogCancelClickListener = onDialogCancelClickListener;
    }

    public void setOnOkClickListener(OnDialogOkClickListener onDialogOkClickListener) {
        mOnDialogOkClickListener = onDialogOkClickListener;
    }

    /**
     * Runs after super.onCreate has set the content view, so these ids resolve in dlg_common.
     */
    public void initialize() {
        mTvContent = findViewById(R.id.tv_content);
        mTvOk = findViewById(R.id.tv_dialog_confirm);
        mIvClose = findViewById(R.id.iv_dialog_cancel);
        // The listener runs before dismiss, and the dialog closes even when no listener is set.
        mTvOk.setOnClickListener((v) -> {
            if (mOnDialogOkClickListener != null) {
                mOnDialogOkClickListener.onDialogOkClick();
            }
            dismiss();
        });
        mIvClose.setOnClickListener((v) -> {
            if (mOnDialogCancelClickListener != null) {
                mOnDialogCancelClickListener.onDialogCancelClick();
            }
            dismiss();
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initShow writes to them.
        initialize();
        initShow();
    }

    /**
     * Resolved at once through ResUtils, and an unknown id stores an empty string.
     */
    public CommonDialog setContentMessage(int stringRes) {
        mContentMessage = ResUtils.getStringRes(stringRes);
        return this;
    }

    public CommonDialog setContentMessage(String contentMsg) {
        mContentMessage = contentMsg;
        return this;
    }

    public CommonDialog setOkButtonText(int stringRes) {
        mOkText = ResUtils.getStringRes(stringRes);
        return this;
    }

    public CommonDialog setOkButtonText(String okText) {
        mOkText = okText;
        return this;
    }

    public void setCancleBtnVisible(boolean cancleBtnVisible) {
        mCancleBtnVisible = cancleBtnVisible;
    }
}
