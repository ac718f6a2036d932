/*
 * Renders an audio chat message row with avatar, time, a duration label, a bubble whose width
 * grows with clip length, an unread indicator and a playing animation. Taps on the avatar, the
 * bubble and the row, and long presses on the bubble, all go to one OnItemClickListener with the
 * adapter position. The last argument tells the caller what happened: 10 for the avatar, 4 for
 * other taps and -1 for a long press. handleMessage, from the event hub interface, stops the
 * animation for one event code.
 */
package app.chat.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

import app.chat.message.AccountManager;
import app.nim.AudioRecordConfig;
import app.util.DateFormatUtil;
import app.util.ScreenUtils;
import app.util.ThreadUtils;

public class AudioMsgHolder extends BaseViewHolder implements View.OnClickListener,
        ThreadUtils.EventHubListener, View.OnLongClickListener {

    public CircleBorderImageView avatarView;

    public FrameLayout voiceBubble;
    public TextView nicknameText;
    public TextView durationText;
    /**
     * Its background must be an AnimationDrawable, because startPlaying and stopPlaying cast it
     * without checking.
     */
    public ImageView playingIcon;
    public TextView unreadText;

    /**
     * Receives every tap and long press from this row. While it is null, those events are dropped.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public AudioMsgHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.message_item_portrait_left);
        nicknameText = itemView.findViewById(R.id.message_item_nickname_left);

        voiceBubble = itemView.findViewById(R.id.message_item_voice_layout);
        durationText = itemView.findViewById(R.id.duration_TextView);

        playingIcon = itemView.findViewById(R.id.voice_icon);
        unreadText = itemView.findViewById(R.id.message_item_voice_unread_indicator);

        // The avatar, the bubble and the row all use this same listener. dispatchClick singles out
        // the avatar by view id and treats the other two alike.
        avatarView.setOnClickListener(this);
        voiceBubble.setOnClickListener(this);
        voiceBubble.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * 8% of the screen width, truncated: on a 1080 px wide screen, 1080 × 0.08 = 86.4 gives 86 px.
     */
    public int getMinBubbleWidth() {
        return (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.08);
    }

    /**
     * The null check covers a layout without voice_icon, where findViewById returns null.
     */
    public final void startPlaying() {
        if (playingIcon != null) {
            playingIcon.setVisibility(View.VISIBLE);
            ((AnimationDrawable) playingIcon.getBackground()).start();
        }
    }

    public final void stopPlaying() {
        if (playingIcon != null) {
            playingIcon.setVisibility(View.GONE);
            ((AnimationDrawable) playingIcon.getBackground()).stop();
        }
    }

    @Override
    public void onClick(View v) {
        dispatchClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        AdapterView.OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            // Id -1 marks a long press, and the parent argument is always null.
            listener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning true consumes the long press, so releasing it does not also fire onClick
        // with id 4.
        return true;
    }

    /**
     * position is compared with this holder's own adapter position. On a match the playing
     * animation starts, otherwise it stops, so a recycled row does not keep another item's
     * animation.
     */
    public void bind(Context context, IMMessage message, int position) {
        AccountManager.getInstance().loadAvatar(context, message.getFromAccount(), null, avatarView);

        // The nickname view is used here to show the message time.
        DateFormatUtil.bindTime(nicknameText, message.getTime());

        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof AudioAttachment) {
            long duration = ((AudioAttachment) attachment).getDuration();
            // Milliseconds become whole seconds by truncation and are then raised to at least 1:
            // 12,500 ms gives 12, and 400 ms gives 0 and then 1.
            int durationSeconds = (int) (duration / 1000);
            durationSeconds = durationSeconds > 0 ? durationSeconds : 1;

            // The upper bound of the width curve comes from a new AudioRecordConfig. Longer clips
            // get the full width.
            int maxDurationSeconds = new AudioRecordConfig().maxDurationSeconds;
            int bubbleWidth = calcBubbleWidth(durationSeconds, maxDurationSeconds);

            // Appends the double-prime sign, so 12 seconds reads 12″.
            durationText.setText(String.valueOf(durationSeconds <= 0 ? 1 : durationSeconds) + "\u2033");

            // The existing params are changed and then set again, so the bubble is laid out again
            // at the new width.
            ViewGroup.LayoutParams params = voiceBubble.getLayoutParams();
            params.width = bubbleWidth;
            voiceBubble.setLayoutParams(params);
        }

        unreadText.setVisibility(message.isRemoteRead() ? View.GONE : View.VISIBLE);

        if (position == getAdapterPosition()) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    /**
     * Avatar taps report id 10. Taps on the bubble or the row report id 4.
     */
    public final void dispatchClick(View view) {
        if (view.getId() == R.id.message_item_portrait_left) {
            AdapterView.OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                listener.onItemClick(null, view, getAdapterPosition(), 10);
            }
        } else {
            AdapterView.OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                listener.onItemClick(null, view, getAdapterPosition(), 4);
            }
        }
    }

    // Bubble width grows with the duration along an arctangent curve, clamped to [min, max]
    public final int calcBubbleWidth(long duration, int maxDuration) {
        // Both bounds are in pixels taken from the display metrics, so they scale with screen
        // width.
        int maxBubbleSize = getMaxBubbleWidth();
        int minBubbleSize = getMinBubbleWidth();
        int radio;
        // bind never passes a value below 1, so this branch serves only other callers.
        if (duration <= 0) {
            radio = minBubbleSize;
        } else if (duration > 0 && duration <= maxDuration) {
            // 2 / Math.PI is double division. The curve reaches half the span at 10 s. On a 1080
            // px screen (max 648, min 86), 10 s gives 562 × 0.5 + 86 ≈ 367 px, and 60 s gives 562
            // × 0.895 + 86 ≈ 588 px.
            radio = (int) ((maxBubbleSize - minBubbleSize) * (2 / Math.PI) * Math.atan((double) (duration) / 10) + minBubbleSize);
        } else {
            radio = maxBubbleSize;
        }

        radio = radio < minBubbleSize ? minBubbleSize : (radio > maxBubbleSize ? maxBubbleSize : radio);
        return radio;
    }

    /**
     * 60% of the screen width, for example 648 px on a 1080 px screen.
     */
    public int getMaxBubbleWidth() {
        return (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.6);
    }

    @Override
    public void handleMessage(Message msg) {
        // Event code 61703 stops the animation. Every other code is ignored.
        if (msg.what == 61703) {
            stopPlaying();
        }
    }
}
