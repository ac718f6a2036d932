/*
 * Bottom recharge sheet that shows the available gold balance and a three-column grid of price
 * options from a pay-types response, and reports the chosen price when pay is tapped. setUserInfo
 * must be called before the dialog is created, because onCreate reads it once. A tap on an option
 * updates the selected index, the adapter highlight and the pay button label. Pay notifies the
 * listener but does not dismiss the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.PricingAdapter2;
import app.net.bean.PayTypesResponse;
import app.net.bean.PricingVosInfo;
import app.util.ResourceUtil;
import app.util.ScreenUtils;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import java.util.List;

public class RechargeDialog2 extends BottomDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PayTypesResponse userInfo;
    private PricingVosInfo selectedPrice;
    private RechargeDialog.OnPricingSelectedListener listener;

    private LMRecyclerView recyclerView;
    private PricingAdapter2 adapter;
    private TextView balanceView;
    private TextView payButton;
    /**
     * Starts at 0, so paying without a tap sends the first option.
     */
    private int selectedIndex = 0;

    public RechargeDialog2(Context context) {
        super(context);
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        super.configureParams(params);
        // Height is 48 percent of the screen, e.g. 921 of 1920 px, applied after the base
        // parameters.
        params.height = (int) (app.util.ScreenUtils.getDisplayMetrics().heightPixels * 0.48);
    }

    private void showBalance() {
        // Without a response, the balance text and the grid stay empty.
        if (null == userInfo) return;

        // The balance is inserted into a localized format string.
        String s = String.format(ResourceUtil.getStringRes(R.string.available_g_amount),userInfo.availableGoldAmount);
        balanceView.setText(s);

        // 刷新选项
        List<PricingVosInfo> priceItems = userInfo.pricingVos;
        // Options are replaced only when the list is non-empty; a null or empty list keeps
        // whatever the adapter held.
        if ((null != priceItems) && (priceItems.size() > 0)) {
            adapter.clear();
            adapter.addAll(userInfo.pricingVos);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        balanceView = findViewById(R.id.balance_view);
        recyclerView = findViewById(R.id.recycler_recharge);
        payButton = findViewById(R.id.pay_now_button);
        payButton.setOnClickListener(this);

        GridLayoutManager layout = new GridLayoutManager(getContext(), 3,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);

        adapter = new PricingAdapter2(getContext(), this);
        adapter.setHeaderEnabled(false);
        adapter.setFooterEnabled(false);
        adapter.setDividerColor(R.color.divider_item_normal);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_recharge;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_now_button:
                if (null != listener) {
                    // The listener gets the option at the stored index, and the dialog remains
                    // open.
                    listener.onPricingSelected(adapter.getItem(selectedIndex));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        showBalance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        selectedPrice = adapter.getItem(position);
        // The label shows the price divided by 100 between a fixed prefix and a fixed unit.
        payButton.setText("立即支付" + selectedPrice.price / 100 + "元");
        // Keeps the adapter's own highlight position in step with selectedIndex.
        adapter.setSelectedPosition(selectedIndex);
    }

    public void setUserInfo(PayTypesResponse userInfo) {
        this.userInfo = userInfo;
    }

    public void setListener(RechargeDialog.OnPricingSelectedListener listener) {
        this.listener = listener;
    }
}
