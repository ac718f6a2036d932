/*
 * Binds one user record into a list row and handles the row's click and follow checkbox. The
 * constructor finds every child view once and makes the row clickable. bindPerson resets the
 * badges, texts, online indicator, album-status area and checkbox state for the given user. It
 * tags the row with the user id so a later network reply can tell whether the row now shows
 * someone else. The nested listener sends the follow or unfollow request, shows a toast for the
 * result, and on failure restores the checkbox if the row still shows the same user.
 */
package app.gallery.album.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import com.milavia.taohua.R;
import app.user.bean.UserBaseBean;
import app.userlist.UserRepository;
import app.util.ClickUtils;
import app.util.CodeDictionary;
import app.util.Logger;
import app.widget.ToastUtils2;

import java.lang.ref.WeakReference;

public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /* VIEW1 */
    public QMUIRadiusImageView      avatarImage;
    public TextView                 albumCountText;
    public TextView                 nicknameText;
    public ImageView                faceAuthIcon;
    public ImageView                notFaceAuthIcon;
    public ImageView                goddessIcon;
    public ImageView                vipIcon;
    public CheckBox                 favoriteCheck;
    public ImageView                newBadge;

    /* VIEW2 */
    public TextView                 locationText;
    public TextView                 ageText;
    public TextView                 constellationText;
    public TextView                 professionText;

    /* VIEW3 */
    public Placeholder contentPlaceholder;
    public ViewGroup           verifyGroup;
    public TextView            verifyHintText;
    public ViewGroup           payGroup;
    public TextView            payHintText;
    public RelativeLayout      onlineLayout;
    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * Weak so a row never keeps its fragment alive; it may be cleared by the time a bind or reply
     * runs.
     */
    public WeakReference<Fragment> fragmentRef;

    public PersonViewHolder(View itemView, WeakReference<Fragment> fragmentRef) {
        super(itemView);

        this.fragmentRef = fragmentRef;

        //View1
        this.avatarImage = itemView.findViewById(R.id.iv_user_head);
        this.albumCountText = itemView.findViewById(R.id.tv_album_count);
        this.nicknameText = itemView.findViewById(R.id.tv_userinfo_nickname);
        this.faceAuthIcon = itemView.findViewById(R.id.iv_face_auth);
        this.notFaceAuthIcon = itemView.findViewById(R.id.iv_not_face_auth);
        this.goddessIcon = itemView.findViewById(R.id.iv_fair_peri);
        this.vipIcon = itemView.findViewById(R.id.iv_vip);

        //View2
        this.locationText = itemView.findViewById(R.id.tv_userinfo_location);
        this.ageText = itemView.findViewById(R.id.tv_userinfo_age);
        this.constellationText = itemView.findViewById(R.id.tv_userinfo_constellation);
        this.professionText = itemView.findViewById(R.id.tv_userinfo_profession);


        //View3
        this.contentPlaceholder = itemView.findViewById(R.id.holder_person_content);

        this.verifyGroup = itemView.findViewById(R.id.group_person_verify);
        this.verifyHintText = itemView.findViewById(R.id.tv_person_verify_hint);

        this.payGroup = itemView.findViewById(R.id.group_person_pay);
        this.payHintText = itemView.findViewById(R.id.tv_person_pay_hint);

        this.favoriteCheck = itemView.findViewById(R.id.cb_favorite);

        this.newBadge = itemView.findViewById(R.id.iv_new_person);
        this.onlineLayout = itemView.findViewById(R.id.onlineLayout);
        // The whole row is the click target, and onClick forwards it to the item listener.
        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {

        // The AdapterView argument is null and the id is 0, so receivers must rely on the position
        // alone. getAdapterPosition can return NO_POSITION (-1) while the row is being removed, so
        // receivers must check for a negative position.
        if (itemClickListener != null && !ClickUtils.isFastClick()) { // ClickUtils.isFastClick()
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }

    }


    /**
     * Every visibility is set on both branches because recycled rows keep the state of their
     * previous user.
     */
    public void bindPerson(UserBaseBean userBean) {
        Fragment fragment = fragmentRef.get();

        // Gender code 2 picks the img_head_g placeholder; every other code, including 0, picks
        // img_head_b.
        int def_res = userBean.getGender() == 2 ? R.mipmap.img_head_g : R.mipmap.img_head_b;
        // With the fragment gone, Glide is skipped and the avatar keeps the image from the
        // previous bind.
        if (fragment != null) {
            Glide.with(fragment)
                    .load(userBean.getThumHeadImg())
                    .placeholder(def_res)
                    .into(avatarImage);
        }

        Logger.log("viewholder bind person: nikename:"+userBean.getNickName());
        // FollowCheckListener compares this tag against its own user id to detect that the row has
        // been recycled.
        itemView.setTag(new Long(userBean.getId()));
        if(userBean.isNew()){
            newBadge.setVisibility(View.VISIBLE);
        }else {
            newBadge.setVisibility(View.GONE);
        }

        if (userBean.getAlbumCount() > 0) {
            albumCountText.setVisibility(View.VISIBLE);
            albumCountText.setText(""+(int)userBean.getAlbumCount());
        } else {
            albumCountText.setVisibility(View.GONE);
        }

        nicknameText.setText(userBean.getNickName());

        // All four badges start hidden so the rules below only need to turn badges on.
        goddessIcon.setVisibility(View.GONE);
        faceAuthIcon.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        notFaceAuthIcon.setVisibility(View.GONE);

        // Exactly one of the two face-auth icons is shown here. The gender branch below may still
        // force the face-auth icon on.
        if(!userBean.isFaceAuth()){
            notFaceAuthIcon.setVisibility(View.VISIBLE);
        }else {
            if(userBean.isFaceAuth()){
                faceAuthIcon.setVisibility(View.VISIBLE);
                notFaceAuthIcon.setVisibility(View.GONE);
            }
        }
        // For gender 2 the VIP badge stays hidden even when isVip is true. Being a goddess turns
        // on both the goddess and face-auth icons regardless of face-auth status.
        if(userBean.getGender()==2) {//女生
            vipIcon.setVisibility(View.GONE);
            if(userBean.isGoddess()){
                //女神
                goddessIcon.setVisibility(View.VISIBLE);
                faceAuthIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if(userBean.isVip()){
                //vip
                vipIcon.setVisibility(View.VISIBLE);
            }
        }

        String ageStr = ClickUtils.getAge(userBean.getBirthday()) + "岁";
        ageText.setText(ageStr);
        String constellationStr = ClickUtils.getConstellation(userBean.getBirthday());
        constellationText.setText(constellationStr);
        String professionStr = ClickUtils.getProfessionName(userBean.getProfessionType());
        professionText.setText(professionStr);

        // The result reads as the city name, a middle dot, then the formatted distance.
        String disStr = ClickUtils.formatDistance((long) userBean.getDistance());
        locationText.setText(ClickUtils.getCityName(userBean.getCityId()) + "·" + disStr);

        // The hours argument is passed but does not affect visibility.
        setOnlineVisibility(userBean.getOnline(), userBean.getOfflineHours());

        // The raw status code is mapped to the enum first, so the switch in updateAlbumStatus only
        // sees named states.
        updateAlbumStatus(CodeDictionary.AlbumStatus.fromCode(userBean.getAlbumStatus()));

        // detach the listener so restoring the checked state does not send a request
        favoriteCheck.setOnCheckedChangeListener(null);
        if (userBean.isFavorite()) {
            favoriteCheck.setChecked(true);
        } else {
            favoriteCheck.setChecked(false);
        }
        // A new listener is made on each bind so its user id matches this row. It captures the
        // fragment taken above, which may be null.
        favoriteCheck.setOnCheckedChangeListener(new FollowCheckListener(fragment, userBean.getId()));

    }

    /**
     * The online layout is visible only when onlineSecond is above 0. For example, 0 or -5 hides
     * it.
     */
    public final void setOnlineVisibility(int onlineSecond, int hours) {
        if(onlineSecond>0){
            onlineLayout.setVisibility(View.VISIBLE);
        }else {
            onlineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The placeholder swaps which group occupies its slot, and the matching group is made visible
     * while the other is hidden.
     */
    public final void updateAlbumStatus(CodeDictionary.AlbumStatus albumStatus) {

        switch (albumStatus) {
            // Both paid and fee states show the pay group and differ only in the hint text.
            case ALBUM_STATUS_ALREADY_PAY:
                contentPlaceholder.setContentId(R.id.group_person_pay);
                verifyGroup.setVisibility(View.GONE);
                payGroup.setVisibility(View.VISIBLE);
                payHintText.setText(R.string.hint_person_pay_paid);
                break;
            case ALBUM_STATUS_FEE:
                contentPlaceholder.setContentId(R.id.group_person_pay);
                verifyGroup.setVisibility(View.GONE);
                payGroup.setVisibility(View.VISIBLE);
                payHintText.setText(R.string.hint_person_pay_fee);
                break;
            // Both verify states share one hint, and the drawable is cleared because a recycled
            // row may still carry the icon from the granted state.
            case ALBUM_STATUS_VERIFY:
            case ALBUM_STATUS_WAIT_VERIFY:
                contentPlaceholder.setContentId(R.id.group_person_verify);
                verifyGroup.setVisibility(View.VISIBLE);
                payGroup.setVisibility(View.GONE);
                verifyHintText.setText(R.string.hint_person_pay_pay);
                verifyHintText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case ALBUM_STATUS_VERIFY_GRANT:
                contentPlaceholder.setContentId(R.id.group_person_verify);
                verifyGroup.setVisibility(View.VISIBLE);
                payGroup.setVisibility(View.GONE);
                verifyHintText.setText(R.string.hint_person_verify_granted);
                verifyHintText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_lookalike, 0, 0, 0);
                break;

            // Unlisted states hide both groups but leave the placeholder content id as it was.
            default:
                payGroup.setVisibility(View.GONE);
                verifyGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An inner class so the reply callback can read itemView's current tag after the row may have
     * been rebound.
     */
    public class FollowCheckListener implements CompoundButton.OnCheckedChangeListener {
        public long userId;
        public Fragment fragment;

        public FollowCheckListener(Fragment fragment, long userId) {
            this.fragment = fragment;
            this.userId = userId;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Detached first so the revert in the callback does not send another request.
            buttonView.setOnCheckedChangeListener(null);
            UserRepository userRepo = new UserRepository();
            // The LiveData is observed with the fragment as lifecycle owner, so the reply is
            // delivered only while the fragment is active.
            userRepo.setFavorite(isChecked, this.userId).observe(fragment,
                    rsp -> {
                        // False when the row has since been bound to a different user. In that
                        // case the checkbox belongs to that user and must not be touched.
                        boolean sameUser = Long.valueOf(userId).equals(itemView.getTag());
                        // Code 200 means the change took effect, so the checkbox keeps the state
                        // the user chose.
                        if (rsp.getCode() == 200) {
                            if (isChecked) {
                                ToastUtils2.makeText(fragment.getContext(), "已关注", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                            } else {
                                ToastUtils2.makeText(fragment.getContext(), "已取消关注", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                            }
                        } else {
                            // On a failed follow the box is unchecked again; on a failed unfollow
                            // it is checked again. Either way a server message is preferred over
                            // the fixed text.
                            if (isChecked) {
                                if (sameUser) {
                                    buttonView.setChecked(false);
                                }
                                if (rsp.getMessage() != null) {
                                    ToastUtils2.makeText(fragment.getContext(), rsp.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                                } else {
                                    ToastUtils2.makeText(fragment.getContext(), "关注失败", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                                }
                            } else {
                                if (sameUser) {
                                    buttonView.setChecked(true);
                                }
                                if (rsp.getMessage() != null) {
                                    ToastUtils2.makeText(fragment.getContext(), rsp.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                                } else {
                                    ToastUtils2.makeText(fragment.getContext(), "取消失败", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                                }
                            }
                        }
                        // Re-attached only for the same user, because a rebind has already
                        // installed a newer listener that must not be replaced.
                        if (sameUser) {
                            buttonView.setOnCheckedChangeListener(this);
                        }
                    });
        }
    }

}
