/*
 * Binds a sent text message: avatar, emoji-rendered content with clickable links, the time, an
 * optional hint line and a failure icon shown only for failed sends. Clicks from the avatar and
 * the row reach one onClick, while a long press on the content text reports code -1. Each goes
 * through the shared OnItemClickListener with a null parent and the adapter position.
 */
package app.chat.holder;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.green.hand.library.widget.EmojiTextview;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

import app.chat.message.AccountManager;
import app.ui.emoji.TextRenderer;
import app.util.DateFormatUtil;
import app.util.StringCheckUtil;

public class TextMessageSentHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public CircleBorderImageView avatarImage;
    public EmojiTextview contentText;
    public TextView timeText;
    public TextView nickText;
    public TextView statusIcon;
    public TextView linkHint;

    public AdapterView.OnItemClickListener itemClickListener;

    public TextMessageSentHolder(View itemView) {
        super(itemView);

        avatarImage = itemView.findViewById(R.id.image_avatar);
        contentText = itemView.findViewById(R.id.chat_item_text);
        timeText = itemView.findViewById(R.id.text_time);
        nickText = itemView.findViewById(R.id.text_read);
        statusIcon = itemView.findViewById(R.id.icon_error);
        linkHint = itemView.findViewById(R.id.text_link_hint);

        avatarImage.setOnClickListener(this);
        itemView.setOnClickListener(this);
        contentText.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Code 9 is sent only when the clicked view's id is R.id.chat_item_layout; a click from
        // any other view wired to this listener reports code 1.
        if (v.getId() == R.id.chat_item_layout) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 9);
        } else if (itemClickListener != null)
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        // Returns false so the long press is not consumed and the TextView's own long-press
        // handling can still run.
        return false;
    }

    public void bindText(Context context, IMMessage message) {
        AccountManager.getInstance().loadAvatar(context, message.getFromAccount(), null, avatarImage);

        TextRenderer.setEmojiText(MainApplication.getAppContext(), contentText, message.getContent(), 0);
        // Makes link spans in the rendered content respond to taps; it is set on every bind.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        DateFormatUtil.bindTime(timeText, message.getTime());

        // The hint line shows when either StringCheckUtil check accepts the content, and is hidden
        // otherwise.
        if (StringCheckUtil.isQqNumber(message.getContent()) || StringCheckUtil.isValidUsername(message.getContent())) {
            linkHint.setVisibility(View.VISIBLE);
        } else {
            linkHint.setVisibility(View.GONE);
        }

        // The error icon appears only for MsgStatusEnum.fail; every other status hides it.
        statusIcon.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
    }
}
