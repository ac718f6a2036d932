/*
 * Shows a single-button confirmation fragment at 90% of the screen width that back presses and
 * outside taps cannot dismiss. Cancelability is turned off once the activity is created, which
 * leaves the confirm button as the only way out. That button notifies the optional listener before
 * dismissing.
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

public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView confirmView;
    public OnConfirmListener listener;

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        // On a 1080 px wide display this gives (int)(1080 × 0.9) = 972 px.
        params.width = (int) ((double) dm.widthPixels * 0.9);
    }

    @Override
    public int layoutId() {
        return R.layout.d_com_confirm;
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
        disableCancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirmView) {
            // With no listener set, the click only dismisses the dialog.
            if (this.listener != null) {
                this.listener.onConfirm();
            }
            this.dismiss();
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {

        void onConfirm();
    }

}
