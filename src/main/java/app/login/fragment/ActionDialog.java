/*
 * Shows a full-width dialog pinned to the bottom of the screen, with close, cancel and confirm
 * controls. Close and cancel dismiss it, while confirm is only passed on to a ConfirmListener set
 * by the caller. Views are bound in bindViews, a tip dialog is built once the host activity
 * exists, and the window placement is applied in onStart.
 */
package app.login.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavia.taohua.R;

import app.ui.dialog.BaseDialogFragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class ActionDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView closeIcon;
    public TextView cancelText;
    public TextView confirmText;

    public QMUITipDialog dialog;
    /**
     * Optional. When it is null, tapping confirm does nothing. Assign it through setListener
     * before the user can tap.
     */
    public ConfirmListener listener;

    public static ActionDialog newInstance() {
        return new ActionDialog();
    }

    @Override
    public int layoutId() {
        return R.layout.layout_del_refuse_block;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        closeIcon = view.findViewById(R.id.iv_close);
        cancelText = view.findViewById(R.id.tv_cancel);
        confirmText = view.findViewById(R.id.tv_confirm);

        // All three views share this fragment as their click listener, and onClick routes each
        // click by view id.
        closeIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        dialog = builder.create();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (null != listener) {
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted here because the dialog window exists once the dialog has
        // started. Clearing the decor padding and the background lets the layout span the full
        // screen width along the bottom edge.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
