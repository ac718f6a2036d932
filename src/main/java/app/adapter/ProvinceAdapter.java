package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.chat.holder.RegionHolder;
import app.net.bean.CountryRegion;

/**
 * Province column of the city picker. The selected province is tracked by adapter position and
 * starts at the first row, whose cities the picker shows first.
 */
public class ProvinceAdapter extends BaseListAdapter<CountryRegion, RecyclerView.ViewHolder> {

    public int selectedPosition = 0;

    /** Reports a tap with the province list's id, by which the picker tells its two lists apart. */
    public AdapterView.OnItemClickListener rowClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClickListener.onItemClick(parent, view, position, R.id.province_list);
        }
    };

    public ProvinceAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_region, parent);
        return new RegionHolder(view);
    }

    public View inflateItem(int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, CountryRegion item, int position) {
        RegionHolder regionHolder = (RegionHolder) holder;
        regionHolder.bindRegion(item, position == selectedPosition);
        regionHolder.setOnItemClickListener(rowClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
