/*
 * Shows a fragment dialog with a message plus a left and a right button; each button reports its
 * own callback and then dismisses. The setters store the message and the highlight flag, which are
 * applied once, after the activity is created, so both must be set before showing.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavia.taohua.R;

public class TwoButtonDialog extends BaseDialogFragment implements View.OnClickListener{
    public boolean highlightConfirm;
    public String message;
    public TextView titleView;
    public TextView leftButton;
    public TextView rightButton;
    public OnActionListener listener;

    @Override
    public int layoutId() {
        return R.layout.d_two_button;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // The message goes into the view with id messageView, held in the field titleView.
        this.titleView = view.findViewById(R.id.messageView);
        this.leftButton = view.findViewById(R.id.leftButton);
        this.rightButton = view.findViewById(R.id.rightButton);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.refreshContent();
    }

    public final void refreshContent() {
        // A null message shows empty text, because the text is set unconditionally.
        this.titleView.setText(this.message);
        // With highlightConfirm true the right button shows t_com_release_now, otherwise t_com_ok.
        // The left button keeps its layout text.
        this.rightButton.setText(this.highlightConfirm ? R.string.t_com_release_now : R.string.t_com_ok);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftButton) {
            if (this.listener != null) {
                this.listener.onLeftClick();
            }
            this.dismiss();
        } else if (id == R.id.rightButton) {
            if (this.listener != null) {
                this.listener.onRightClick();
            }
            this.dismiss();
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHighlightConfirm(boolean highlightConfirm) {
        this.highlightConfirm = highlightConfirm;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {

        void onLeftClick();

        void onRightClick();
    }
}
