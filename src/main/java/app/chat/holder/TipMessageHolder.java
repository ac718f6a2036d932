/*
 * Binds a tip message row by showing its content as plain text. A tap on the row reports code 0 to
 * itemClickListener with the adapter position.
 */
package app.chat.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.R;

public class TipMessageHolder extends BaseViewHolder implements View.OnClickListener {

    public TextView messageText;

    /**
     * There is no setter here, so the owner must assign this public field; while it is null, taps
     * do nothing.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public TipMessageHolder(View itemView) {
        super(itemView);

        messageText = itemView.findViewById(R.id.chat_item_text);

        itemView.setOnClickListener(this);
    }

    public void bind(IMMessage message) {
        messageText.setText(message.getContent());
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }
}
