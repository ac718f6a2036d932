/*
 * Binds one message-record card. It shows an avatar with a gender-based placeholder and an HTML
 * content line built from a JSON template in extData, with the sender's nickname filled in. It
 * also shows an extra text line from the same JSON and a reformatted creation time. Taps report id
 * 2 for the avatar, 1 for the text button and 0 anywhere else on the row; long presses on the row
 * report -1.
 */
package app.chat.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import app.config.UserManager;
import app.net.bean.MediaPostParm;
import app.net.bean.MessageRecord;
import app.net.bean.UserInfo;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;

public class ProfileCardViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public RoundRectImageView avatarView;
    public TextView contentView;
    public TextView actionView;
    public TextView timeView;
    public TextView wechatView;
    public AdapterView.OnItemClickListener itemClickListener;

    public ProfileCardViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        contentView = itemView.findViewById(R.id.tv_title);
        actionView = itemView.findViewById(R.id.tv_text_button);
        timeView = itemView.findViewById(R.id.tv_create_time);
        wechatView = itemView.findViewById(R.id.tv_content);
        avatarView.setOnClickListener(this);
        actionView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_avatar:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 2);
                }
                break;
            case R.id.tv_text_button:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
                }
                break;
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {

        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }

        return true;
    }

    public void bind(Context context, MessageRecord messageRecord) {

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // The placeholder follows the signed-in user's gender, not the card sender's: 2 picks the
        // female image, any other value the male one, and 0 stays when no user info is loaded.
        int placeholderResId = 0;
        if (userInfo != null) {
            placeholderResId = userInfo.getGender() == 2 ? R.drawable.headimage_female : R.drawable.headimage_male;
        }

        if (!TextUtils.isEmpty(messageRecord.thumHeadImg)) {
            ImageLoader.getInstance().loadImage(context, avatarView, messageRecord.thumHeadImg,
                    placeholderResId, R.drawable.img_mask_round_layer);
        } else {
            ImageLoader.getInstance().loadResource(context, avatarView, placeholderResId);
        }

        String contentHtml = "";
        if (!TextUtils.isEmpty(messageRecord.extData)) {
            // extData is JSON for MediaPostParm; if parsing yields null, the content stays empty
            // and the extra text line is cleared.
            MediaPostParm mediaPostParm = JsonUtil.fromJson(messageRecord.extData, MediaPostParm.class);
            String nickName = "";
            if (!TextUtils.isEmpty(messageRecord.nickName)) {
                nickName = messageRecord.nickName;
            }
            if (mediaPostParm != null && !TextUtils.isEmpty(mediaPostParm.content)) {
                // Every "${nickName}" in the template is replaced with the record's nickname, or
                // with an empty string when it has none.
                contentHtml = mediaPostParm.content.replace("${nickName}", nickName);
            }

            // The WeChat text comes from extData and is cleared when extData is absent or parses
            // to null.
            wechatView.setText(mediaPostParm != null ? mediaPostParm.wechatId : "");
        } else {
            wechatView.setText("");
        }

        // Empty content clears the view directly instead of passing it through Html.fromHtml.
        contentView.setText(TextUtils.isEmpty(contentHtml) ? "" : Html.fromHtml(contentHtml));
        // createTime is expected as "yyyy-MM-dd HH:mm:ss" and is shown as "MM-dd HH:mm", dropping
        // the year and seconds.
        timeView.setText(DateUtils.convert(messageRecord.createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
    }
}
