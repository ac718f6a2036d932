/*
 * Binds a received text message: sender avatar, emoji-rendered content with clickable links, an
 * optional hint line and the time. Avatar taps report code 10 and row taps code 1. A long press on
 * the content text reports code -1. All go through the shared OnItemClickListener with a null
 * parent and the adapter position.
 */
package app.chat.holder;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.green.hand.library.widget.EmojiTextview;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

import app.chat.message.AccountManager;
import app.ui.emoji.TextRenderer;
import app.util.DateFormatUtil;
import app.util.StringCheckUtil;

public class TextMessageReceivedHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public CircleBorderImageView avatarImage;
    public EmojiTextview contentText;
    public TextView timeText;
    public TextView linkHint;

    public AdapterView.OnItemClickListener itemClickListener;

    public TextMessageReceivedHolder(View itemView) {
        super(itemView);

        avatarImage = itemView.findViewById(R.id.image_avatar);
        contentText = itemView.findViewById(R.id.chat_item_text);
        timeText = itemView.findViewById(R.id.text_time);
        linkHint = itemView.findViewById(R.id.text_link_hint);

        avatarImage.setOnClickListener(this);
        // Long presses are taken from the content text, not the row, so only pressing the bubble
        // text reports -1.
        contentText.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_avatar) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 10);
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        // Returning false leaves the long press unconsumed, so the TextView's own long-press
        // handling can still run after the callback.
        return false;
    }

    public void bindText(Context context, IMMessage message) {
        AccountManager.getInstance().loadAvatar(context, message.getFromAccount(), null, avatarImage);

        TextRenderer.setEmojiText(MainApplication.getAppContext(), contentText, message.getContent(), 0);
        // LinkMovementMethod lets link spans in the rendered text respond to taps; it is applied
        // again on each bind.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // The hint line shows when either StringCheckUtil check accepts the message content, and
        // is hidden otherwise, so recycled rows do not keep a stale hint.
        if (StringCheckUtil.isQqNumber(message.getContent()) || StringCheckUtil.isValidUsername(message.getContent())) {
            linkHint.setVisibility(View.VISIBLE);
        } else {
            linkHint.setVisibility(View.GONE);
        }

        DateFormatUtil.bindTime(timeText, message.getTime());
    }
}
