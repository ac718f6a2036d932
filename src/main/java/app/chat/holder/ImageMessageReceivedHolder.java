/*
 * Binds a received image message: the sender avatar, the image from the attachment and the message
 * time. An avatar tap reports code 10, a tap anywhere else on the row reports 2 and a long press
 * reports -1. Each goes with the adapter position through one AdapterView.OnItemClickListener.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.RoundRectImageView;

import app.chat.message.AccountManager;
import app.util.DateFormatUtil;
import app.util.ImageLoader;

public class ImageMessageReceivedHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public CircleBorderImageView avatarView;
    public RoundRectImageView imageView;
    public TextView timeView;

    public AdapterView.OnItemClickListener itemClickListener;

    public ImageMessageReceivedHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.iv_avatar);
        imageView = itemView.findViewById(R.id.contentImageView);
        timeView = itemView.findViewById(R.id.tv_time);

        avatarView.setOnClickListener(this);
        // The listeners sit on the whole row, not only on the image, so tapping the row's blank
        // area also reports code 2.
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        int parentId = view.getId();
        // The avatar is told apart by its id; every other click source here is the row view
        // itself.
        if (parentId == R.id.iv_avatar){
            if (itemClickListener != null){
                itemClickListener.onItemClick(null, view, getAdapterPosition(), 10);
            }
        }
        else {
            if (itemClickListener != null){
                itemClickListener.onItemClick(null, view, getAdapterPosition(), 2);
            }
        }
    }

    /**
     * Returning true consumes the long press, so the release does not also deliver a row tap
     * with code 2.
     */
    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        return true;
    }

    public void bind(Context context, IMMessage msg){

        AccountManager.getInstance().loadAvatar(context, msg.getFromAccount(), null, avatarView);

        MsgAttachment attachment = msg.getAttachment();
        if (attachment instanceof ImageAttachment){
            ImageAttachment imageAttachment = (ImageAttachment) attachment;
            // For a received image the remote url is tried first and the local path is only a
            // fallback, the reverse of the order used in the sent image holder.
            String source = imageAttachment.getUrl();
            if (TextUtils.isEmpty(source)){
                source = imageAttachment.getPath();
            }
            // default_img_180 serves as the placeholder while the image loads; when the attachment
            // is not an ImageAttachment nothing is loaded.
            ImageLoader.getInstance().loadImageWithPlaceholder(context, imageView, source, R.mipmap.default_img_180);
        }

        DateFormatUtil.bindTime(timeView, msg.getTime());
    }
}
