/*
 * Shows a fixed layout whose only control is a close icon that dismisses the dialog; the icon is
 * wired when the dialog is created.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milavia.taohua.R;

public class CloseOnlyDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeButton;

    public CloseOnlyDialog(Context context) {
        super(context);
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_close_only;
    }

    /**
     * Called from onCreate after super.onCreate, so the icon is looked up once per creation.
     */
    private void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }
}
