/*
 * Shows PricingVosInfo rows as item_discount views in DiscountItemHolder. Every bind hands the
 * holder its item together with the current selectedPosition and the listener given at
 * construction. setSelectedPosition stores a new choice and rebinds the whole list, so each row is
 * redrawn against the same selection value.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import app.chat.holder.DiscountItemHolder;
import app.net.bean.PricingVosInfo;

/**
 * Single-choice list of PricingVosInfo rows; the chosen row is tracked by position, not by item.
 */
public class SelectableItemAdapter extends BaseListAdapter<PricingVosInfo, RecyclerView.ViewHolder> {

    /**
     * A value of -1 means no row is chosen. The value is never adjusted when items are added or
     * removed, so it keeps pointing at the same position.
     */
    public int selectedPosition = -1; // 当前选中项的位置

    public SelectableItemAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_discount, parent);
        return new DiscountItemHolder(view);
    }


    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is used because the old position is not kept, so the previously chosen
        // row can only be redrawn by rebinding everything.
        notifyDataSetChanged(); // 刷新 RecyclerView
    }

    public View inflateItem(int layout, ViewGroup parent) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it later.
        return inflater.inflate(layout, parent, false);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, PricingVosInfo item, int position) {
        DiscountItemHolder holder1 = (DiscountItemHolder) holder;
        holder1.bind(item, selectedPosition);
        holder1.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // The base class field is returned for every position, so only DiscountItemHolder is ever
        // created.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

}
