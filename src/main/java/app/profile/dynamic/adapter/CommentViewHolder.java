/*
 * Binds one comment row in one of two layouts, chosen by comment.isAnswer. A reply is shown as a
 * single HTML line built from the caller-supplied nickname plus the comment's nickname and
 * content. It also uses the caller's gender, avatar URL and user id. An ordinary comment shows the
 * commenter's own avatar, gender icon, nickname and content, all read from the CommentInfo. A tap
 * on the row goes to an optional AdapterView-style listener. Taps on the avatar or nickname open
 * DetailActivity unless the target's gender matches the current user's gender, in which case a
 * toast appears instead.
 */
package app.profile.dynamic.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.widget.CircleBorderImageView;

import app.config.UserManager;
import app.net.bean.CommentInfo;
import app.util.ClickUtils;
import app.util.ResourceUtil;
import app.widget.ToastUtils2;

import com.bumptech.glide.Glide;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private CircleBorderImageView avatar;
    private ImageView genderIcon;
    private TextView nicknameText;
    private TextView timeText;
    private TextView replyText;
    private TextView contentText;
    /**
     * Gets row taps from onClick; while it is null because setOnItemClickListener was never
     * called, row taps do nothing.
     */
    private AdapterView.OnItemClickListener clickListener;

    public CommentViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.icon_avatar);
        genderIcon = itemView.findViewById(R.id.comment_gender);
        nicknameText = itemView.findViewById(R.id.text_user_name);
        replyText = itemView.findViewById(R.id.comment_reply);
        contentText = itemView.findViewById(R.id.comment_content);
        timeText = itemView.findViewById(R.id.comment_time);
        // This listener covers the whole row; bind adds separate listeners to the avatar and the
        // nickname.
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (clickListener != null) {
            // Uses the AdapterView listener shape with a null parent and an id of 0, so a receiver
            // can rely only on the position, which is getAdapterPosition().
            clickListener.onItemClick(null, view, getAdapterPosition(), 0);
        }
    }

    /**
     * The userId, nickname, gender and avatarUrl parameters are used only when comment.isAnswer is
     * true. The other branch reads everything from comment. Because holders are recycled, each
     * branch resets the views and listeners the other branch may have changed.
     */
    public void bind(Context context, CommentInfo comment, long userId, String nickname, int gender, String avatarUrl) {
        timeText.setText(comment.createTime);
        if (comment.isAnswer) {
            // With nickname "A", comment.nickName "B" and content "hi", the line reads A回复B:hi,
            // and Html.fromHtml colours both names blue.
            StringBuffer sb = new StringBuffer();
            sb.append("<font color=#3396E2>").append(nickname).append("</font>");
            sb.append("回复");
            sb.append("<font color=#3396E2>").append(comment.nickName).append("</font>");
            sb.append(":");
            sb.append(comment.content);

            // Any value other than 1, including 0, shows the female icon, while the placeholder
            // below picks the woman avatar only for 2.
            if (gender == 1) {
                genderIcon.setImageResource(R.mipmap.gender_male);
            } else {
                genderIcon.setImageResource(R.mipmap.gender_female);
            }

            replyText.setVisibility(View.VISIBLE);
            replyText.setText(Html.fromHtml(sb.toString()));
            contentText.setVisibility(View.GONE);

            // Clears a listener that a previous non-reply bind may have left on this recycled
            // view.
            nicknameText.setVisibility(View.GONE);
            nicknameText.setOnClickListener(null);

            int defaultAvatar = gender == 2 ? R.mipmap.ic_default_avatar_woman : R.mipmap.ic_default_avatar_man;
            Glide.with(context).load(avatarUrl).placeholder(defaultAvatar).into(avatar);

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    // A matching gender gives a toast; otherwise DetailActivity opens only when
                    // userId is not the current user's own id, so tapping your own avatar does
                    // nothing.
                    if (gender == UserManager.getInstance().getUserInfo().getGender()) {
                        ToastUtils2.makeText(v.getContext(), "不能查看同性资料", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else if (userId != UserManager.getInstance().getUserInfo().getId()) {
                        DetailActivity.start(v.getContext(), userId);
                    }
                }
            });

        } else {
            int defaultAvatar = comment.getGender() == 2 ? R.mipmap.ic_default_avatar_woman : R.mipmap.ic_default_avatar_man;
            Glide.with(context).load(comment.getThumHeadImg()).placeholder(defaultAvatar).into(avatar);

            if (comment.gender == 1) {
                genderIcon.setImageResource(R.mipmap.gender_male);
            } else {
                genderIcon.setImageResource(R.mipmap.gender_female);
            }

            nicknameText.setText(comment.nickName);
            nicknameText.setTextColor(ResourceUtil.getColor(R.color.color_blue));
            nicknameText.setVisibility(View.VISIBLE);
            contentText.setText(comment.content);
            contentText.setVisibility(View.VISIBLE);
            // Empties the reply line left over from a reply bind; its visibility is not changed
            // here.
            replyText.setText("");
            nicknameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    // Same gender rule as the reply branch, but with no check against the current
                    // user's id, so the commenter's own profile can open.
                    if (comment.getGender() == UserManager.getInstance().getUserInfo().getGender()) {
                        ToastUtils2.makeText(v.getContext(), "不能查看同性资料", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else {
                        DetailActivity.start(v.getContext(), comment.getUserId());
                    }
                }
            });

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    if (comment.getGender() == UserManager.getInstance().getUserInfo().getGender()) {
                        ToastUtils2.makeText(v.getContext(), "不能查看同性资料", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else {
                        DetailActivity.start(v.getContext(), comment.getUserId());
                    }
                }
            });
        }

    }
}
