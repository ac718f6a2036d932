package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import java.util.HashMap;

import app.chat.holder.CityHolder;
import app.net.bean.RegionInfo;

/**
 * City column of the city picker: the cities of the selected province, each checked or not.
 */
public class CityAdapter extends BaseListAdapter<RegionInfo, RecyclerView.ViewHolder> {

    /** Reports a tap with the city list's id, by which the picker tells its two lists apart. */
    public AdapterView.OnItemClickListener rowClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClickListener.onItemClick(parent, view, position, R.id.city_list);
        }
    };

    public CityAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_city, parent);
        return new CityHolder(view);
    }

    public View inflateItem(int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    /** The checked cities among the shown ones, keyed by city_code. */
    public HashMap<String, RegionInfo> getSelectedCities() {
        HashMap<String, RegionInfo> cities = new HashMap<>();
        for (RegionInfo city : data) {
            if (city.checked) {
                cities.put(city.city_code, city);
            }
        }
        return cities;
    }

    public int getSelectedCount() {
        return getSelectedCities().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, RegionInfo item, int position) {
        CityHolder cityHolder = (CityHolder) holder;
        cityHolder.bindCity(item);
        cityHolder.setOnItemClickListener(rowClickListener);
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
