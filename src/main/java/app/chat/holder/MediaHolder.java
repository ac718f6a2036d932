/*
 * Binds one cell of a media picker grid. A blank path turns the cell into a fixed add-photo tile,
 * and any other path loads that image with a remove button and, for checked items, a selected
 * mark. Clicks on the remove icon and on the whole cell both go to one
 * AdapterView.OnItemClickListener with the adapter position as the index. The id argument tells
 * them apart: 1 for remove, 0 for the cell.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import app.util.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class MediaHolder extends BaseViewHolder implements View.OnClickListener {
    public RoundRectImageView photoView;
    public ImageView removeIcon;
    public ImageView selectedIcon;
    public AdapterView.OnItemClickListener itemClickListener;

    public MediaHolder(@NonNull View itemView) {
        super(itemView);
        photoView = itemView.findViewById(R.id.iv_avatar);
        removeIcon = itemView.findViewById(R.id.iv_remove);
        selectedIcon = itemView.findViewById(R.id.iv_selected);
        removeIcon.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The remove icon has its own listener, so its tap is handled here and does not also fire
        // itemView's listener; only this branch reports id 1.
        if (v.getId() == R.id.iv_remove) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }
    }

    /**
     * Every branch sets the visibility of both icons and the scale type, because a recycled holder
     * may still show the state of an earlier item.
     */
    public void bindMedia(Context context, LocalMedia media) {
        if (TextUtils.isEmpty(media.getPath())) {
            removeIcon.setVisibility(View.GONE);
            selectedIcon.setVisibility(View.GONE);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Clearing any pending Glide request first stops an earlier load for this recycled
            // view from replacing the add-photo resource when it finishes.
            Glide.with(context).clear(photoView);
            photoView.setImageResource(R.mipmap.album_add_photo);
        } else {
            removeIcon.setVisibility(View.VISIBLE);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Checked items load through ImageLoader with an extra argument of 50, while unchecked
            // ones go straight to Glide with a center crop.
            if (media.isChecked()) {
                selectedIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(context, photoView, media.getPath(), 50);
            } else {
                selectedIcon.setVisibility(View.GONE);
                ((RequestBuilder) Glide.with(context).load(media.getPath()).centerCrop()).into(photoView);
            }
        }
    }
}
