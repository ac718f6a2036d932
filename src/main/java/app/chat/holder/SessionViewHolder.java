/*
 * Binds one entry of a system message list: title, unread badge, content text with the nickname
 * filled in, a type icon and a formatted time. A row tap reports code 0 with the adapter position
 * to one AdapterView.OnItemClickListener.
 */
package app.chat.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.SystemMessage;
import app.util.DateUtils;

public class SessionViewHolder extends BaseViewHolder implements View.OnClickListener {

    public ImageView typeIcon;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public TextView unreadCountView;

    public AdapterView.OnItemClickListener itemClickListener;

    public SessionViewHolder(View itemView) {
        super(itemView);

        typeIcon = itemView.findViewById(R.id.iv_chat);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        timeView = itemView.findViewById(R.id.tv_msg_time);
        unreadCountView = itemView.findViewById(R.id.tv_msg_count);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(SystemMessage msg){

        titleView.setText(msg.title);

        // The badge is hidden for zero or fewer unread messages; its text is set either way.
        unreadCountView.setVisibility(msg.unreadCount > 0? View.VISIBLE : View.GONE);
        unreadCountView.setText(String.valueOf(msg.unreadCount));

        String nickName = "";
        if (!TextUtils.isEmpty(msg.nickName)){
            nickName = msg.nickName;
        }
        // content is used without a null check, so it must not be null. Every ${nickName} is
        // replaced, with an empty string when the message has no nickname; e.g. "${nickName}
        // viewed you" with nickname "abc" becomes "abc viewed you".
        String content = msg.content.replace("${nickName}", nickName);
        // Rendered as HTML, so markup in the content is formatted rather than shown literally.
        contentView.setText(Html.fromHtml(content));

        setMsgTypeIcon(msg.msgType);

        // Keeps month, day, hour and minute from a string in the year-month-day hour:minute:second
        // pattern.
        timeView.setText(DateUtils.convert(msg.createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
    }

    /**
     * Maps each listed message type to its icon; a type not listed, such as 0 or 150, leaves
     * whatever icon the view already shows.
     */
    public final void setMsgTypeIcon(int type){
        switch (type){
            case 100:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_6);
                break;
            case 200:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_5);
                break;
            case 300:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_8);
                break;
            case 400:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_1);
                break;
            case 500:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_4);
                break;
            case 600:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_11);
                break;
            case 700:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_9);
                break;
            case 800:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_7);
                break;
            case 900:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_10);
                break;
            case 1000:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_2);
                break;
            case 2100:
                typeIcon.setImageResource(R.mipmap.msg_type_icon_3);
                break;
        }
    }
}
