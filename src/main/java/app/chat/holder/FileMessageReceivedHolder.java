/*
 * Binds a received sticker message in a chat list: the sender's avatar, the sticker image and the
 * message time. The avatar and the whole row send clicks to one onClick, and the row also sends
 * long presses. Every action goes to a single AdapterView.OnItemClickListener with a null parent,
 * the adapter position and an int code in the id slot. The codes are 10 for the avatar, 3 for the
 * rest of the row and -1 for a long press, and the owner must branch on them.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.message.StickerAttachment;
import app.chat.message.AccountManager;
import app.ui.emoji.TextRenderer;
import app.util.DateFormatUtil;
import app.util.ImageLoader;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

public class FileMessageReceivedHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public CircleBorderImageView avatarImage;
    public ImageView statusImage;
    public TextView timeText;

    public AdapterView.OnItemClickListener itemClickListener;

    public FileMessageReceivedHolder(View itemView) {
        super(itemView);

        avatarImage = itemView.findViewById(R.id.image_avatar);
        statusImage = itemView.findViewById(R.id.image_status);
        timeText = itemView.findViewById(R.id.text_time);

        avatarImage.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the avatar is told apart by view id; a click on any other wired view, here the row
        // itself, falls to the else branch and reports code 3.
        if (v.getId() == R.id.image_avatar) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 10);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 3);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returns true, so the long press is marked as consumed after the -1 code is
        // reported.
        return true;
    }

    public void bindImage(Context context, IMMessage message) {
        AccountManager.getInstance().loadAvatar(context, message.getFromAccount(), null, avatarImage);
        MsgAttachment attachment = message.getAttachment();
        // Only sticker attachments load an image; for any other attachment type statusImage is
        // left untouched by this bind.
        if (attachment instanceof StickerAttachment) {
            StickerAttachment stickerAttachment = (StickerAttachment) attachment;
            // The sticker path is built from the attachment's catalog and chartlet values and then
            // loaded into statusImage.
            String path = TextRenderer.getStickerPath(stickerAttachment.getCatalog(), stickerAttachment.getChartlet());
            ImageLoader.getInstance().loadImage(context, statusImage, path, 50);
        }
        DateFormatUtil.bindTime(timeText, message.getTime());
    }
}
