/*
 * Binds one cell in a grid of album media. It sizes the cell to a third of the screen width and
 * loads the thumbnail. It then overlays a play icon for videos, a fire or red icon, an audit or
 * fire status label, an owner tag, and a "+N" badge for items beyond the first six. Any tap on the
 * cell reports id 0 to the AdapterView.OnItemClickListener set with setOnItemClickListener.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.milavia.taohua.R;

import app.net.bean.AlbumBean;
import app.util.ImageLoader;

import com.bumptech.glide.Glide;

public class MediaViewHolder extends BaseViewHolder implements View.OnClickListener {
    public QMUIRadiusImageView imageView;
    public TextView statusText;
    public ImageView auditIcon;
    public TextView ownerTag;
    public ImageView fireIcon;
    public TextView moreCountText;
    public ImageView playIcon;
    public AdapterView.OnItemClickListener itemClickListener;

    public MediaViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_thum);
        statusText = itemView.findViewById(R.id.tv_status);
        auditIcon = itemView.findViewById(R.id.iv_status);
        ownerTag = itemView.findViewById(R.id.tv_owner_tag);
        fireIcon = itemView.findViewById(R.id.iv_fire_status);
        moreCountText = itemView.findViewById(R.id.tv_more_count);
        playIcon = itemView.findViewById(R.id.iv_play);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {

        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }

    }


    public void bind(Context context, AlbumBean albumBean, int count) {

        // fileType 2 gets the play icon; it is hidden again further down when this cell carries
        // the "+N" overlay.
        playIcon.setVisibility(albumBean.fileType == 2 ? View.VISIBLE : View.GONE);

        // Despite its name, reqHeight holds the screen width; the cell width is a third of it, for
        // example 360 pixels on a 1080-pixel-wide screen.
        int reqHeight = context.getResources().getDisplayMetrics().widthPixels;
        int reqWidth = context.getResources().getDisplayMetrics().heightPixels;
        int imageWidth = (int) (reqHeight / 3);
        ViewGroup.LayoutParams imageParms = imageView.getLayoutParams();
        imageParms.width = imageWidth;
        imageView.setLayoutParams(imageParms);
        Glide.with(context).load(albumBean.thumImageUrl).placeholder(R.drawable.img_mask_round_layer).centerCrop().into(imageView);

        boolean isShowIcon = false;
        boolean isShowStatus = false;

        if (albumBean.fire) {
            fireIcon.setImageResource(R.drawable.ic_fire);
            isShowIcon = true;
        }

        // When both fire and red are set, this later call wins, so the red icon replaces the fire
        // icon.
        if (albumBean.red) {
            fireIcon.setImageResource(R.drawable.ic_avail_invitation);
            isShowIcon = true;
        }

        fireIcon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);

        // Audit status 1 and 11 show the audit icon with their own label and background; any other
        // value hides the icon and leaves statusText untouched, and its visibility is decided only
        // by isShowStatus at the end.
        switch (albumBean.auditStatus) {
            case 1:
                auditIcon.setVisibility(View.VISIBLE);
                statusText.setText(R.string.media_audit);
                statusText.setBackgroundResource(R.drawable.ic_status_bg);
                isShowStatus = true;
                break;
            case 11:
                auditIcon.setVisibility(View.VISIBLE);
                statusText.setText(R.string.dialog_audit_failed);
                statusText.setBackgroundResource(R.drawable.ic_status_bg);
                isShowStatus = true;
                break;
            default:
                auditIcon.setVisibility(View.GONE);
                break;
        }

        // Fire overrides the audit label and background: with red also set it shows time_photo for
        // fileType 1 and time_video for anything else, and without red it shows fire. It also
        // issues a second image load from blurImageUrl into the same view.
        if (albumBean.fire) {
            if (albumBean.red) {
                if (albumBean.fileType == 1) {
                    statusText.setText(R.string.time_photo);
                } else {
                    statusText.setText(R.string.time_video);
                }
            } else {
                statusText.setText(R.string.fire);
            }
            statusText.setBackgroundResource(R.drawable.ic_status_fire_bg);
            ImageLoader.getInstance().loadImageWithPlaceholder(context, imageView, albumBean.blurImageUrl, R.drawable.img_mask_round_layer);
            isShowStatus = true;
        }

        statusText.setVisibility(isShowStatus ? View.VISIBLE : View.GONE);
        ownerTag.setVisibility(albumBean.markOwner ? View.VISIBLE : View.GONE);

        // count is the total number of items and only six cells are shown, so with count 9 the
        // badge reads "+3"; it appears only on the cell at adapter position 5, the sixth.
        int moreCount = count - 6;
        if (moreCount > 0) {
            moreCountText.setText("+" + moreCount);
            moreCountText.setVisibility(getAdapterPosition() == 5 ? View.VISIBLE : View.GONE);

            if (getAdapterPosition() == 5) {
                if (albumBean.fileType == 2) {
                    playIcon.setVisibility(View.GONE);
                }
            }

        } else {
            moreCountText.setVisibility(View.GONE);
        }
    }

}
