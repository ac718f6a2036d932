/*
 * Shows a notice fragment 90% of the screen wide that cannot be cancelled; its single confirm
 * button is the only way to close it. Cancelability is switched off after the activity is created,
 * so back presses and outside taps are ignored. A click calls the optional listener and then
 * dismisses.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavia.taohua.R;

import app.util.ScreenUtils;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView confirmView;
    public OnNoticeConfirmListener listener;

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        // Width example: 1080 px × 0.9 truncates to 972 px.
        params.width = (int) ((double) dm.widthPixels * 0.9);
    }

    @Override
    public int layoutId() {
        return R.layout.d_notice_confirm;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        confirmView = view.findViewById(R.id.confirmView);
        confirmView.setOnClickListener(this);
    }

    public final void disableCancel() {
        setCancelable(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.disableCancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirmView) {
            // Without a listener, the click still dismisses the notice.
            if (this.listener != null) {
                this.listener.onConfirm();
            }
            this.dismiss();
        }
    }

    public void setListener(OnNoticeConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnNoticeConfirmListener {

        void onConfirm();
    }

}
