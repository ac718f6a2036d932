/*
 * Binds a notification record row from a MessageRecord. The title is built from the record's JSON
 * extData, the creation time is reformatted, and an optional rejection label and an optional
 * action button both depend on dealStatus. Action-button clicks report code 1, other row clicks
 * code 0 and long presses on the row code -1. All of them go through the shared
 * OnItemClickListener with a null parent and the adapter position.
 */
package app.chat.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.net.bean.MediaPostParm;
import app.net.bean.MessageRecord;
import app.util.DateUtils;
import app.util.JsonUtil;
import app.util.ResourceUtil;

public class NotificationHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public TextView titleText;
    public TextView summaryText;
    public TextView timeText;
    public TextView actionButton;
    public TextView statusText;

    public AdapterView.OnItemClickListener itemClickListener;

    public NotificationHolder(View itemView) {
        super(itemView);

        titleText = itemView.findViewById(R.id.text_title);
        summaryText = itemView.findViewById(R.id.text_summary);
        timeText = itemView.findViewById(R.id.tv_time);
        actionButton = itemView.findViewById(R.id.item_button);
        statusText = itemView.findViewById(R.id.text_status);

        actionButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The button and the row share this handler, so the view id is the only way to tell a
        // button press from a row tap.
        if (v.getId() == R.id.item_button) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returns true, so the long press is marked as consumed.
        return true;
    }

    public void bindNotification(MessageRecord messageRecord) {
        // Stays null unless extData is non-empty, parses into a MediaPostParm and that object has
        // non-empty content; in every other case the title is set to an empty string.
        String showText = null;
        if (!TextUtils.isEmpty(messageRecord.extData)) {
            MediaPostParm mediaPostParm = JsonUtil.fromJson(messageRecord.extData, MediaPostParm.class);
            if (mediaPostParm != null) {
                String userNickName = !TextUtils.isEmpty(messageRecord.nickName) ? messageRecord.nickName : "";
                if (!TextUtils.isEmpty(mediaPostParm.content)) {
                    // Example: content "<b>${nickName}</b> followed you" with nickName "nick1"
                    // becomes "<b>nick1</b> followed you"; with a null or empty nickName the
                    // placeholder is replaced by an empty string.
                    showText = mediaPostParm.content.replace("${nickName}", userNickName);
                }
            }
        }

        // The text goes through Html.fromHtml, so any tags in content render as formatting rather
        // than as literal text.
        titleText.setText(TextUtils.isEmpty(showText) ? "" : Html.fromHtml(showText));
        // createTime is read with the pattern yyyy-MM-dd HH:mm:ss and shown as MM-dd HH:mm,
        // dropping the year and the seconds.
        timeText.setText(DateUtils.convert(messageRecord.createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));

        //dealStatus ==1待处理按钮，dealStatus == 4拒绝你的文字
        String statusString = messageRecord.dealStatus == 4 ? ResourceUtil.getStringRes(R.string.reject) : "";
        statusText.setText(statusString);
        // The label is hidden whenever its text is empty, so it only takes space for dealStatus 4.
        statusText.setVisibility(TextUtils.isEmpty(statusString) ? View.GONE : View.VISIBLE);

        // The button shows only for dealStatus 1, so any value other than 1 or 4 hides both the
        // button and the label.
        actionButton.setVisibility(messageRecord.dealStatus == 1 ? View.VISIBLE : View.GONE);
    }

}
