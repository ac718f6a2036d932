/*
 * Renders a server notification record as a chat row: an icon and bubble picked by subMsgType, an
 * avatar, HTML text built from a template in extData, and a shortened time. Taps on the action
 * label report id 1, other taps on the row report 0, and long presses report -1, all through one
 * OnItemClickListener with the adapter position. The action label appears only for subMsgType 506.
 */
package app.chat.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import app.config.UserManager;
import app.net.bean.MediaPostParm;
import app.net.bean.MessageRecord;
import app.net.bean.UserInfo;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;

public class NotifyMsgHolder extends BaseViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

    public FrameLayout bubbleLayout;
    public ImageView statusIcon;
    public TextView contentText;
    public TextView actionText;
    public TextView timeText;
    public RoundRectImageView avatarView;

    public AdapterView.OnItemClickListener itemClickListener;

    public NotifyMsgHolder(@NonNull View itemView) {
        super(itemView);
        bubbleLayout = itemView.findViewById(R.id.bubble_layout);

        avatarView = itemView.findViewById(R.id.avatar_ImageView);

        statusIcon = itemView.findViewById(R.id.status_Icon);
        contentText = itemView.findViewById(R.id.msg_notice_TextView);
        actionText = itemView.findViewById(R.id.msg_action_TextView);
        timeText = itemView.findViewById(R.id.time_TextView);

        // The action label has its own listener, so its taps reach onClick with its id rather than
        // the row's.
        actionText.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.msg_action_TextView) {
            AdapterView.OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                listener.onItemClick(null, v, getAdapterPosition(), 1);
            }
        } else {
            AdapterView.OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                listener.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        AdapterView.OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            // Returning true consumes the long press, so releasing it does not also trigger
            // onClick and send a second callback with id 0.
            listener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        return true;
    }

    public void bind(Context context, MessageRecord record) {
        // This is set apart from the switch below, so 506 both shows the action label and gets the
        // notice styling.
        actionText.setVisibility(record.subMsgType == 506 ? View.VISIBLE : View.GONE);

        // Stays 0 when UserManager has no user info, and that 0 is then passed to the image
        // loader.
        int defaultAvatarResId = 0;
        // Every branch shows the status icon and hides the avatar. Only 504 gets the green bubble
        // and the success icon. 501, 506, 507 and all other values get the same notice styling.
        switch (record.subMsgType) {
            case 501:
            case 506:
            case 507: {
                statusIcon.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                bubbleLayout.setBackgroundResource(R.drawable.msg_other_bg);
                statusIcon.setImageResource(R.mipmap.ic_msg_notice);
            }
            break;
            case 504: {
                statusIcon.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                bubbleLayout.setBackgroundResource(R.drawable.message_bubble_green);
                statusIcon.setImageResource(R.mipmap.ic_community_check_success);
            }
            break;
            default: {
                statusIcon.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                bubbleLayout.setBackgroundResource(R.drawable.msg_other_bg);
                statusIcon.setImageResource(R.mipmap.ic_msg_notice);
            }
        }

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // Gender 2 picks the woman default avatar, and any other gender value picks the man
            // one.
            if (userInfo.getGender() == 2) {
                defaultAvatarResId = R.mipmap.ic_default_avatar_woman;
            } else {
                defaultAvatarResId = R.mipmap.ic_default_avatar_man;
            }
        }

        // With a thumbnail URL, the loader gets the default avatar and default_temp as its two
        // fallback resources. Without one, the default avatar is shown directly.
        if (!TextUtils.isEmpty(record.thumHeadImg)) {
            ImageLoader.getInstance().loadImage(context, avatarView, record.thumHeadImg,
                    defaultAvatarResId, R.mipmap.default_temp);
        } else {
            ImageLoader.getInstance().loadResource(context, avatarView, defaultAvatarResId);
        }

        String htmlStr = "";
        // Text is built only when extData parses to a non-null MediaPostParm that has content.
        // Otherwise htmlStr stays empty and the content view is cleared.
        if (!TextUtils.isEmpty(record.extData)) {
            MediaPostParm postParam = JsonUtil.fromJson(record.extData, MediaPostParm.class);
            if (postParam != null) {
                String nickName = "";
                if (!TextUtils.isEmpty(record.nickName)) {
                    nickName = record.nickName;
                }

                if (!TextUtils.isEmpty(postParam.content)) {
                    // String.replace swaps every ${nickName}. A missing nickname becomes an empty
                    // string, so the template "<b>${nickName}</b> liked you" with nickName "abc"
                    // gives "<b>abc</b> liked you".
                    htmlStr = postParam.content.replace("${nickName}", nickName);
                }
            }
        }

        // Html.fromHtml turns the template's tags into styled text. An empty string skips parsing.
        contentText.setText(!TextUtils.isEmpty(htmlStr) ? Html.fromHtml(htmlStr) : "");
        // createTime is read as yyyy-MM-dd HH:mm:ss and shown without the year and seconds.
        timeText.setText(DateUtils.convert(record.createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
    }
}
