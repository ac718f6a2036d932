package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.chat.holder.TypeHolder;
import app.net.bean.TypeItem;

/**
 * Type chips that are ticked and unticked by tapping; each item keeps its own checked flag.
 */
public class SelectableAdapter extends BaseListAdapter<TypeItem, RecyclerView.ViewHolder> {

    public SelectableAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeHolder(inflater.inflate(R.layout.item_type_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, TypeItem item, int position) {
        TypeHolder typeHolder = (TypeHolder) holder;
        typeHolder.bindType(item);
        typeHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
