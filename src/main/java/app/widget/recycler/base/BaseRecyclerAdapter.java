package app.widget.recycler.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter over a list: one row per item, and each row bound with its item and view type.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> data;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item, int position, int itemType);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, data.get(position), position, getItemViewType(position));
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
