package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.chat.holder.MsgTypeViewHolder;
import app.net.bean.AppraiseInfo;

/**
 * Cells of the appraisal grid: each appraisal type with how often it was given.
 */
public class ItemListAdapter extends BaseListAdapter<AppraiseInfo, RecyclerView.ViewHolder> {

    public ItemListAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MsgTypeViewHolder(inflater.inflate(R.layout.item_appraise_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, AppraiseInfo item, int position) {
        MsgTypeViewHolder typeHolder = (MsgTypeViewHolder) holder;
        typeHolder.bind(item);
        typeHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
