package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows and the listener their holders report taps to. A
 * header row before the data and a footer row after it are shown until switched off; they carry
 * no data and are filled with the divider colour. Positions given to getItem are adapter
 * positions, so they count the header row when it is shown.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Context context;
    public LayoutInflater inflater;
    public AdapterView.OnItemClickListener itemClickListener;
    public List<T> data = new ArrayList<>();
    /** The view type of the data rows. */
    public int viewType = 0;
    public boolean showHeader = true;
    public boolean showFooter = true;
    /** Colour resource of the header and footer rows; 0 leaves them as built. */
    public int dividerColor;

    public BaseListAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setDividerColor(int colorRes) {
        this.dividerColor = colorRes;
    }

    public int getHeaderCount() {
        return showHeader ? 1 : 0;
    }

    public void addItems(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    public void clear() {
        data.clear();
    }

    public T getItem(int position) {
        return data.get(position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + data.size() + (showFooter ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int index = position - getHeaderCount();
        if (index < 0 || index >= data.size()) {
            if (dividerColor != 0) {
                holder.itemView.setBackgroundResource(dividerColor);
            }
            return;
        }
        onBindViewHolder(holder, data.get(index), position);
    }

    public abstract void onBindViewHolder(@NonNull VH holder, T item, int position);

    /** Builds a holder for a view type other than the data rows'; null when the adapter has none. */
    public abstract VH onCreateExtraViewHolder(ViewGroup parent, int viewType);

    // Row kinds for grid span lookups, the paging footer's state, row removal

    public boolean isHeader(int position) {
        return showHeader && position == 0;
    }

    public boolean isFooter(int position) {
        return showFooter && position == getItemCount() - 1;
    }

    /** Paging state the footer row shows: 1 more may come, 3 no more rows. */
    public int footerState;

    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    /** Removes the row at an adapter position (the header row counts). */
    public void removeItem(int position) {
        data.remove(position - getHeaderCount());
    }
}
