/*
 * Binds a user card with avatar, shortened nickname, a goddess or face-auth badge, age, city, and
 * an agree or disagree label that depends on the logged-in user's gender. Avatar taps report id 1,
 * gender label taps id 2, and taps on the card or the row id 0. All go through one
 * OnItemClickListener with the adapter position.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.milavia.taohua.R;

import app.config.UserManager;
import app.net.bean.UserCard;
import app.net.bean.UserInfo;
import app.util.ClickUtils;
import app.util.ImageLoader;
import app.util.ResourceUtil;

public class UserCardHolder extends BaseViewHolder implements View.OnClickListener {

    public ImageView avatarView;
    public TextView nicknameText;
    public ImageView goddessBadge;
    public ImageView faceAuthIcon;
    public TextView ageText;
    public TextView cityText;
    public TextView genderText;
    public ConstraintLayout cardLayout;

    public AdapterView.OnItemClickListener itemClickListener;

    public UserCardHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.thumb_ImageView);
        nicknameText = itemView.findViewById(R.id.nickname_TextView);
        goddessBadge = itemView.findViewById(R.id.goddess_ImageView);
        faceAuthIcon = itemView.findViewById(R.id.identify_ImageView);
        ageText = itemView.findViewById(R.id.age_TextView);
        cityText = itemView.findViewById(R.id.city_TextView);
        genderText = itemView.findViewById(R.id.gender_TextView);
        cardLayout = itemView.findViewById(R.id.card_layout);

        // Four views share this listener, and onClick tells them apart by view id.
        avatarView.setOnClickListener(this);
        genderText.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thumb_ImageView: {
                //点击头像
                AdapterView.OnItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(null, v, getAdapterPosition(), 1);
                }
            }
            break;
            case R.id.gender_TextView: {
                AdapterView.OnItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(null, v, getAdapterPosition(), 2);
                }
            }
            break;
            // Taps on the card and on the row both land here and report id 0.
            default: {
                AdapterView.OnItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(null, v, getAdapterPosition(), 0);
                }
            }
        }
    }

    public void bind(Context context, UserCard userCard) {
        ImageLoader.getInstance().loadImageWithPlaceholder(context, avatarView, userCard.thumImageUrl,
                R.mipmap.default_temp);

        String nickname = userCard.nickName;
        // Nicknames longer than 4 chars keep the first 4 plus "...": "abcdefg" becomes "abcd...",
        // while "abcd" stays unchanged. Null or empty names are passed on as they are.
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 4) {
            nickname = nickname.substring(0, 4) + "...";
        }

        nicknameText.setText(nickname);

        // The two badges never show together. The goddess flag hides the face-auth icon whatever
        // faceAuth says.
        if (userCard.goddess) {
            faceAuthIcon.setVisibility(View.GONE);
        } else {
            faceAuthIcon.setVisibility(userCard.faceAuth ? View.VISIBLE : View.GONE);
        }
        goddessBadge.setVisibility(userCard.goddess ? View.VISIBLE : View.GONE);

        // The age comes from the birthday through ClickUtils and is followed by the age_year_tails
        // string.
        ageText.setText(ClickUtils.getAge(userCard.birthday) + ResourceUtil.getStringRes(R.string.age_year_tails));
        cityText.setText(ClickUtils.getCityName(userCard.cityId));

        // Without user info, the label keeps whatever text it already had.
        UserInfo currentUserInfo = UserManager.getInstance().getUserInfo();
        if (currentUserInfo != null) {
            // Gender 1 shows the agree string and any other value shows disagree. Only the text
            // changes, never the label's visibility.
            boolean showAgreeButton = currentUserInfo.getGender() == 1;
            genderText.setText(showAgreeButton ? R.string.agree : R.string.disagree);
        }
    }
}
