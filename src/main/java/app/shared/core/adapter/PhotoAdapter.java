package app.shared.core.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.adapter.BaseListAdapter;
import app.chat.holder.ThumbPlaceholderHolder;
import app.net.bean.AlbumBean;

/**
 * Photo thumbnails to choose one from. Selected position: -1 shows the items marked red, -2 none,
 * any other the item at that position.
 */
public class PhotoAdapter extends BaseListAdapter<AlbumBean, RecyclerView.ViewHolder> {

    public int selectedPosition = -1;

    public PhotoAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbPlaceholderHolder(inflater.inflate(R.layout.item_album_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, AlbumBean item, int position) {
        ThumbPlaceholderHolder thumbHolder = (ThumbPlaceholderHolder) holder;
        thumbHolder.bind(context, item, selectedPosition);
        thumbHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
