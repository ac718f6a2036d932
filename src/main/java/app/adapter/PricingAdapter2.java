package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import java.util.List;

import app.chat.holder.ProductHolder;
import app.net.bean.PricingVosInfo;

/**
 * Price options of the recharge sheet; only the chosen row is highlighted.
 */
public class PricingAdapter2 extends BaseListAdapter<PricingVosInfo, RecyclerView.ViewHolder> {

    public int selectedPosition = -1;

    public PricingAdapter2(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    // RechargeDialog2 sets the list up under these names.

    public void addAll(List<PricingVosInfo> items) {
        addItems(items);
    }

    public void setHeaderEnabled(boolean enabled) {
        setShowHeader(enabled);
    }

    public void setFooterEnabled(boolean enabled) {
        setShowFooter(enabled);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(inflater.inflate(R.layout.item_product_price, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, PricingVosInfo item, int position) {
        ProductHolder productHolder = (ProductHolder) holder;
        productHolder.bind(item, selectedPosition);
        productHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
