/*
 * Binds one album entry, a photo or a video, to a grid cell. The cell has a square cover sized to
 * a third of the screen width, a flag icon, a status title with a badge, a video icon and an owner
 * mark. The adapter creates the holder and sets the click listener, then calls bind for each
 * position. Because bind sets the visibility of every optional view each time, a recycled cell
 * keeps nothing from an earlier album. Taps go to the listener with id 0.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.bumptech.glide.Glide;
import com.milavia.taohua.R;

import app.net.bean.AlbumBean;
import app.util.ImageLoader;

public class CategoryItemHolder extends BaseViewHolder implements View.OnClickListener {
    public QMUIRadiusImageView coverView;
    public TextView titleView;
    public ImageView badgeView;
    public TextView ownerMarkView;
    public ImageView flagView;
    public ImageView typeIconView;

    public CategoryItemHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.cover_view);
        titleView = itemView.findViewById(R.id.title_view);
        badgeView = itemView.findViewById(R.id.badge_view);
        ownerMarkView = itemView.findViewById(R.id.tv_self_mark);
        flagView = itemView.findViewById(R.id.flag_view);
        typeIconView = itemView.findViewById(R.id.video_icon_view);
        itemView.setOnClickListener(this);
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null,v,getAdapterPosition(),0);
        }
    }

    public void bind(Context context, AlbumBean album){
        // Only fileType 2 shows the video icon.
        typeIconView.setVisibility(album.fileType==2?View.VISIBLE:View.GONE);
        int displayWidth=context.getResources().getDisplayMetrics().widthPixels;
        int displayHeight=context.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params=coverView.getLayoutParams();
        // The cover is square at one third of the screen width: a 1080 px wide screen gives 360 by
        // 360. The same size goes to Glide's override, so the decoded bitmap matches the cell.
        int width=(int)(displayWidth/3.0f);
        params.height=width;
        coverView.setLayoutParams(params);
        Glide.with(context).load(album.thumImageUrl).placeholder(R.drawable.default_avatar)
                .override(width,width).centerCrop().into(coverView);

        boolean showFlagView = false;
        if (album.fire) {
            showFlagView = true;
            flagView.setImageResource(R.drawable.flag_blue);
        }
        // When both fire and red are set, this later call leaves the pink hot icon in the flag
        // view.
        if (album.red) {
            showFlagView = true;
            flagView.setImageResource(R.drawable.hot_icon_pink);
        }
        flagView.setVisibility(showFlagView?View.VISIBLE:View.GONE);

        // auditStatus 1 and 11 each set a title on a red background. The fire branch below runs
        // afterwards and replaces that text and background with the orange timed-reading ones.
        boolean showTitleView = false;
        if (album.auditStatus==1) {
            showTitleView = true;
            badgeView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.secret_photo);
            titleView.setBackgroundResource(R.drawable.bg_red_cycle_shape);
        }else if(album.auditStatus==11){
            showTitleView = true;
            badgeView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.not_certification);
            titleView.setBackgroundResource(R.drawable.bg_red_cycle_shape);
        }
        if(album.fire){
            badgeView.setVisibility(View.VISIBLE);
            showTitleView = true;
            if(album.red){
                // With red set, fileType 1 picks the ten-minute text and any other type picks the
                // video variant; without red, the one-minute text is used.
                titleView.setText(album.fileType==1?R.string.ten_minutes_read:R.string.ten_minutes_read_video);
            }else{
                titleView.setText(R.string.one_minutes_read);
            }
            // For fire albums the blurred image URL is also requested into the cover, after the
            // Glide load above.
            ImageLoader.getInstance().loadImage(context,coverView,album.blurImageUrl,R.drawable.default_avatar);
            titleView.setBackgroundResource(R.drawable.bg_orange_cycle_shape);
        }
        titleView.setVisibility(showTitleView?View.VISIBLE:View.GONE);
        // The badge's final visibility always follows the title's, whatever the branches above set
        // it to.
        badgeView.setVisibility(showTitleView?View.VISIBLE:View.GONE);
        ownerMarkView.setVisibility(album.markOwner?View.VISIBLE:View.GONE);
    }

}
