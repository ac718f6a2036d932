package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import java.util.List;

import app.chat.holder.ServiceTypeViewHolder;

/**
 * Single-choice rows of the pay-type codes offered by QuantityDialog; the chosen row is kept by
 * position.
 */
public class QuantityAdapter extends BaseListAdapter<Integer, RecyclerView.ViewHolder> {

    public int selectedPosition = -1;
    public List<Integer> options;

    public QuantityAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public void setOptions(List<Integer> options) {
        this.options = options;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Redraws every row, so both the old and the new choice change. */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceTypeViewHolder(inflater.inflate(R.layout.item_pay_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Integer item, int position) {
        ServiceTypeViewHolder typeHolder = (ServiceTypeViewHolder) holder;
        typeHolder.bind(item, selectedPosition, data.size(), options);
        typeHolder.setItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
