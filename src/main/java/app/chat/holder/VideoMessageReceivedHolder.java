/*
 * Binds a received video message: the sender's avatar, the video's thumbnail and the time. Only
 * the avatar and the thumbnail have listeners. Avatar taps report code 10, thumbnail taps code 5
 * and a thumbnail long press code -1. Each goes through the shared OnItemClickListener with a null
 * parent and the adapter position.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.RoundRectImageView;

import app.chat.message.AccountManager;
import app.util.DateFormatUtil;
import app.util.ImageLoader;

public class VideoMessageReceivedHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public CircleBorderImageView avatarImage;
    public RoundRectImageView videoThumb;
    public TextView timeText;

    public AdapterView.OnItemClickListener itemClickListener;

    public VideoMessageReceivedHolder(View itemView) {
        super(itemView);

        avatarImage = itemView.findViewById(R.id.image_avatar);
        videoThumb = itemView.findViewById(R.id.image_thumb);
        timeText = itemView.findViewById(R.id.text_time);

        avatarImage.setOnClickListener(this);
        videoThumb.setOnLongClickListener(this);
        videoThumb.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_avatar) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 10);
            }
        } else if (itemClickListener != null) {
            // Reached only from videoThumb, the one view other than the avatar that has this click
            // listener.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 5);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returns true, so the long press on the thumbnail is marked as consumed.
        return true;
    }

    public void bindVideo(Context context, IMMessage message) {
        AccountManager.getInstance().loadAvatar(context, message.getFromAccount(), null, avatarImage);

        MsgAttachment attachment = message.getAttachment();
        // Only VideoAttachment messages load a thumbnail; any other attachment leaves videoThumb
        // unchanged by this bind.
        if (attachment instanceof VideoAttachment) {
            VideoAttachment videoAttachment = (VideoAttachment) attachment;
            ImageLoader.getInstance().loadImage(context, videoThumb, videoAttachment.getThumbUrl());
        }
        DateFormatUtil.bindTime(timeText, message.getTime());
    }
}
