/*
 * Binds a user card row: avatar, nickname, an action button and the vip, goddess and face
 * authentication badges. Tapping the button reports code 1 and tapping elsewhere on the row
 * reports 0. Both go with the adapter position to one AdapterView.OnItemClickListener.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import app.config.UserManager;
import app.net.bean.UserInfo;
import app.net.bean.UserProfile;
import app.util.ImageLoader;

public class UserCardHolder2 extends BaseViewHolder implements View.OnClickListener {

    public RoundRectImageView avatarView;
    public TextView nameView;
    public ImageView vipIcon;
    public ImageView goddessIcon;
    public ImageView faceAuthIcon;
    public TextView actionButton;

    public AdapterView.OnItemClickListener itemClickListener;

    public UserCardHolder2(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.iv_content);
        nameView = itemView.findViewById(R.id.tv_nickname);
        vipIcon = itemView.findViewById(R.id.iv_vip);
        goddessIcon = itemView.findViewById(R.id.iv_goddess);
        faceAuthIcon = itemView.findViewById(R.id.iv_face_auth);

        actionButton = itemView.findViewById(R.id.tv_action);

        actionButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The action button is told apart by its id; the only other click source is the row view.
        if (v.getId() == R.id.tv_action){
            if (itemClickListener != null){
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
            }
        }
        else {
            if (itemClickListener != null){
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }
    }

    public void bind(Context context, UserProfile profile){

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        int defaultIcon = 0;
        if (userInfo != null){
            // Gender 1 picks the female default icon and any other gender the male one; with no
            // user info the id stays 0.
            defaultIcon = userInfo.getGender() == 1 ? R.mipmap.msg_female_default_icon : R.mipmap.msg_male_default_icon;
        }
        // A set original image is loaded with the gender icon and default_avatar as fallbacks;
        // otherwise only the gender icon is shown.
        if (!TextUtils.isEmpty(profile.oriHeadImg)){
            ImageLoader.getInstance().loadImage(context, avatarView, profile.oriHeadImg, defaultIcon, R.mipmap.default_avatar);
        }
        else {
            ImageLoader.getInstance().loadResource(context, avatarView, defaultIcon);
        }

        nameView.setText(profile.nickName);

        vipIcon.setVisibility(profile.vip ? View.VISIBLE : View.GONE);

        // the goddess badge replaces the face auth badge
        if (profile.goddess){
            faceAuthIcon.setVisibility(View.GONE);
        }
        else {
            faceAuthIcon.setVisibility(profile.faceAuth? View.VISIBLE : View.GONE);
        }
        // Each badge's visibility is written on every bind, so nothing remains from the previous
        // profile. With goddess true only the goddess badge shows; with goddess false and faceAuth
        // true only the face auth badge shows.
        goddessIcon.setVisibility(profile.goddess? View.VISIBLE : View.GONE);
    }
}
