/*
 * Binds one user card in a browse list: avatar, album count, name, age, profession, constellation,
 * badge icons, favorite state, city with a distance label, an online marker and an album access
 * strip. showAlbumStatus picks the strip by moving one of two layouts into a ConstraintLayout
 * Placeholder and setting its text. Taps on the favorite icon report id 1 and taps on the card
 * report id 0, both with the adapter position, to one AdapterView.OnItemClickListener.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Placeholder;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.milavia.taohua.R;

import app.net.bean.UserDetail2;
import app.util.ClickUtils;
import app.util.CodeDictionary;
import app.util.ImageLoader;
import app.util.ResourceUtil;

public class ProfileCardHolder extends BaseViewHolder implements View.OnClickListener {
    public QMUIRadiusImageView avatarView;
    public TextView albumCountText;
    public TextView nickNameText;
    public ImageView vipIcon;
    public ImageView goddessIcon;
    public ImageView faceAuthIcon;
    public TextView cityText;
    public TextView ageText;
    public TextView professionText;
    public ImageView newIcon;
    public TextView constellationText;
    public ImageView favoriteIcon;
    public RelativeLayout onlineLayout;
    public ImageView authBadge;

    /**
     * Marks the spot in the layout where setContentId moves either the fee layout or the verify
     * layout, so only one strip sits there at a time.
     */
    public Placeholder statusPlaceholder;
    public ViewGroup verifyLayout;
    public TextView verifyGrantText;
    public ViewGroup feeLayout;
    public TextView statusText;

    public AdapterView.OnItemClickListener itemClickListener;

    public ProfileCardHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        albumCountText = itemView.findViewById(R.id.tv_album_count);
        nickNameText = itemView.findViewById(R.id.tv_nickname);
        vipIcon = itemView.findViewById(R.id.iv_vip);
        goddessIcon = itemView.findViewById(R.id.iv_goddess);
        faceAuthIcon = itemView.findViewById(R.id.iv_face_auth);
        cityText = itemView.findViewById(R.id.tv_city_name);
        ageText = itemView.findViewById(R.id.tv_age);
        professionText = itemView.findViewById(R.id.tv_profession);
        newIcon = itemView.findViewById(R.id.iv_new);
        constellationText = itemView.findViewById(R.id.tv_constellation);
        favoriteIcon = itemView.findViewById(R.id.iv_favorite);
        onlineLayout = itemView.findViewById(R.id.rl_online);
        authBadge = itemView.findViewById(R.id.iv_auth_badge);

        statusPlaceholder = itemView.findViewById(R.id.place_holder);
        verifyLayout = itemView.findViewById(R.id.ll_verify_layout);
        verifyGrantText = itemView.findViewById(R.id.tv_grant_verify);
        feeLayout = itemView.findViewById(R.id.ll_fee_layout);
        statusText = itemView.findViewById(R.id.tv_apply_status);

        favoriteIcon.setOnClickListener(this);

        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_favorite) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    /**
     * Every view is written on each call, because the holder is reused for other users.
     */
    public void bindProfile(Context context, UserDetail2 userInfo) {
        ImageLoader.getInstance().loadImageWithPlaceholder(context, avatarView, userInfo.thumHeadImg, R.mipmap.place_ava);
        albumCountText.setText(String.valueOf(userInfo.albumCount));
        nickNameText.setText(userInfo.nickName);
        // Age and constellation both come from birthday through ClickUtils; the age gets a fixed
        // Chinese suffix appended.
        ageText.setText(ClickUtils.getAge(userInfo.birthday) + "岁");
        professionText.setText(ClickUtils.getProfessionName(userInfo.professionType));
        constellationText.setText(ClickUtils.getConstellation(userInfo.birthday));
        // All four badges are hidden first, so that on a reused card only the conditions below
        // turn any of them back on.
        goddessIcon.setVisibility(View.GONE);
        faceAuthIcon.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        authBadge.setVisibility(View.GONE);
        // Without face auth, the auth badge shows in place of the face-auth icon.
        if (userInfo.faceAuth) {
            faceAuthIcon.setVisibility(View.VISIBLE);
            authBadge.setVisibility(View.GONE);
        } else {
            authBadge.setVisibility(View.VISIBLE);
        }
        // Gender 2 never shows the VIP icon. A goddess shows the goddess icon and also the
        // face-auth icon even when faceAuth is false, and in that case the auth badge set above
        // stays visible too. Other genders show VIP only when vip is true.
        if (userInfo.gender == 2) {
            vipIcon.setVisibility(View.GONE);
            if (userInfo.goddess) {
                goddessIcon.setVisibility(View.VISIBLE);
                faceAuthIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (userInfo.vip) {
                vipIcon.setVisibility(View.VISIBLE);
            }
        }
        if (userInfo.isNew) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            newIcon.setVisibility(View.GONE);
        }
        favoriteIcon.setImageResource(userInfo.favorite ? R.drawable.icon_collect : R.drawable.icon_un_collect);
        String distanceDescription = "";
        // -1 and -2 are sentinel codes with their own strings. Otherwise 850 gives 850m, 2500
        // gives 2.5km through one-decimal formatting (the device locale may use a comma), and
        // 12800 reaches the last branch, which prints distance / 1000 followed by km. Any other
        // negative value falls into the under-1000 branch and prints as metres.
        if (userInfo.distance == -1) {
            distanceDescription = ResourceUtil.getStringRes(R.string.distance_unknow);
        } else if (userInfo.distance == -2) {
            distanceDescription = ResourceUtil.getStringRes(R.string.distance_immidiate);
        } else if (userInfo.distance < 1000) {
            distanceDescription = userInfo.distance + "m";
        } else if (userInfo.distance >= 1000 && userInfo.distance < 10000) {
            distanceDescription = String.format("%.1f", userInfo.distance / 1000.0) + "km";
        } else if (userInfo.distance >= 10000) {
            distanceDescription = (userInfo.distance / 1000) + "km";
        }
        cityText.setText(ClickUtils.getCityName(userInfo.cityId) + "·" + distanceDescription);
        // Only an online value of 1 shows the marker; any other value hides it.
        if (userInfo.online == 1) {
            onlineLayout.setVisibility(View.VISIBLE);
        } else {
            onlineLayout.setVisibility(View.GONE);
        }
        // fromCode maps the raw albumStatus code to the enum that picks the strip.
        showAlbumStatus(CodeDictionary.AlbumStatus.fromCode(userInfo.albumStatus));
    }

    /**
     * Each listed status points the Placeholder at one layout and shows only that layout, and both
     * pending-verify statuses share one branch. The default branch hides both layouts but leaves
     * the Placeholder content as an earlier binding set it.
     */
    public final void showAlbumStatus(CodeDictionary.AlbumStatus albumStatus) {
        switch (albumStatus) {
            case ALBUM_STATUS_FEE:
                statusPlaceholder.setContentId(R.id.ll_fee_layout);
                verifyLayout.setVisibility(View.GONE);
                feeLayout.setVisibility(View.VISIBLE);
                statusText.setText(R.string.left_unlock_album_count);
                break;
            case ALBUM_STATUS_VERIFY_GRANT:
                statusPlaceholder.setContentId(R.id.ll_verify_layout);
                verifyLayout.setVisibility(View.VISIBLE);
                feeLayout.setVisibility(View.GONE);
                verifyGrantText.setText(R.string.album_grant_verify);
                // The VIP drawable goes at the start edge of the text, so it follows the layout
                // direction in right-to-left locales.
                verifyGrantText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_vip_big, 0, 0, 0);
                break;
            case ALBUM_STATUS_WAIT_VERIFY:
            case ALBUM_STATUS_VERIFY:
                statusPlaceholder.setContentId(R.id.ll_verify_layout);
                verifyLayout.setVisibility(View.VISIBLE);
                feeLayout.setVisibility(View.GONE);
                statusText.setText(R.string.album_applying_verify);
                break;
            case ALBUM_STATUS_ALREADY_PAY:
                statusPlaceholder.setContentId(R.id.ll_fee_layout);
                verifyLayout.setVisibility(View.GONE);
                feeLayout.setVisibility(View.VISIBLE);
                statusText.setText(R.string.album_already_check);
                break;
            default:
                feeLayout.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.GONE);
                break;
        }
    }

}
