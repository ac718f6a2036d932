package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;

import app.chat.holder.MediaViewHolder;
import app.net.bean.AlbumBean;

/**
 * The album tiles of the Me tab. The sixth tile carries "+N" when the album holds more items than
 * are shown (setAlbumCount).
 */
public class AlbumAdapter extends BaseListAdapter<AlbumBean, RecyclerView.ViewHolder> {

    public int albumCount;

    public AlbumAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(inflater.inflate(R.layout.item_me_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, AlbumBean item, int position) {
        MediaViewHolder mediaHolder = (MediaViewHolder) holder;
        mediaHolder.bind(context, item, albumCount);
        mediaHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
