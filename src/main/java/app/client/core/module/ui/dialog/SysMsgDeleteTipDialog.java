package app.client.core.module.ui.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.ui.dialog.BaseDialogFragment;
import app.util.ScreenUtils;

/** Asks before a system notice is deleted: cancel closes it, confirm calls the listener first. */
public class SysMsgDeleteTipDialog extends BaseDialogFragment implements View.OnClickListener {

    public OnConfirmListener listener;

    @Override
    protected int layoutId() {
        return R.layout.d_com_confirm2;
    }

    @Override
    protected void bindViews(View view) {
        TextView titleView = view.findViewById(R.id.confirmTitleView);
        TextView messageView = view.findViewById(R.id.confirmMessageView);
        titleView.setVisibility(View.GONE);
        messageView.setText(R.string.sys_msg_delete_tip);
        view.findViewById(R.id.confirmCancelView).setOnClickListener(this);
        view.findViewById(R.id.confirmView).setOnClickListener(this);
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams params) {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        params.width = (int) ((double) dm.widthPixels * 0.8);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmView && listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
