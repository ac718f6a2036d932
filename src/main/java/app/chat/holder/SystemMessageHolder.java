/*
 * Binds one system message row and routes its clicks by the sub-type stored at bind time.
 * Sub-types 301 and 302 hide the avatar, label the action as skip and use a blue background; other
 * sub-types show the avatar and a profile action. The avatar, body text and date are filled the
 * same way as in message rows. Clicks reach one AdapterView.OnItemClickListener with the adapter
 * position and an id: 3 for the avatar, 1 or 2 for the action text depending on sub-type, 0 for
 * the row and -1 for a long press.
 */
package app.chat.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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

public class SystemMessageHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public FrameLayout frameLayout;
    public RoundRectImageView avatarView;
    public TextView contentText;
    public TextView actionText;
    public TextView timeText;
    /**
     * Copied from the record in bindMessage so that onClick can choose the action id; it holds
     * whatever the last bound record set, so it has meaning only after binding.
     */
    public int subMsgType;
    public AdapterView.OnItemClickListener itemClickListener;

    public SystemMessageHolder(@NonNull View itemView) {
        super(itemView);
        frameLayout = itemView.findViewById(R.id.frame_layout);
        avatarView = itemView.findViewById(R.id.iv_msg_avatar);
        contentText = itemView.findViewById(R.id.tv_msg_content);
        actionText = itemView.findViewById(R.id.tv_msg_action);
        timeText = itemView.findViewById(R.id.tv_msg_time);
        avatarView.setOnClickListener(this);
        actionText.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_msg_avatar) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 3);
            }
        } else if (v.getId() == R.id.tv_msg_action) {
            // Uses the cached subMsgType, not the record: e.g. a 302 row reports 1, and a row of
            // any other sub-type reports 2.
            if (subMsgType == 301 || subMsgType == 302) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
                }
            } else {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 2);
                }
            }
        } else {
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
        // Returning true consumes the long press, so the framework delivers no normal click on
        // release. The listener sees only -1.
        return true;
    }

    public void bindMessage(Context context, MessageRecord messageRecord) {
        // Stored first, so that a click after this call reports the id for this record and not for
        // the previous one.
        subMsgType = messageRecord.subMsgType;
        if (messageRecord.subMsgType == 301 || messageRecord.subMsgType == 302) {
            avatarView.setVisibility(View.GONE);
            actionText.setText(R.string.skip);
            frameLayout.setBackgroundResource(R.drawable.corner_button_bg_blue);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            actionText.setText(R.string.profile);
            // Clearing the background undoes the blue drawable that a reused holder may carry from
            // a 301 or 302 record.
            frameLayout.setBackground(null);
        }
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // The placeholder follows the signed-in user's gender, not the sender's, and stays 0 when
        // nobody is signed in.
        int placeholder = 0;
        if (userInfo != null) {
            if (userInfo.getGender() == 2) {
                placeholder = R.mipmap.place_ava_woman;
            } else {
                placeholder = R.mipmap.place_ava_man;
            }
        }
        // A blank thumbnail URL loads the placeholder directly, so a reused row does not keep an
        // older avatar.
        if (!TextUtils.isEmpty(messageRecord.thumHeadImg)) {
            ImageLoader.getInstance().loadImage(context, avatarView, messageRecord.thumHeadImg, placeholder, R.mipmap.load_fail);
        } else {
            ImageLoader.getInstance().loadResource(context, avatarView, placeholder);
        }
        String content = "";
        // The body comes from the content of a MediaPostParm parsed from extData, with each
        // ${nickName} token replaced by the sender's nickname, or removed when that is blank. A
        // blank extData, a null parse result or blank content leaves the text empty.
        if (!TextUtils.isEmpty(messageRecord.extData)) {
            MediaPostParm parm = JsonUtil.fromJson(messageRecord.extData, MediaPostParm.class);
            String nickName = "";
            if (!TextUtils.isEmpty(messageRecord.nickName)) {
                nickName = messageRecord.nickName;
            }
            if (parm != null && !TextUtils.isEmpty(parm.content)) {
                content = parm.content.replace("${nickName}", nickName);
            }
        }
        contentText.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        // The stored date-time text is reformatted to show only the date.
        timeText.setText(DateUtils.convert(messageRecord.createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
    }
}
