/*
 * Renders a location chat message with the sender's avatar, the sent time and the attachment's
 * address. Avatar taps report id 10, other taps on the row report id 6, and long presses on the
 * row report -1. All three go to one OnItemClickListener with the adapter position.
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
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

import app.chat.message.AccountManager;
import app.util.DateFormatUtil;

public class LocationMsgHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public CardView cardView;
    public CircleBorderImageView avatarView;
    public TextView timeText;
    public TextView addressText;

    public AdapterView.OnItemClickListener itemClickListener;

    public LocationMsgHolder(@NonNull View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.card_container_view);

        avatarView = itemView.findViewById(R.id.message_item_portrait_left);
        // The nickname view is used here to show the message time.
        timeText = itemView.findViewById(R.id.message_item_nickname_left);

        addressText = itemView.findViewById(R.id.address_TextView);

        // The avatar has its own listener, so its taps reach onClick with the avatar's id instead
        // of the row's.
        avatarView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The avatar is picked out by view id, and every other source counts as the row.
        if (v.getId() == R.id.message_item_portrait_left) {
            AdapterView.OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                listener.onItemClick(null, v, getAdapterPosition(), 10);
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
        // The listener is read into a local once, so the null check and the call use the same
        // reference.
        AdapterView.OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            listener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning true consumes the long press, so releasing it does not also fire onClick
        // with id 6.
        return true;
    }

    public void bind(Context context, IMMessage imMessage) {
        AccountManager.getInstance().loadAvatar(context, imMessage.getFromAccount(), null, avatarView);

        MsgAttachment attachment = imMessage.getAttachment();
        // Only a LocationAttachment fills the address. For any other attachment the text view is
        // left unchanged.
        if (attachment instanceof LocationAttachment) {
            LocationAttachment locationAttachment = (LocationAttachment) attachment;
            addressText.setText(locationAttachment.getAddress());
        }

        // Time binding does not depend on the attachment, so it runs for every message.
        DateFormatUtil.bindTime(timeText, imMessage.getTime());
    }
}
