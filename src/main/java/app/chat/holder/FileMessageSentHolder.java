/*
 * Binds a sent sticker message: sender avatar, sticker image, failure icon, time and read state.
 * Unlike the received sticker holder, only the avatar and the sticker image get listeners, not the
 * whole row. Avatar taps report code 9, sticker taps code 3 and a long press on the sticker code
 * -1. Each goes through the shared OnItemClickListener with a null parent and the adapter
 * position.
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
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

public class FileMessageSentHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public CircleBorderImageView avatarImage;
    public ImageView statusImage;
    public TextView timeText;
    public TextView readText;
    public TextView failIcon;

    public AdapterView.OnItemClickListener itemClickListener;

    public FileMessageSentHolder(View itemView) {
        super(itemView);

        avatarImage = itemView.findViewById(R.id.image_avatar);
        statusImage = itemView.findViewById(R.id.image_status);
        timeText = itemView.findViewById(R.id.text_time);
        readText = itemView.findViewById(R.id.text_read);
        failIcon = itemView.findViewById(R.id.icon_error);

        avatarImage.setOnClickListener(this);
        statusImage.setOnClickListener(this);
        // The long-press listener sits on the sticker image only, so long presses elsewhere in the
        // row never reach onLongClick.
        statusImage.setOnLongClickListener(this);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_avatar) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 9);
            }
        } else if (itemClickListener != null) {
            // Reached from statusImage, the only view other than the avatar that has this click
            // listener.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 3);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returns true, so the long press on the sticker is marked as consumed.
        return true;
    }

    public void bindImage(Context context, IMMessage message) {
        AccountManager.getInstance().loadAvatar(context, message.getFromAccount(), null, avatarImage);
        MsgAttachment attachment = message.getAttachment();
        // Non-sticker attachments skip the image load, leaving statusImage as it was before this
        // bind.
        if (attachment instanceof StickerAttachment) {
            StickerAttachment stickerAttachment = (StickerAttachment) attachment;
            String path = TextRenderer.getStickerPath(stickerAttachment.getCatalog(), stickerAttachment.getChartlet());
            ImageLoader.getInstance().loadImage(context, statusImage, path, 50);
        }
        // The error icon shows only for MsgStatusEnum.fail; every other status hides it.
        failIcon.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        DateFormatUtil.bindTime(timeText, message.getTime());
        // The read label depends on isRemoteRead alone, so it is set the same way whatever the
        // send status is.
        readText.setText(message.isRemoteRead() ? R.string.message_has_read : R.string.message_un_read);
    }
}
