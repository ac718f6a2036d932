/*
 * Offers recharge price tiers from a PayTypesResponse in a three-column bottom sheet and reports
 * the chosen tier when the pay button is tapped. onCreate wires the views and adapter, then loads
 * pricing, so setPricing must be called before the dialog is created. Tapping a tier records it,
 * marks it in the adapter and rewrites the pay button label. The pay button passes the selection
 * to the listener without closing the sheet; only the close icon dismisses it.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import app.adapter.PricingAdapter;
import app.net.bean.PayTypesResponse;
import app.net.bean.PricingVosInfo;
import app.util.ToastUtil;

import java.util.List;

public class RechargeDialog extends BottomDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public TextView payButton;
    public LMRecyclerView recyclerView;
    public ImageView closeView;

    public PayTypesResponse pricing;
    /**
     * Stays null when pricing or its tier list is missing or empty. In that case the pay button
     * shows a toast instead of calling the listener.
     */
    public PricingVosInfo selectedPricing;
    public PricingAdapter adapter;
    public OnPricingSelectedListener listener;

    public RechargeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void configureParams(WindowManager.LayoutParams params) {
        super.configureParams(params);
        // The height follows the content instead of any fixed height the superclass set.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int layoutId() {
        return R.layout.d_recharge_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bindViews();
        this.loadPricing();
    }

    public final void loadPricing() {
        // Null pricing leaves the list empty and keeps the button label from the layout.
        if (pricing == null) {
            return;
        }
        List<PricingVosInfo> pricingInfoList = pricing.pricingVos;
        if (pricingInfoList != null && pricingInfoList.size() > 0) {
            adapter.clear();
            adapter.setItems(pricing.pricingVos);
            /* 默认选中第二个价位，仅有一个价位时选中第一个 */
            int defaultIndex = pricingInfoList.size() > 1 ? 1 : 0;
            adapter.setSelected(defaultIndex);
            this.selectedPricing = adapter.getItem(defaultIndex);
            adapter.notifyDataSetChanged();

            // The label shows the price of the default tier divided by 100, inside the fixed pay
            // text.
            this.payButton.setText("支付" + adapter.getItem(defaultIndex).price / 100 + "元");
        }
    }

    public final void bindViews() {
        this.recyclerView = findViewById(R.id.pricingRecyclerView);
        this.payButton = this.findViewById(R.id.payButton);
        this.payButton.setOnClickListener(this);
        this.closeView = this.findViewById(R.id.rechargeCloseView);
        this.closeView.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3,
                LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);

        this.adapter = new PricingAdapter(getContext(), this);
        this.adapter.setLoadMoreEnabled(false);
        this.adapter.setShowFooter(false);
        this.adapter.setBackgroundColorRes(R.color.transparent);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.payButton) {
            if (this.selectedPricing != null) {
                if (this.listener != null) {
                    // The sheet stays open after the listener runs; the caller or the close icon
                    // must dismiss it.
                    this.listener.onPricingSelected(this.selectedPricing);
                }
            } else {
                ToastUtil.showToast("请选择充值金额!");
            }
        } else if (id == R.id.rechargeCloseView) {
            this.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is kept in two places: this field feeds the pay button, and
        // adapter.setSelected drives the highlight.
        this.selectedPricing = this.adapter.getItem(position);
        adapter.setSelected(position);
        this.payButton.setText("支付" + this.selectedPricing.price / 100 + "元");
    }

    public void setPricing(PayTypesResponse pricing) {
        this.pricing = pricing;
    }

    public void setListener(OnPricingSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPricingSelectedListener {

        void onPricingSelected(PricingVosInfo pricingInfo);
    }
}
