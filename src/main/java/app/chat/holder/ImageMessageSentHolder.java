/*
 * Binds a sent image message: the sender avatar, the image from the attachment, a send failure
 * marker, the time and a read or unread label. Only the avatar and the image take input: an avatar
 * tap reports code 9, an image tap 2 and an image long press -1. Each goes with the adapter
 * position through a single AdapterView.OnItemClickListener. Data flows one way, from the
 * IMMessage into the views, on each bind call.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.RoundRectImageView;

import app.chat.message.AccountManager;
import app.util.DateFormatUtil;
import app.util.ImageLoader;

public class ImageMessageSentHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public CircleBorderImageView avatarView;
    public RoundRectImageView imageView;
    public TextView readStatusView;
    public TextView timeView;
    public TextView failView;
    public AdapterView.OnItemClickListener itemClickListener;

    public ImageMessageSentHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.iv_avatar);
        imageView = itemView.findViewById(R.id.contentImageView);
        timeView = itemView.findViewById(R.id.tv_time);
        readStatusView = itemView.findViewById(R.id.tv_read_status);
        failView = itemView.findViewById(R.id.tv_send_failed);

        // The row itself gets no listener, so taps outside the avatar and the image are not
        // reported.
        avatarView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the avatar can only be the image, because only those two views have
        // this listener.
        int viewId = view.getId();
        if (viewId == R.id.iv_avatar){
            if (itemClickListener != null){
                itemClickListener.onItemClick(null, view, getAdapterPosition(), 9);
            }
        }
        else {
            if (itemClickListener != null){
                itemClickListener.onItemClick(null, view, getAdapterPosition(), 2);
            }
        }
    }

    /**
     * Returning true consumes the long press, so lifting the finger does not also fire onClick
     * with code 2 for the same image.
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
        // Nothing is loaded when the attachment is not an ImageAttachment.
        if (attachment instanceof ImageAttachment){
            ImageAttachment imageAttachment = (ImageAttachment) attachment;
            // prefer the local file, fall back to the remote url
            String source = imageAttachment.getPath();
            if (TextUtils.isEmpty(source)){
                source = imageAttachment.getUrl();
            }
            ImageLoader.getInstance().loadImageWithPlaceholder(context, imageView, source, R.mipmap.default_img_180);
        }

        // Shown only for the fail status; any other status hides the marker.
        failView.setVisibility(msg.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);

        DateFormatUtil.bindTime(timeView, msg.getTime());

        // isRemoteRead is read on each bind, so the label reflects the receipt as of the most
        // recent bind.
        readStatusView.setText(msg.isRemoteRead() ? R.string.read : R.string.unread);
    }
}
