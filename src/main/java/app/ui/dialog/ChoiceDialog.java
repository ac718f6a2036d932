/*
 * Shows a bottom sheet with two options and a cancel row. Callers set whether each option is
 * enabled, and set a listener, before the dialog is created. onCreate then binds the views and
 * applies those flags once, greying out and disabling any option that is off. Tapping an enabled
 * option reports 1 or 2 to the listener and closes the sheet, while cancel closes it without a
 * callback.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

import app.util.ResourceUtil;

public class ChoiceDialog extends BottomDialog implements View.OnClickListener {
    public TextView firstOption;
    public TextView secondOption;
    public TextView cancelView;
    /**
     * Both flags default to false, so an option stays grey and unclickable unless its setter is
     * called with true before onCreate.
     */
    public boolean firstEnabled;
    public boolean secondEnabled;
    public OnOptionSelectedListener listener;

    public ChoiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int layoutId() {
        return R.layout.d_choice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }

    public final void bindViews() {
        firstOption = findViewById(R.id.firstOption);
        secondOption = findViewById(R.id.secondOption);
        cancelView = findViewById(R.id.cancelView);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        updateOptionStates();
    }

    /**
     * Only bindViews calls this, so flag changes made after onCreate do not show on screen until
     * this method runs again.
     */
    public final void updateOptionStates() {
        // 不可用的选项置灰并禁止点击
        firstOption.setTextColor(this.firstEnabled ? ResourceUtil.getColor(R.color.colorPrimary) :
                ResourceUtil.getColor(R.color.text_color_666666));
        firstOption.setEnabled(this.firstEnabled);
        secondOption.setTextColor(this.secondEnabled ? ResourceUtil.getColor(R.color.colorPrimary) :
                ResourceUtil.getColor(R.color.text_color_666666));
        secondOption.setEnabled(this.secondEnabled);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.firstOption:
                if (this.listener != null) {
                    // Option indices are 1-based: the first option reports 1 and the second
                    // reports 2.
                    this.listener.onOptionSelected(1);
                }
                this.dismiss();
                break;
            case R.id.secondOption:
                if (this.listener != null) {
                    this.listener.onOptionSelected(2);
                }
                this.dismiss();
                break;
            case R.id.cancelView:
                this.dismiss();
                break;
        }
    }

    public void setFirstEnabled(boolean enabled) {
        this.firstEnabled = enabled;
    }

    public void setSecondEnabled(boolean enabled) {
        this.secondEnabled = enabled;
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectedListener {

        void onOptionSelected(int optionIndex);
    }
}
