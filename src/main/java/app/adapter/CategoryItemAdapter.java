/*
 * Lists AlbumBean items as item_video_collection rows, each held in a CategoryItemHolder. The
 * holder fills itself from its item and reports clicks to the listener given at construction.
 * Every position shares one view type, so a single holder kind serves the whole list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import app.chat.holder.CategoryItemHolder;
import app.net.bean.AlbumBean;

public class CategoryItemAdapter extends BaseListAdapter<AlbumBean, RecyclerView.ViewHolder> {


    public CategoryItemAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);

    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_video_collection, parent);
        return new CategoryItemHolder(view);
    }

    public View inflateItem(int layout, ViewGroup parent) {
        // Passing false lets the parent supply layout params while leaving the attaching of the
        // row to RecyclerView.
        return inflater.inflate(layout, parent, false);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, AlbumBean item, int position) {
        CategoryItemHolder holder1 = (CategoryItemHolder) holder;
        holder1.bind(context, item);
        holder1.setItemClickListener(itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base class's viewType field whatever the position, so onCreateViewHolder can
        // ignore its own viewType argument.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


}
