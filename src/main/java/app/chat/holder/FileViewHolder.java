/*
 * Binds one file-message row: the sender's avatar, a thumbnail from the custom file attachment,
 * the time, and a like badge whose colors, hint and text depend on whether the current user sent
 * the message. Thumbnail touches, long presses and avatar taps go to one
 * AdapterView.OnItemClickListener with distinct id arguments: 7 when a finger goes down on the
 * thumbnail, 8 when it lifts or the gesture is cancelled, -1 for a long press and 10 for an avatar
 * tap.
 */
package app.chat.holder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.RoundRectImageView;

import app.chat.message.AccountManager;
import app.net.bean.attachment.CustomFileAttachment;
import app.util.DateFormatUtil;
import app.util.ImageLoader;

public class FileViewHolder extends BaseViewHolder implements View.OnTouchListener, View.OnLongClickListener, View.OnClickListener {

    public CircleBorderImageView avatarView;
    public RoundRectImageView thumbView;
    public TextView timeView;
    public ImageView likeIcon;
    public ImageView likeBackground;
    public TextView hintView;
    public TextView likeText;
    public AdapterView.OnItemClickListener itemClickListener;

    public FileViewHolder(View view) {
        super(view);
        avatarView = view.findViewById(R.id.iv_head_img);
        thumbView = view.findViewById(R.id.iv_file_thum);
        timeView = view.findViewById(R.id.tv_time);
        likeIcon = view.findViewById(R.id.iv_like_icon);
        likeBackground = view.findViewById(R.id.iv_like_background);
        hintView = view.findViewById(R.id.tv_hint);
        likeText = view.findViewById(R.id.tv_like_text);
        thumbView.setOnTouchListener(this);
        thumbView.setOnLongClickListener(this);
        avatarView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 10);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 7);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 8);
                }
                break;
            default:
                break;
        }
        // Returning false lets the view keep handling the gesture itself, which is what lets its
        // long-click listener still fire.
        return false;
    }

    public void bind(Context context, IMMessage message) {
        AccountManager.getInstance().loadAvatar(context, message.getFromAccount(), null, avatarView);
        MsgAttachment msgAttachment = message.getAttachment();
        if (msgAttachment instanceof CustomFileAttachment) {
            CustomFileAttachment customFileAttachment = (CustomFileAttachment) msgAttachment;
            // The thumbnail loads only when the attachment is a CustomFileAttachment; the trailing
            // 50 goes to ImageLoader unchanged.
            ImageLoader.getInstance().loadImage(context, thumbView, customFileAttachment.getUrl(), 50);
        }
        DateFormatUtil.bindTime(timeView, message.getTime());
        // isSelf drives all four settings below: own messages get the red icon and frame, a hidden
        // hint and like_other text, and others' messages get the gray variants, a visible hint and
        // like_mine.
        boolean isSelf = AccountManager.getInstance().isSelf(message);
        likeIcon.setImageResource(isSelf ? R.drawable.ic_red_like : R.drawable.ic_gray_like);
        likeBackground.setBackgroundResource(isSelf ? R.drawable.bg_red_round_frame : R.drawable.bg_gray_round_frame);
        hintView.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        likeText.setText(isSelf ? R.string.like_other : R.string.like_mine);

    }

}
