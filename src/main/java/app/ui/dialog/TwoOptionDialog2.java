/*
 * Shows a bottom sheet with two action buttons and a cancel row. onCreate binds the views and then
 * sets the first button's label from showAlternate, so setShowAlternate must be called before the
 * dialog is created. Both action buttons go through notifyChoice, which reports 1 or 2 to the
 * listener and closes the sheet; cancel closes it without a callback.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

public class TwoOptionDialog2 extends BottomDialog implements View.OnClickListener {
    public boolean showAlternate;
    public TextView firstButton;
    public TextView secondButton;
    public TextView cancelView;
    public OnChoiceListener listener;

    public TwoOptionDialog2(@NonNull Context context) {
        super(context);
    }

    @Override
    public int layoutId() {
        return R.layout.d_relation_toggle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bindViews();
        this.updateTitle();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelView) {
            this.dismiss();
        } else if (id == R.id.secondButton) {
            this.notifyChoice(2);
        } else if (id == R.id.firstButton) {
            this.notifyChoice(1);
        }
    }

    public final void updateTitle() {
        // With showAlternate true the button shows the unfollow string, otherwise the follow
        // string. The second button's label is never changed here.
        this.firstButton.setText(this.showAlternate ? R.string.t_com_relation_unfollow : R.string.t_com_relation_follow);
    }

    public final void bindViews() {
        this.firstButton = findViewById(R.id.firstButton);
        this.secondButton = findViewById(R.id.secondButton);
        this.cancelView = findViewById(R.id.cancelView);
        this.firstButton.setOnClickListener(this);
        this.secondButton.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }

    /**
     * Dismisses whether or not a listener is set, so every action button click closes the sheet.
     */
    public final void notifyChoice(int which) {
        if (this.listener != null) {
            this.listener.onChoice(which);
        }
        this.dismiss();
    }

    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public void setShowAlternate(boolean showAlternate) {
        this.showAlternate = showAlternate;
    }

    public interface OnChoiceListener {

        void onChoice(int which);
    }
}
