package app.ui.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.milavia.taohua.R;

import app.util.ScreenUtils;

/**
 * Asks before the burnt (read-once) album items are restored. Confirm reports to the listener;
 * cancel only closes.
 */
public class ResumeAlbumTipDialog extends BaseDialogFragment implements View.OnClickListener {

    public OnConfirmListener listener;

    @Override
    public int layoutId() {
        return R.layout.dlg_resume_album_tip;
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.9);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        view.findViewById(R.id.resume_album_confirm).setOnClickListener(this);
        view.findViewById(R.id.resume_album_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resume_album_confirm && listener != null) {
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
