package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import java.util.List;

import app.chat.holder.PriceViewHolder;
import app.net.bean.PricingVosInfo;

/**
 * Price options; until one is chosen the server's highlighted option is drawn as chosen.
 */
public class PricingAdapter extends BaseListAdapter<PricingVosInfo, RecyclerView.ViewHolder> {

    public int selectedPosition = -1;

    public PricingAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    // The pricing screens (RechargeDialog, MemberCenterActivity, WomenVipActivity) set the list
    // up under these names.

    public void setItems(List<PricingVosInfo> items) {
        addItems(items);
    }

    /** Their first switch after construction: the header row. */
    public void setLoadMoreEnabled(boolean enabled) {
        setShowHeader(enabled);
    }

    public void setBackgroundColorRes(int colorRes) {
        setDividerColor(colorRes);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PriceViewHolder(inflater.inflate(R.layout.item_price_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, PricingVosInfo item, int position) {
        PriceViewHolder priceHolder = (PriceViewHolder) holder;
        priceHolder.bind(item, selectedPosition);
        priceHolder.setItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
