/*
 * Binds one entry of a question-and-answer list. An answer is drawn with the signed-in user's
 * avatar, gender and name from UserManager, and a question with the author's fields from
 * CommentInfo. In both branches the fallback avatar is chosen from the signed-in user's gender.
 * Avatar taps report code 1 and other row taps code 0 to the shared OnItemClickListener, with a
 * null parent and the adapter position.
 */
package app.chat.holder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import app.config.UserManager;
import app.net.bean.CommentInfo;
import app.net.bean.UserInfo;
import app.util.ImageLoader;
import app.util.ResourceUtil;

public class QaHolder extends BaseViewHolder implements View.OnClickListener {

    public RoundRectImageView avatarImage;
    public ImageView genderIcon;
    public TextView nickText;
    public TextView contentText;
    public TextView subText;
    public TextView timeText;

    public AdapterView.OnItemClickListener itemClickListener;

    public QaHolder(View itemView) {
        super(itemView);

        avatarImage = itemView.findViewById(R.id.image_head);
        genderIcon = itemView.findViewById(R.id.image_gender);
        nickText = itemView.findViewById(R.id.text_nick);
        contentText = itemView.findViewById(R.id.text_content);
        subText = itemView.findViewById(R.id.text_sub);
        timeText = itemView.findViewById(R.id.tv_time);
        avatarImage.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_head) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bindAnswer(Context context, CommentInfo commentInfo) {
        // Stays 0 when no user is signed in, so the avatar loads below receive resource id 0 in
        // that case.
        int defaultAvatarId = 0;

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // Gender 1 picks the male default; any other value picks the female one.
            if (userInfo.getGender() == 1) {
                defaultAvatarId = R.mipmap.global_default_head_male;
            } else {
                defaultAvatarId = R.mipmap.global_default_head_female;
            }
        }

        timeText.setText(commentInfo.createTime);

        // In the answer branch nothing is bound when userInfo is null, so the avatar, gender, nick
        // and content views keep whatever they held before.
        if (commentInfo.isAnswer) {//回复
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getThumHeadImg())) {
                    ImageLoader.getInstance().loadImage(context, avatarImage, userInfo.getThumHeadImg(), defaultAvatarId, R.mipmap.global_default_loading);
                } else {
                    ImageLoader.getInstance().loadResource(context, avatarImage, defaultAvatarId);
                }
                genderIcon.setImageResource(userInfo.getGender() == 1 ? R.mipmap.global_icon_male : R.mipmap.global_icon_female);
                nickText.setText(userInfo.getNickName());
                nickText.setTextColor(ResourceUtil.getColor(R.color.theme_text_color_blue));

                // The colon belongs to the highlighted part, so the search key is nickName plus
                // ":"; a null nickName yields "null:".
                String nickName = commentInfo.nickName + ":";
                String showText = ResourceUtil.getStringRes(R.string.reply_cont_list) + nickName + commentInfo.content;
                // Example: with a prefix of "Re ", nickName "amy" and content "ok", showText is
                // "Re amy:ok", starIndex is 3 and length 4. So firstText is "Re ", nickNameText is
                // "amy:" and endText is "ok", and only "amy:" is wrapped in the blue font tag.
                // indexOf takes the first match, so if the prefix already held the key, that
                // earlier copy would be coloured.
                if (showText != null && showText.contains(nickName)) {
                    int starIndex = showText.indexOf(nickName);
                    int length = nickName.length();
                    String firstText = showText.substring(0, starIndex);
                    String nickNameText = showText.substring(starIndex, starIndex + length);
                    String endText = showText.substring(starIndex + length, showText.length());
                    // The whole string is parsed by Html.fromHtml, so markup in the prefix or in
                    // the content is interpreted as well.
                    Spanned text = Html.fromHtml(firstText + "<font color=#3396E2>" + nickNameText + "</font>" + endText);
                    contentText.setText(text);
                } else {
                    contentText.setText(showText);
                }
                // For answers the content is merged into contentText, so the separate sub line is
                // hidden.
                subText.setVisibility(View.GONE);
            }
        } else {//问题
            // Question rows use the author's own avatar, gender and name (in gray) and put the
            // content in subText; contentText is not set in this branch.
            if (!TextUtils.isEmpty(commentInfo.thumHeadImg)) {
                ImageLoader.getInstance().loadImage(context, avatarImage, commentInfo.thumHeadImg, defaultAvatarId, R.mipmap.global_default_loading);
            } else {
                ImageLoader.getInstance().loadResource(context, avatarImage, defaultAvatarId);
            }
            genderIcon.setImageResource(commentInfo.gender == 1 ? R.mipmap.global_icon_male : R.mipmap.global_icon_female);
            nickText.setText(commentInfo.nickName);
            nickText.setTextColor(ResourceUtil.getColor(R.color.global_text_gray));
            subText.setText(commentInfo.content);
            subText.setVisibility(View.VISIBLE);

        }
    }

}
