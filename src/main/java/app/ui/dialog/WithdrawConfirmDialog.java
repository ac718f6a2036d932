package app.ui.dialog;

import android.content.Context;

import com.milavia.taohua.R;

/**
 * Asks the user to confirm a petal withdrawal of the amount the server offers
 * (WithDrawalActivity). Cancel only closes it; confirm calls the listener and closes it.
 */
public class WithdrawConfirmDialog extends ConfirmDialog2 {

    public WithdrawConfirmDialog(Context context) {
        super(context);
        setTitle(R.string.withdraw_confirm_title);
    }

    public void setAmount(String amount) {
        setMessage(getContext().getString(R.string.withdraw_confirm_amount, amount));
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public interface OnConfirmListener {

        void onConfirm();
    }
}
