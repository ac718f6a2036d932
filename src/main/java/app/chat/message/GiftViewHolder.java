/*
 * List row for a gift message. bindMessage loads the gift image with Glide and shows the gift name
 * in square brackets. A tap on the image is reported to the listener set with
 * setOnItemClickListener.
 */
package app.chat.message;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.holder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;

public class GiftViewHolder extends BaseViewHolder implements View.OnClickListener {

    public ImageView giftImage;
    public TextView textView;
    public AdapterView.OnItemClickListener itemClickListener;

    public GiftViewHolder(View viewItem) {
        super(viewItem);
        textView = viewItem.findViewById(R.id.dialog_title);
        giftImage = viewItem.findViewById(R.id.imageVice);
        giftImage.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imageVice) {
            if (itemClickListener != null) {
                // The parent view is passed as null, the row's adapter position as the position,
                // and the fixed value 11 as the id argument.
                itemClickListener.onItemClick(null, view, getAdapterPosition(), 11);
            }
        }
    }

    public void bindMessage(Context context, IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        // Messages whose attachment is not a GiftAttachment leave the image and text unchanged.
        if (attachment instanceof GiftAttachment) {
            GiftAttachment giftAttachment = (GiftAttachment) attachment;
            String gifUrl = giftAttachment.getGifUrl();
            Glide.with(context).load(gifUrl).into(giftImage);
            textView.setText("[" + giftAttachment.getGiftName() + "]");
        }
    }
}
