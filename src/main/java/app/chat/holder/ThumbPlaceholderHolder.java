/*
 * Same row behaviour as ThumbHolder, except that the thumbnail loads with default_temp passed as a
 * placeholder resource. Row taps go to an OnItemClickListener with id 0. The check mark comes from
 * the selectPosition passed to bind and the item's red flag.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;

import app.net.bean.AlbumBean;
import app.util.ImageLoader;

/**
 * 缩略图
 */
public class ThumbPlaceholderHolder extends BaseViewHolder implements View.OnClickListener {

    public ImageView photoView;
    public ImageView checkIcon;
    public TextView ownerMark;

    public AdapterView.OnItemClickListener itemClickListener;

    public ThumbPlaceholderHolder(@NonNull View itemView) {
        super(itemView);
        photoView = itemView.findViewById(R.id.thumb_ImageView);
        checkIcon = itemView.findViewById(R.id.check_ImageView);
        ownerMark = itemView.findViewById(R.id.flag_TextView);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        AdapterView.OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            // Nothing is sent while no listener is set.
            listener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(Context context, AlbumBean albumBean, int selectPosition) {
        // default_temp is passed as the placeholder resource, alongside the thumbnail URL.
        ImageLoader.getInstance().loadImageWithPlaceholder(context, photoView, albumBean.thumImageUrl,
                R.mipmap.default_temp);

        // The red flag counts only when selectPosition is negative and not -2. Otherwise the
        // position decides, so selectPosition 3 on the row at position 5 shows unchecked even when
        // red is true.
        boolean selected = albumBean.red;
        if (selectPosition >= 0) {
            if (selectPosition == getAdapterPosition()) {
                selected = true;
            } else {
                selected = false;
            }
        } else if (selectPosition == -2) {
            selected = false;
        }

        checkIcon.setImageResource(selected ? R.mipmap.ic_photo_check : R.mipmap.ic_photo_uncheck);
        // The badge follows markOwner alone, separate from the check mark.
        ownerMark.setVisibility(albumBean.markOwner ? View.VISIBLE : View.GONE);
    }
}
