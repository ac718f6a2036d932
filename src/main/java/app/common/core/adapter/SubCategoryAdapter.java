package app.common.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.adapter.BaseListAdapter;
import app.chat.holder.SubCategoryViewHolder;
import app.net.bean.SubCategory;

/**
 * Occupation column of the occupation picker. One occupation is chosen at a time, across all
 * groups.
 */
public class SubCategoryAdapter extends BaseListAdapter<SubCategory, RecyclerView.ViewHolder> {

    public SubCategory selectedItem;

    /** Reports a tap with the occupation list's id, by which the picker tells its two lists apart. */
    public AdapterView.OnItemClickListener rowClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClickListener.onItemClick(parent, view, position, R.id.secondaryListView);
        }
    };

    public SubCategoryAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_sub_category, parent);
        return new SubCategoryViewHolder(view);
    }

    public View inflateItem(int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    /** Checks the item and unchecks the one chosen before. */
    public void selectItem(SubCategory item) {
        if (selectedItem != null) {
            selectedItem.checked = false;
        }
        item.checked = true;
        selectedItem = item;
    }

    /** The chosen occupation, or null before the first tap. */
    public SubCategory getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, SubCategory item, int position) {
        SubCategoryViewHolder subHolder = (SubCategoryViewHolder) holder;
        subHolder.bind(item);
        subHolder.setItemClickListener(rowClickListener);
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
