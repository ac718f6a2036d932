/*
 * Binds one notification row in a message list: the avatar, a body text built from the record's
 * JSON extra data, and a date. Taps on the avatar report id 1, taps on the button text or the row
 * report id 0, and a long press reports -1. All of them go to one AdapterView.OnItemClickListener
 * with the adapter position, so the caller tells actions apart by that id and the view passed in.
 */
package app.chat.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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

public class MessageHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public RoundRectImageView avatarView;
    public TextView contentText;
    public TextView actionText;
    public TextView timeText;
    public AdapterView.OnItemClickListener itemClickListener;

    public MessageHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_msg_avatar);
        contentText = itemView.findViewById(R.id.tv_msg_content);
        actionText = itemView.findViewById(R.id.tv_msg_button);
        timeText = itemView.findViewById(R.id.tv_msg_time);
        // The button text shares the row's id 0, so the listener can tell a tap on it from a row
        // tap only by the view it receives.
        actionText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_msg_avatar){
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
        // Returning true consumes the long press, so no normal click with id 0 follows the -1 on
        // release.
        return true;
    }

    /**
     * The placeholder follows the signed-in user's gender, not the sender's: gender 2 picks the
     * woman image and any other value picks the man image.
     */
    public void bindMessage(Context context, MessageRecord messageRecord) {
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Stays 0 when no user is signed in, so the loader then gets 0 as its placeholder
        // resource.
        int placeholder = 0;
        if (userInfo != null) {
            if (userInfo.getGender() == 2) {
                placeholder = R.mipmap.place_ava_woman;
            } else {
                placeholder = R.mipmap.place_ava_man;
            }
        }
        // A blank thumbnail URL loads the placeholder itself, so a recycled row does not keep an
        // earlier sender's picture.
        if (!TextUtils.isEmpty(messageRecord.thumHeadImg)) {
            ImageLoader.getInstance().loadImage(context, avatarView, messageRecord.thumHeadImg, placeholder, R.mipmap.load_fail);
        } else {
            ImageLoader.getInstance().loadResource(context,avatarView,placeholder);
        }
        String content = "";
        // The body lives in the content field of a MediaPostParm parsed from extData; a blank
        // extData, a null parse result or blank content all leave content empty.
        if (!TextUtils.isEmpty(messageRecord.extData)) {
            MediaPostParm parm = JsonUtil.fromJson(messageRecord.extData, MediaPostParm.class);
            String nickName = "";
            if (!TextUtils.isEmpty(messageRecord.nickName)) {
                nickName = messageRecord.nickName;
            }
            if (parm != null && !TextUtils.isEmpty(parm.content)) {
                // Each literal ${nickName} token is replaced by the sender's nickname, or removed
                // when that is blank; e.g. "${nickName} liked you" with nickname Ann becomes "Ann
                // liked you".
                content = parm.content.replace("${nickName}", nickName);
            }
        }
        // The text is parsed as HTML so markup in the template renders; empty content sets an
        // empty string instead, which clears text left by a previous binding.
        contentText.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        // createTime is read with the full date-time pattern and shown with only the date part.
        timeText.setText(DateUtils.convert(messageRecord.createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
    }
}
