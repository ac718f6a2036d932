/*
 * Binds a sent chat message whose custom file attachment is shown as an image, together with the
 * sender avatar, send time, read receipt, send failure marker and fire state. Touch, long click
 * and avatar click all go to one AdapterView.OnItemClickListener with the adapter position and a
 * code. Touch down on the image sends 7, release or cancel sends 8, a long press sends -1 and an
 * avatar tap sends 9. bind reads all state from the IMMessage and AccountManager each time it is
 * called.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.RoundRectImageView;

import app.chat.message.AccountManager;
import app.net.bean.attachment.CustomFileAttachment;
import app.util.DateFormatUtil;
import app.util.ImageLoader;

public class CustomMessageSentHolder extends BaseViewHolder implements View.OnTouchListener, View.OnLongClickListener, View.OnClickListener {

    public CircleBorderImageView avatarView;
    public RoundRectImageView contentImageView;
    public TextView timeView;
    public TextView readStatusView;
    public TextView statusText;
    public ImageView statusIcon;
    public ImageView statusBackground;
    public TextView readMark;
    public TextView failView;
    public AdapterView.OnItemClickListener itemClickListener;

    public CustomMessageSentHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.iv_avatar);
        contentImageView = itemView.findViewById(R.id.contentImageView);
        timeView = itemView.findViewById(R.id.tv_time);
        readStatusView = itemView.findViewById(R.id.tv_read_status);
        statusIcon = itemView.findViewById(R.id.status_icon);
        statusBackground = itemView.findViewById(R.id.status_background);
        readMark = itemView.findViewById(R.id.read_mark);
        statusText = itemView.findViewById(R.id.status_text);
        failView = itemView.findViewById(R.id.tv_send_failed);

        // Only the image and the avatar get listeners, so taps elsewhere in the row are not
        // reported.
        contentImageView.setOnTouchListener(this);
        contentImageView.setOnLongClickListener(this);
        avatarView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(null, view, getAdapterPosition(), 9);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returns false, so this listener does not consume the long press.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 7);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 8);
                }
                break;
            default:
                break;
        }
        // Returning false lets the image keep handling the gesture, which the long click listener
        // depends on; codes 7 and 8 only report press and release.
        return false;
    }

    public void bind(Context context, IMMessage msg){

        AccountManager.getInstance().loadAvatar(context, msg.getFromAccount(), null, avatarView);

        MsgAttachment attachment = msg.getAttachment();
        // Nothing is loaded into the image view for any other attachment type.
        if (attachment instanceof CustomFileAttachment){
            CustomFileAttachment imageAttachment = (CustomFileAttachment) attachment;
            // prefer the local file, fall back to the remote url
            String source = imageAttachment.getPath();
            // An empty local path falls back to the remote url before loading with the extra
            // argument 50.
            if (TextUtils.isEmpty(source)){
                source = imageAttachment.getUrl();
            }
            ImageLoader.getInstance().loadImage(context, contentImageView, source, 50);
        }

        DateFormatUtil.bindTime(timeView, msg.getTime());

        // The read label follows the remote read receipt as of this bind.
        readStatusView.setText(msg.isRemoteRead() ? R.string.read : R.string.unread);

        // isFired drives the icon, background, label and readMark below: when true they are the
        // fire icon, state_back, the fired label and a hidden readMark; when false they are the
        // warn icon, state_back2, the foster label and a visible readMark.
        boolean isMine = AccountManager.getInstance().isFired(msg);

        statusIcon.setImageResource(isMine? R.drawable.fire_icon : R.drawable.warn_icon);
        statusBackground.setBackgroundResource(isMine? R.drawable.state_back : R.drawable.state_back2);

        // The failure marker is visible only for the fail status; every other status hides it.
        failView.setVisibility(msg.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        readMark.setVisibility(isMine ? View.GONE : View.VISIBLE);
        statusText.setText(isMine ? R.string.fired : R.string.foster);
    }
}
