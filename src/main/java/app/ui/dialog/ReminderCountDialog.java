/*
 * Follows the same flow as CountTipDialog with its own layout: the title depends on a flag and the
 * confirm label is formatted from a count, both read from the arguments once the dialog's window
 * exists. The button with id member reports onCancel, confirm reports onConfirm, and close only
 * dismisses. Every one of them closes the dialog.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavia.taohua.R;

import app.util.ResourceUtil;
import app.util.ScreenUtils;

public class ReminderCountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView, cancelView, confirmView;
    private ImageView closeView;

    /**
     * Not saved across recreation, so a recreated dialog reports nothing and only closes.
     */
    private ReminderListener listener;

    private boolean useAltTitle;
    private int count;

    /**
     * Used by the framework on recreation, when the stored arguments come back. Created directly,
     * it has no arguments, and requireArguments throws in onActivityCreated.
     */
    public ReminderCountDialog() {
    }

    /** The title choice and the count travel as arguments, so a recreated dialog shows them again. */
    public ReminderCountDialog(boolean useAlternativeTitle, int count) {
        Bundle args = new Bundle();
        args.putBoolean("useAltTitle", useAlternativeTitle);
        args.putInt("count", count);
        setArguments(args);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_reminder_count;
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams lp) {
        lp.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        titleView = view.findViewById(R.id.title);
        cancelView = view.findViewById(R.id.member);
        confirmView = view.findViewById(R.id.confirm);
        closeView = view.findViewById(R.id.close);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each reporting branch calls the listener before dismissing, so the callback runs while
        // the dialog is still showing.
        switch (v.getId()) {

            case R.id.confirm: {
                if (listener != null) listener.onConfirm();
                dismiss();
            }break;

            case R.id.member: {
                if (listener != null) listener.onCancel();
                dismiss();
            }break;

            case R.id.close: {
                dismiss();
            }break;
        }
    }

    public void setListener(ReminderListener listener) {
        this.listener = listener;
    }

    private void updateTexts() {
        titleView.setText( useAltTitle ? R.string.title_get_a_match_count_tip_alt : R.string.match_count_reminder_title);
        confirmView.setText(String.format(ResourceUtil.getStringRes(R.string.str_second), count));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // updateTexts needs the views bound in onCreateView, which comes before this callback, so
        // the texts are set here and not in the constructor.
        useAltTitle = requireArguments().getBoolean("useAltTitle");
        count = requireArguments().getInt("count");
        updateTexts();
    }

    public interface ReminderListener {
        void onConfirm();
        void onCancel();
    }
}
