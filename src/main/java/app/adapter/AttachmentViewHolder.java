/*
 * Displays a gift message as an animated image with the gift's name in brackets, and forwards taps
 * on the image as item clicks. The adapter binds the message and then sets the listener on every
 * bind, so a reused holder always carries its latest listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bumptech.glide.Glide;
import com.milavia.taohua.R;
import app.chat.holder.BaseViewHolder;
import app.chat.message.GiftAttachment;

public class AttachmentViewHolder extends BaseViewHolder implements View.OnClickListener {

    public ImageView imageView;
    public TextView messageText;
    public AdapterView.OnItemClickListener itemClickListener;

    public AttachmentViewHolder(View itemView) {
        super(itemView);
        messageText = itemView.findViewById(R.id.message);
        imageView = itemView.findViewById(R.id.gif_img);
        // The layout must contain gif_img, because the listener is set with no null check.
        imageView.setOnClickListener(this);

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onClick(View v) {
        // With no listener set, the tap is dropped. The parent argument is null and the id is the
        // fixed value 11.
        if (v.getId() == R.id.gif_img && itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 11);
        }
    }

    public void bindMessage(Context context, IMMessage data) {
        MsgAttachment msgAttachment = data.getAttachment();
        // Any other attachment leaves both views unchanged. A gift named Rose shows as [Rose].
        if (msgAttachment instanceof GiftAttachment) {
            GiftAttachment attachment = (GiftAttachment) msgAttachment;
            String gif = attachment.getGifUrl();
            Glide.with(context).load(gif).into(imageView);
            messageText.setText("[" + attachment.getGiftName() + "]");
        }
    }
}
