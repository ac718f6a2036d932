/*
 * Binds one voice-message row in a chat list: bind fills in avatar, time, read state and duration,
 * sizes the bubble from the duration, and starts or stops the voice animation depending on whether
 * this row is the one playing. Taps on the avatar, bubble and row, and long presses on the bubble,
 * all go to one AdapterView.OnItemClickListener, and the id argument tells them apart. Until
 * setOnItemClickListener is called, each handler finds a null listener and drops the event.
 */
package app.chat.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

import app.chat.message.AccountManager;
import app.nim.AudioRecordConfig;
import app.util.DateFormatUtil;
import app.util.ScreenUtils;

public class AudioViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public AdapterView.OnItemClickListener itemClickListener;
    public CircleBorderImageView avatarView;
    public TextView timeView;
    public TextView readStatusView;
    public FrameLayout bubbleLayout;
    public TextView durationView;
    public ImageView voiceIcon;
    public TextView resendView;

    public AudioViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_head_img);
        timeView = itemView.findViewById(R.id.tv_time);
        readStatusView = itemView.findViewById(R.id.tv_read_status);
        bubbleLayout = itemView.findViewById(R.id.layout_bubble);
        durationView = itemView.findViewById(R.id.tv_duration);
        voiceIcon = itemView.findViewById(R.id.iv_audio);
        resendView = itemView.findViewById(R.id.tv_resend);

        avatarView.setOnClickListener(this);
        bubbleLayout.setOnClickListener(this);
        bubbleLayout.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Minimum bubble width, 8% of the screen width: on a 1080-pixel-wide screen that is 86 pixels
     * (86.4 truncated).
     */
    public int getMinWidth() {
        return (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.08);
    }

    /**
     * Maximum bubble width, 60% of the screen width, so 648 pixels on a 1080-pixel-wide screen.
     */
    public int getMaxWidth() {
        return (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.60);
    }


    public void bind(Context context, IMMessage message, int audioPlayPosition) {
        AccountManager.getInstance().loadAvatar(context, message.getFromAccount(), null, avatarView);
        DateFormatUtil.bindTime(timeView, message.getTime());
        readStatusView.setText(message.isRemoteRead() ? R.string.alread_read : R.string.no_readed);
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof AudioAttachment) {
            long attachmentDuration = ((AudioAttachment) attachment).getDuration();
            // Milliseconds are truncated to whole seconds, so 2500 ms shows as 2; anything under
            // 1000 ms becomes 0 and the next line raises it to 1, so no bubble shows zero seconds.
            int durationSeconds = (int) (attachmentDuration / 1000);
            durationSeconds = durationSeconds > 0 ? durationSeconds : 1;
            // A new AudioRecordConfig is built on each bind only to read maxDurationSeconds, the
            // cap above which the bubble takes the full maximum width.
            int bubbleWidth = calcBubbleWidth(durationSeconds, new AudioRecordConfig().maxDurationSeconds);
            durationView.setText(String.valueOf(durationSeconds > 0 ? durationSeconds : 1) + "″");
            // The width is rewritten on every bind, so a recycled row never keeps the previous
            // message's bubble size; setting the params back makes the layout re-measure.
            ViewGroup.LayoutParams params = bubbleLayout.getLayoutParams();
            params.width = bubbleWidth;
            bubbleLayout.setLayoutParams(params);
        }

        // audioPlayPosition is the adapter position of the message now playing: the matching row
        // restarts its animation when re-bound, and every other row, including recycled views, is
        // stopped.
        if (audioPlayPosition == getAdapterPosition()) {
            startVoiceAnimation();
        } else {
            stopVoiceAnimation();
        }

        resendView.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);

    }


    /**
     * Shows the voice icon and runs its frame animation; the icon's background must be an
     * AnimationDrawable or the cast throws ClassCastException.
     */
    public final void startVoiceAnimation() {
        if (voiceIcon != null) {
            voiceIcon.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) voiceIcon.getBackground();
            drawable.start();
        }

    }

    /**
     * Hides the voice icon and halts the same background animation, with the same
     * AnimationDrawable requirement.
     */
    public final void stopVoiceAnimation() {
        if (voiceIcon != null) {
            voiceIcon.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) voiceIcon.getBackground();
            drawable.stop();
        }
    }


    @Override
    public void onClick(View v) {
        dispatchClick(v);
    }

    @Override
    public boolean onLongClick(View v) {

        if (itemClickListener != null) {
            // Long presses report -1 as the id, with a null parent view.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }

        // Returning true consumes the long press, so no click is delivered when the finger lifts.
        return true;
    }


    /**
     * Avatar taps report 9 as the id; taps on the bubble or on the row itself fall to the default
     * branch and report 4, along with the tapped view and this holder's adapter position.
     */
    public final void dispatchClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_img:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 9);
                }
                break;
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 4);
                }
                break;
        }
    }


    // Width grows with duration along an arctangent curve, clamped between min and max width.
    public final int calcBubbleWidth(long durationSeconds, int maxDurationSeconds) {
        // Worked example on a 1080-pixel screen (min 86, max 648) for 10 seconds with a cap of at
        // least 10: atan(1) is π/4, so 562 × 2/π × π/4 = 281 and the width is 367; longer clips
        // approach max slowly, and durations past the cap get max outright.
        int bubbleWidth = 0;
        int maxWidth = getMaxWidth();
        int minWidth = getMinWidth();
        if (durationSeconds <= 0) {
            bubbleWidth = minWidth;
        } else if (durationSeconds > 0 && durationSeconds <= maxDurationSeconds) {
            double calWidth = (maxWidth - minWidth) * (2 / Math.PI) * Math.atan(durationSeconds / 10.0);
            bubbleWidth = minWidth + ((int) calWidth);
        } else {
            bubbleWidth = maxWidth;
        }
        // The final clamp keeps the result within minWidth and maxWidth whichever branch ran.
        if (bubbleWidth < minWidth) {
            bubbleWidth = minWidth;
        } else if (bubbleWidth > maxWidth) {
            bubbleWidth = maxWidth;
        }
        return bubbleWidth;
    }

}
