/*
 * Renders an outgoing video message in a chat list from a NetEase IM SDK message: the sender's
 * avatar, the video thumbnail, the send time, the read state and a failure marker. Only the avatar
 * and the thumbnail listen for clicks, and the thumbnail also listens for long presses. Each event
 * goes to one AdapterView.OnItemClickListener with an id code: 9 for the avatar, 5 for the
 * thumbnail and -1 for a long press. The time, read state and failure marker are set from the
 * IMMessage on every bind.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.RoundRectImageView;

import app.chat.message.AccountManager;
import app.util.DateFormatUtil;
import app.util.ImageLoader;

public class VideoMessageSentHolder extends BaseViewHolder implements View.OnClickListener,View.OnLongClickListener {
    public CircleBorderImageView avatarView;
    public RoundRectImageView thumbView;
    public TextView timeView;
    public TextView readView;
    public TextView statusView;


    public VideoMessageSentHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar_view);
        thumbView = itemView.findViewById(R.id.thumb_view);
        timeView = itemView.findViewById(R.id.time_view);
        readView = itemView.findViewById(R.id.read_view);
        statusView = itemView.findViewById(R.id.status_view);
        avatarView.setOnClickListener(this);
        thumbView.setOnClickListener(this);
        thumbView.setOnLongClickListener(this);
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // A click that is not on the avatar can only come from the thumbnail, because no other
        // view registers this listener.
        if(v.getId()== R.id.avatar_view){
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null,v,getAdapterPosition(),9);
            }
        }else{
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null,v,getAdapterPosition(),5);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null,v,getAdapterPosition(),-1);
        }
        // Returning true consumes the long press, so Android delivers no click on release.
        return true;
    }

    public void bind(Context context,IMMessage message){
        AccountManager.getInstance().loadAvatar(context,message.getFromAccount(),null,avatarView);
        MsgAttachment attachment=message.getAttachment();
        if(attachment instanceof VideoAttachment){
            VideoAttachment video = (VideoAttachment)attachment;
            String thumUrl=video.getThumbUrl();
            // When the attachment has no remote thumbnail URL, the thumbnail's local save path is
            // loaded instead.
            if(TextUtils.isEmpty(thumUrl)){
                thumUrl=video.getThumbPathForSave();
            }
            ImageLoader.getInstance().loadImage(context,thumbView,thumUrl);
        }
        // The failure marker shows only for MsgStatusEnum.fail; every other status hides it.
        statusView.setVisibility(message.getStatus()== MsgStatusEnum.fail?View.VISIBLE:View.GONE);
        DateFormatUtil.bindTime(timeView,message.getTime());
        // isRemoteRead reports whether the receiver has read the message, and it picks the
        // already-read or unread label.
        readView.setText(message.isRemoteRead()?R.string.already_read:R.string.unread);
    }

}
