/*
 * Shows one cell of a local media picker grid. An entry with an empty path stands for a cover
 * placeholder; any other entry is a selectable picture. Taps on the check box report id 1 to the
 * AdapterView.OnItemClickListener, and taps elsewhere on the cell report id 0.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import app.util.ImageLoader;

import com.bumptech.glide.Glide;

public class MediaViewHolder2 extends BaseViewHolder implements View.OnClickListener{
    public RoundRectImageView coverView;
    public ImageView checkView;
    public ImageView selectedView;
    public MediaViewHolder2(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.cover_view);
        checkView = itemView.findViewById(R.id.check_view);
        selectedView = itemView.findViewById(R.id.selected_view);
        checkView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.check_view){
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null,v,getAdapterPosition(),1);
            }
        }else{
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null,v,getAdapterPosition(),0);
            }
        }

    }


    public void bind(Context context, LocalMedia localMedia){
        // An empty path hides the check and selected marks and shows the fixed cover icon
        // stretched with FIT_XY.
        if(TextUtils.isEmpty(localMedia.getPath())){
            checkView.setVisibility(View.GONE);
            selectedView.setVisibility(View.GONE);
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Clearing Glide first cancels any load still pending for this recycled view, so that
            // load cannot replace the cover icon later.
            Glide.with(context).clear(coverView);
            coverView.setImageResource(R.drawable.cover_icon);
        }else{
            checkView.setVisibility(View.VISIBLE);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Checked items show the selected overlay and load through ImageLoader with the extra
            // argument 50. Unchecked items load directly with Glide, center-cropped.
            if(localMedia.isChecked()){
                selectedView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(context,coverView,localMedia.getPath(),50);
            }else{
                selectedView.setVisibility(View.GONE);
                Glide.with(context).load(localMedia.getPath()).centerCrop().into(coverView);
            }
        }
    }

}
