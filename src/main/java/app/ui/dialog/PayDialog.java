package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;

/**
 * Bottom dialog that asks to pay a price in petals from the petal balance (album red packets,
 * paid posts, chat unlock). Pay hands the choice to the listener and leaves the dialog open: the
 * caller closes it once the server has answered. Only the close icon closes it here.
 */
public class PayDialog extends BottomDialog implements View.OnClickListener {

    /** The balance a price is paid from: the petals (amountType 2 of an order). */
    public static final int PAY_TYPE_BALANCE = 2;

    public TextView priceView;
    public TextView balanceView;
    public TextView payButton;
    public ImageView closeView;

    public int price;
    public double balance;
    public int tradeType;
    public PayDialogListener listener;

    public PayDialog(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.dlg_pay_balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priceView = findViewById(R.id.tv_pay_price);
        balanceView = findViewById(R.id.tv_pay_balance);
        payButton = findViewById(R.id.btn_pay_confirm);
        closeView = findViewById(R.id.iv_pay_close);
        payButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        bindPricing();
    }

    /**
     * @param price     the price in petals
     * @param balance   the petals the user has
     * @param tradeType the kind of purchase, kept for the caller's order
     */
    public void setPricing(int price, double balance, int tradeType) {
        this.price = price;
        this.balance = balance;
        this.tradeType = tradeType;
        bindPricing();
    }

    private void bindPricing() {
        if (priceView == null) {
            return;
        }
        priceView.setText(getContext().getString(R.string.pay_dialog_price, price));
        balanceView.setText(getContext().getString(R.string.pay_dialog_balance, Math.round(balance)));
    }

    public void setListener(PayDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pay_confirm) {
            if (listener != null) {
                listener.onPayTypeSelected(PAY_TYPE_BALANCE);
            }
        } else if (id == R.id.iv_pay_close) {
            dismiss();
        }
    }

    public interface PayDialogListener {

        void onPayTypeSelected(int payType);
    }
}
