package app.common.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.adapter.BaseListAdapter;
import app.chat.holder.ParentCategoryViewHolder;
import app.net.bean.CategoryGroup;

/**
 * Group column of the occupation picker. The selected group is tracked by adapter position and
 * starts at the first row, whose occupations the picker shows first.
 */
public class CategoryGroupAdapter extends BaseListAdapter<CategoryGroup, RecyclerView.ViewHolder> {

    public int selectedPosition = 0;

    /** Reports a tap with the group list's id, by which the picker tells its two lists apart. */
    public AdapterView.OnItemClickListener rowClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClickListener.onItemClick(parent, view, position, R.id.primaryListView);
        }
    };

    public CategoryGroupAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_parent_category, parent);
        return new ParentCategoryViewHolder(view);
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, CategoryGroup item, int position) {
        ParentCategoryViewHolder groupHolder = (ParentCategoryViewHolder) holder;
        groupHolder.bind(item, position == selectedPosition);
        groupHolder.setItemClickListener(rowClickListener);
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
