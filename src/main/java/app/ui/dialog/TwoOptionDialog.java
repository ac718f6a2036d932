/*
 * Anchored popup with two text options. A tap on either calls the matching listener method and
 * then dismisses the popup.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;

public class TwoOptionDialog extends AnchorPopup implements View.OnClickListener {

    private TextView firstOption;
    private TextView secondOption;

    private TwoOptionListener listener;

    public TwoOptionDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View view) {
        // This only wires up the clicks; unlike AlbumOptionDialog, neither option is hidden based
        // on the user profile.
        firstOption = view.findViewById(R.id.first);
        secondOption = view.findViewById(R.id.second);

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);

    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_two_option;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap only closes the popup.
        switch (v.getId()) {
            case R.id.first: {
                if (listener != null) listener.onFirstClick();
                dismiss();
            }break;
            case R.id.second: {
                if (listener != null) listener.onSecondClick();
                dismiss();
            }break;
        }
    }

    @Override
    protected double getWidthRatio() {
        return 0;
    }

    @Override
    protected double getHeightRatio() {
        return 0;
    }

    public void setListener(TwoOptionListener listener) {
        this.listener = listener;
    }

    public interface TwoOptionListener {
        void onFirstClick();

        void onSecondClick();
    }
}
