package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;

import app.util.PictureSelectorUtil;

/**
 * The strip of picked photos or video on a publish screen. An empty LocalMedia is the "+" cell.
 * Taps report through the listener with id 0 for a cell and 1 for its delete mark.
 */
public class SelectedMediaAdapter extends BaseListAdapter<LocalMedia, RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;

    /** Layout of a media cell. */
    public int itemLayout = R.layout.item_selected_media;
    /** Position of the "+" cell, kept by the screen when it puts the cell back. */
    public int addPosition;
    public boolean showAddButton;

    public SelectedMediaAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void addItem(LocalMedia media) {
        data.add(media);
    }

    public void insertItem(int position, LocalMedia media) {
        data.add(position - getHeaderCount(), media);
    }

    public void removeItem(int position) {
        int index = position - getHeaderCount();
        if (index >= 0 && index < data.size()) {
            data.remove(index);
        }
    }

    /** The position of the "+" cell in the strip, or the one last set when there is none. */
    public int getAddPosition() {
        for (int i = 0; i < data.size(); i++) {
            if (isAddItem(data.get(i))) {
                return i + getHeaderCount();
            }
        }
        return addPosition;
    }

    public void setAddPosition(int addPosition) {
        this.addPosition = addPosition;
    }

    public boolean hasAddButton() {
        return showAddButton;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public static boolean isAddItem(LocalMedia media) {
        return media == null || TextUtils.isEmpty(media.getPath());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (position >= getHeaderCount() + data.size()) {
            return TYPE_FOOTER;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type != viewType) {
            return onCreateExtraViewHolder(parent, type);
        }
        return new MediaHolder(inflater.inflate(itemLayout, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int type) {
        View spacer = new View(parent.getContext());
        int size = parent.getResources().getDimensionPixelSize(R.dimen.selected_media_spacing);
        spacer.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(spacer) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, LocalMedia item, final int position) {
        final MediaHolder mediaHolder = (MediaHolder) holder;
        boolean isAdd = isAddItem(item);
        if (isAdd) {
            Glide.with(context).clear(mediaHolder.imageView);
            mediaHolder.imageView.setImageResource(R.drawable.ic_selected_media_add);
        } else {
            String path = item.isCompressed() && !TextUtils.isEmpty(item.getCompressPath()) ? item.getCompressPath() : item.getPath();
            Glide.with(context).load(path).centerCrop().into(mediaHolder.imageView);
        }
        mediaHolder.deleteView.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        mediaHolder.videoView.setVisibility(!isAdd && PictureSelectorUtil.isVideoMedia(item) ? View.VISIBLE : View.GONE);
        mediaHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, mediaHolder.getAdapterPosition(), 0);
                }
            }
        });
        mediaHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, mediaHolder.getAdapterPosition(), 1);
                }
            }
        });
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
        public ImageView videoView;

        public MediaHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.selected_media_image);
            deleteView = itemView.findViewById(R.id.selected_media_delete);
            videoView = itemView.findViewById(R.id.selected_media_video);
        }
    }
}
