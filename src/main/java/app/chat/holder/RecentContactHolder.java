package app.chat.holder;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.green.hand.library.widget.EmojiTextview;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

import java.util.ArrayList;
import java.util.List;

import app.chat.message.AccountManager;
import app.chat.message.GiftAttachment;
import app.util.DateFormatUtil;
import app.util.ResourceUtil;
import app.net.bean.attachment.CustomFileAttachment;
import app.ui.emoji.TextRenderer;

/**
 * Conversation row. Click ids are 1 for the avatar and 0 for the message text or the row. A long
 * press on the container sends -1.
 */
public class RecentContactHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public RelativeLayout container;
    public CircleBorderImageView avatarView;
    public TextView nickNameText;
    public EmojiTextview messageText;
    public TextView timeText;
    public TextView unreadBadge;
    public AdapterView.OnItemClickListener itemClickListener;

    public RecentContactHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.rl_conversation);
        avatarView = itemView.findViewById(R.id.iv_contact_avatar);
        nickNameText = itemView.findViewById(R.id.tv_contact_name);
        messageText = itemView.findViewById(R.id.tv_message);
        timeText = itemView.findViewById(R.id.tv_time);
        unreadBadge = itemView.findViewById(R.id.tv_unread);
        messageText.setSingleLine();
        // Once a LinkMovementMethod is set, the TextView takes touches itself. Its own listener
        // lets a tap on it still be reported as a row tap.
        messageText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        // The long press is registered on the inner container, not on itemView.
        container.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_contact_avatar){
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null,v,getAdapterPosition(),1);
            }
        }else{
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning false leaves the long press unconsumed, so a normal click can follow on
        // release.
        return false;
    }

    public void bindContact(Context context,RecentContact messageRecord){
        // AccountManager fills in the nickname and avatar from the contact id.
        AccountManager.getInstance().bindAvatar(context,messageRecord.getContactId(),nickNameText,avatarView);
        // Custom messages preview as "pic" or "gift" depending on the attachment type. Tip
        // messages show the stored message content. All others go through TextRenderer with
        // clickable links.
        if (messageRecord.getMsgType() == MsgTypeEnum.custom) {
            MsgAttachment attachment = messageRecord.getAttachment();
            if (attachment instanceof CustomFileAttachment) {
                messageText.setText(R.string.pic);
            } else if (attachment instanceof GiftAttachment) {
                messageText.setText(R.string.gift);
                messageText.setTextColor(ResourceUtil.getColor(R.color.red_tension));
            }
        }else if (messageRecord.getMsgType() == MsgTypeEnum.tip) {
            messageText.setText(getPreviewText(messageRecord));
        } else {
            TextRenderer.setEmojiText(MainApplication.getAppContext(),messageText,messageRecord.getContent(),0);
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The badge is hidden at zero or below, but its text is set either way.
        unreadBadge.setVisibility(messageRecord.getUnreadCount() <= 0 ? View.GONE : View.VISIBLE);
        unreadBadge.setText(String.valueOf(messageRecord.getUnreadCount()));
        DateFormatUtil.bindTime(timeText, messageRecord.getTime());
        container.setBackgroundResource(R.drawable.shape_rect_border_white);
    }

    /**
     * Looks up the latest message by its uuid with a blocking NIM query on the calling thread. It
     * returns null when no message is found, and setText shows that as empty.
     */
    public String getPreviewText(RecentContact recent) {
        String uuid = recent.getRecentMessageId();
        List<String> uuids = new ArrayList<>(1);
        uuids.add(uuid);
        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        String text = null;
        if (msgs != null && !msgs.isEmpty()) {
            IMMessage msg = msgs.get(0);
            text = msg.getContent();
        }
        return text;
    }

}
