package app.ui.dialog;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

import app.util.ScreenUtils;

/**
 * Shown when the pattern already set has been drawn again in set mode: confirm turns the pattern
 * off, the other button draws a new one. onDismiss follows either, and a close without a choice.
 */
public class UnlockPatternDialog extends BaseDialogFragment implements View.OnClickListener {

    public Callback callback;

    @Override
    public int layoutId() {
        return R.layout.dlg_unlock_pattern;
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.9);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        view.findViewById(R.id.unlock_pattern_close).setOnClickListener(this);
        view.findViewById(R.id.unlock_pattern_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            if (v.getId() == R.id.unlock_pattern_close) {
                callback.onConfirm();
            } else if (v.getId() == R.id.unlock_pattern_reset) {
                callback.onCancel();
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }
}
