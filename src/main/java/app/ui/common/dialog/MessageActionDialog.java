package app.ui.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.milavia.taohua.R;

import app.ui.dialog.BaseDialogFragment;

/**
 * Bottom sheet of the actions on a long-pressed chat message: copy (text only), revoke (own
 * messages only), delete, cancel. Each action closes the sheet after telling the listener.
 */
public class MessageActionDialog extends BaseDialogFragment implements View.OnClickListener {

    public boolean canCopy;
    public boolean canRevoke;
    public MessageActionListener listener;

    @Override
    protected int layoutId() {
        return R.layout.dlg_message_action;
    }

    @Override
    protected void bindViews(View view) {
        View copyView = view.findViewById(R.id.message_action_copy);
        View revokeView = view.findViewById(R.id.message_action_revoke);
        copyView.setVisibility(canCopy ? View.VISIBLE : View.GONE);
        revokeView.setVisibility(canRevoke ? View.VISIBLE : View.GONE);
        copyView.setOnClickListener(this);
        revokeView.setOnClickListener(this);
        view.findViewById(R.id.message_action_delete).setOnClickListener(this);
        view.findViewById(R.id.message_action_cancel).setOnClickListener(this);
    }

    @Override
    protected void configureWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null) {
            if (id == R.id.message_action_copy) {
                listener.onCopy();
            } else if (id == R.id.message_action_revoke) {
                listener.onRevoke();
            } else if (id == R.id.message_action_delete) {
                listener.onDelete();
            }
        }
        dismiss();
    }

    public void setCanCopy(boolean canCopy) {
        this.canCopy = canCopy;
    }

    public void setCanRevoke(boolean canRevoke) {
        this.canRevoke = canRevoke;
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public interface MessageActionListener {
        void onDelete();

        void onCopy();

        void onRevoke();
    }
}
