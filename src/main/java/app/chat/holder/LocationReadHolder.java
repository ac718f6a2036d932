/*
 * Renders a location message that also shows a failure marker and a read or unread label. Avatar
 * taps report id 9, taps on the card report id 6, and long presses on the card report -1, all
 * through one OnItemClickListener with the adapter position. Unlike LocationMsgHolder, the row
 * itself gets no listener, only the avatar and the card.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

import app.chat.message.AccountManager;
import app.util.DateFormatUtil;

public class LocationReadHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public CardView cardView;
    public CircleBorderImageView avatarView;
    public TextView timeText;
    public TextView readStatusText;
    public TextView addressText;
    /**
     * bind changes only its visibility and never its text.
     */
    public TextView failIcon;

    public AdapterView.OnItemClickListener itemClickListener;

    public LocationReadHolder(@NonNull View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_container_view);

        avatarView = itemView.findViewById(R.id.message_item_portrait_left);
        // The nickname view is used here to show the message time.
        timeText = itemView.findViewById(R.id.message_item_nickname_left);
        readStatusText = itemView.findViewById(R.id.message_state);
        addressText = itemView.findViewById(R.id.address_TextView);
        failIcon = itemView.findViewById(R.id.message_item_alert);

        avatarView.setOnClickListener(this);
        // Taps and long presses come from the card rather than the whole row, so touching outside
        // the card and the avatar sends nothing.
        cardView.setOnClickListener(this);
        cardView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Avatar taps use id 9 here, while the other message holders in this package use 10.
        if (v.getId() == R.id.message_item_portrait_left) {
            AdapterView.OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                listener.onItemClick(null, v, getAdapterPosition(), 9);
            }
        } else {
            AdapterView.OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                listener.onItemClick(null, v, getAdapterPosition(), 6);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The listener is read into a local once, so the check and the call see the same
        // reference.
        AdapterView.OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            listener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning true consumes the long press, so releasing it does not also fire the
        // card's onClick with id 6.
        return true;
    }

    public void bind(Context context, IMMessage imMessage) {
        AccountManager.getInstance().loadAvatar(context, imMessage.getFromAccount(), null, avatarView);

        MsgAttachment attachment = imMessage.getAttachment();
        // Only a LocationAttachment fills the address. Other attachments leave the text as it was.
        if (attachment instanceof LocationAttachment) {
            LocationAttachment locationAttachment = (LocationAttachment) attachment;
            addressText.setText(locationAttachment.getAddress());
        }

        // Any status other than fail hides the marker, so rebinding after a successful resend
        // removes it.
        failIcon.setVisibility(imMessage.getStatus() == MsgStatusEnum.fail
                ? View.VISIBLE : View.GONE);

        DateFormatUtil.bindTime(timeText, imMessage.getTime());

        // setText with a resource id loads that string. The remote-read flag picks between the
        // read and unread texts.
        readStatusText.setText(imMessage.isRemoteRead() ? R.string.notify_chat_did_read : R.string.notify_chat_unread);
    }
}
