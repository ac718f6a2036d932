/*
 * Collects a typed amount in a dialog that is ninety percent of the screen wide and hands it to a
 * registered callback as an int. Confirming runs the text through an empty check and a lower
 * bound, then notifies the callback and closes. The close icon hides the soft keyboard first and
 * then dismisses without notifying. The callback is optional, so a valid entry still closes the
 * dialog when none is set.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ScreenUtils;
import app.util.ToastUtil;

import com.milavia.taohua.R;

public class AmountInputDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView confirmButton;
    private ImageView closeButton;
    private EditText amountInput;
    private AmountCallback listener;

    public AmountInputDialog() {
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_custom_input;
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        // Sets the width only and leaves the height as the base class sets it; a 1080 px wide
        // screen gives 972.
        params.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    private void hideKeyboard() {
        // Needs the fragment attached to an activity, because getActivity supplies the system
        // service.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
        amountInput.clearFocus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOkAmount:
                String amount = amountInput.getText().toString();
                // Empty text keeps the dialog open and shows a hint toast.
                if (TextUtils.isEmpty(amount)) {
                    ToastUtil.showToastRes(R.string.enter_amount_first);
                    return;
                }
                // Any value under 10, such as "9.5", is refused and the dialog stays open, while
                // "10" passes.
                if(Double.valueOf(amount) < 10.0) {
                    ToastUtil.showToast("请设置10的倍数！");
                    return;
                }
                if(Double.valueOf(amount) < 0.0) {
                    ToastUtil.showToast("请设置金额大于0！");
                    return;
                }
                if (null != listener) {
                    // The typed text is passed on as a whole number with any fraction dropped,
                    // e.g. "30" gives 30 and "30.5" gives 30.
                    listener.onAmountEntered(Double.valueOf(amount).intValue());
                }
                // Reached only after the checks pass, so invalid input never closes the dialog.
                dismiss();
                break;
            case R.id.ivCancel:
                // Hiding the keyboard before dismissing keeps it from lingering over the host
                // screen.
                hideKeyboard();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        amountInput = view.findViewById(R.id.edt_amount);
        confirmButton = view.findViewById(R.id.tvOkAmount);
        closeButton = view.findViewById(R.id.ivCancel);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    public void setListener(AmountCallback listener) {
        this.listener = listener;
    }

    /**
     * Single-method callback that receives the entered amount already truncated to an int.
     */
    static public interface AmountCallback {
        void onAmountEntered(int amount);
    }
}
