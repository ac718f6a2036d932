/*
 * Shows one gift in a picker grid with its image, name, owned count and petal cost, and passes row
 * taps to an AdapterView.OnItemClickListener.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavia.taohua.R;

import app.user.bean.GiftItem;

public class GiftViewHolder extends BaseViewHolder implements View.OnClickListener{
    public ImageView giftImageView;
    public TextView numView;
    public TextView nameView;
    public TextView expendView;


    public GiftViewHolder(View itemView) {
        super(itemView);
        giftImageView = itemView.findViewById(R.id.gift_image_view);
        numView = itemView.findViewById(R.id.num_view);
        expendView = itemView.findViewById(R.id.expend_view);
        nameView = itemView.findViewById(R.id.name_view);
        itemView.setOnClickListener(this);
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The id argument carries the send_view resource id instead of a row id, so the
            // listener tells this tap apart by that value.
            itemClickListener.onItemClick(null,v,getAdapterPosition(), R.id.send_view);
        }
    }

    public void bind(Context context, GiftItem item){
        // The cost and count are shown as the raw numbers with fixed unit suffixes. The image URL
        // goes to Glide without a placeholder.
        expendView.setText(item.expendNum+"花瓣");
        numView.setText(item.num +"个");
        nameView.setText(item.giftName);
        Glide.with(context).load(item.imgUrl).into(giftImageView);
    }

}
