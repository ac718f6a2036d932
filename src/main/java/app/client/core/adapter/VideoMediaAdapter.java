package app.client.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;

import app.adapter.BaseListAdapter;
import app.chat.holder.MediaHolder;

/**
 * The picked video of the goddess certification screen (an item with an empty path is the add
 * cell). Its row stays hidden and hands no taps on: the screen's cover block shows the video, and
 * its + and ✕ act on it.
 */
public class VideoMediaAdapter extends BaseListAdapter<LocalMedia, MediaHolder> {

    /** Whether the row still offers its add cell; false once a video fills it. */
    public boolean showAdd = true;

    public VideoMediaAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public void addItem(LocalMedia media) {
        data.add(media);
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_goddess_video, parent, false);
        return new MediaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, LocalMedia item, int position) {
        holder.bindMedia(context, item);
    }

    @Override
    public MediaHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
