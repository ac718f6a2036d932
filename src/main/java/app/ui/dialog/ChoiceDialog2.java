/*
 * Bottom-anchored dialog with two choices that reports 1 for the first option or 2 for the second
 * to a callback and then closes. Cancel closes without notifying. Views are looked up in onCreate
 * right after super.onCreate, so they stay null until the dialog is created.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;

public class ChoiceDialog2 extends BottomDialog implements View.OnClickListener {

    private TextView firstOption, secondOption, cancelButton;
    private ChoiceCallback listener;

    public ChoiceDialog2(Context context) {
        super(context);
    }

    public void setListener(ChoiceCallback listener) {
        this.listener = listener;
    }

    private void initViews() {
        firstOption = findViewById(R.id.tv_first_option);
        secondOption = findViewById(R.id.tv_second_option);
        cancelButton = findViewById(R.id.tvCancel);

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_first_option:
                if (null != listener) {
                    // Notification comes before dismiss, so the callback runs while the dialog is
                    // still showing.
                    listener.onChoice(1);
                }
                dismiss();
                break;
            case R.id.tv_second_option:
                if (null != listener) {
                    listener.onChoice(2);
                }
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_select;
    }

    /**
     * Receives which option was picked, 1 or 2, and is never called for the cancel button.
     */
    public static interface ChoiceCallback {
        void onChoice(int which);
    }
}
