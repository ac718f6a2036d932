/*
 * Renders one feed post: author header, text, time, city, distance, up to three thumbnails, like
 * state and reply action. bind stores the DynamicItem in a field and fills every view. The
 * constructor's click handler for the header and the more button reads that field. Listeners made
 * in bind capture the item passed to it. A like goes through RadioRequests.addPraise, observed on
 * the fragment's view lifecycle; on success the item and the views are updated in place.
 * Thumbnails are loaded with a Glide transformation chain that depends on each media entry's
 * flags. A tap on a thumbnail opens StationMediaBrowserActivity at that image's index.
 */
package app.profile.dynamic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.main.park.ui.ComplainActivity;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.main.station.model.DynamicItem;
import com.milavia.taohua.main.station.model.StationMediaBean;
import com.milavia.taohua.main.station.ui.StationDynamicDetailActivity;
import com.milavia.taohua.main.station.ui.StationMediaBrowserActivity;
import com.milavia.taohua.widget.CircleBorderImageView;

import app.net.ResponseWrapper;
import app.profile.dynamic.DynamicActionSheet;
import app.station.dynamic.model.RadioRequests;
import app.transform.BlurTransformation;
import app.transform.ImageWatermarkTransformation;
import app.transform.RoundedBorderTransformation;
import app.transform.TextWatermarkTransformation;
import app.ui.dialog.AnchorPopup;
import app.config.UserManager;
import app.util.ClickUtils;
import app.util.DateUtils;
import app.util.ResourceUtil;
import app.widget.ToastUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class StationDynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    // 头部
    private ViewGroup userLayout;
    private CircleBorderImageView avatar; // 头像
    private ImageView genderIcon; // 性别
    private TextView nicknameText; // 昵称
    private ImageView faceAuthIcon; // 认证
    private ImageView vipIcon; // vip
    private ImageView goddessIcon; // 女神
    private ImageButton moreButton; //  更多按钮

    /**
     * Serves as the context source, the Glide lifecycle and the LiveData owner. praise needs it to
     * still have a view, because getViewLifecycleOwner throws otherwise.
     */
    private Fragment fragment;

    /**
     * Set by bind. It is null until the first bind, which is why onClick returns early on null.
     */
    private DynamicItem item;

    // 动态内容
    private ViewGroup actionLayout;
    private TextView contentText;
    private TextView praiseText;
    private TextView actionText;
    private TextView timeText;
    private TextView cityText;
    private TextView distanceText;

    // 动态
    private ViewGroup imageGroup;
    private ImageView singleImage;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;

    /**
     * 构造函数
     *
     * @param itemView
     */
    public StationDynamicViewHolder(@NonNull View itemView, Fragment fragment) {
        super(itemView);

        this.fragment = fragment;

        // 头部
        userLayout = itemView.findViewById(R.id.layout_user);
        // The header and the more button are wired once here and dispatched by view id in onClick,
        // so they always act on the item most recently bound.
        userLayout.setOnClickListener(this);
        avatar = itemView.findViewById(R.id.img_avatar);
        genderIcon = itemView.findViewById(R.id.img_gender);
        nicknameText = itemView.findViewById(R.id.nickname_text);
        faceAuthIcon = itemView.findViewById(R.id.img_face_auth);
        goddessIcon = itemView.findViewById(R.id.img_goddess);
        vipIcon = itemView.findViewById(R.id.img_vip);
        moreButton = itemView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        // 动态内容
        actionLayout = itemView.findViewById(R.id.layout_action);
        contentText = itemView.findViewById(R.id.text_content);
        praiseText = itemView.findViewById(R.id.text_praise);
        actionText = itemView.findViewById(R.id.text_reply);
        timeText = itemView.findViewById(R.id.text_time);
        cityText = itemView.findViewById(R.id.text_city);
        distanceText = itemView.findViewById(R.id.text_distance);

        // 动态图片
        imageGroup = itemView.findViewById(R.id.layout_images);
        singleImage = itemView.findViewById(R.id.img_single);
        imageOne = itemView.findViewById(R.id.img_one);
        imageTwo = itemView.findViewById(R.id.img_two);
        imageThree = itemView.findViewById(R.id.img_three);
    }

    @Override
    public void onClick(View view) {
        if (item == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        switch (id) {
            case R.id.btn_more: {
                // Opens the report sheet for the post's author; showReportMenu itself blocks
                // reporting oneself.
                showReportMenu(view, item.getUserId());
            }
            break;

            case R.id.layout_user: {
                // Same-gender profiles are not opened. The toast string depends on whether the
                // author is gender 2 or not.
                if (item.getGender() == UserManager.getInstance().getUserInfo().getGender()) {
                    if (item.getGender() == 2) {
                        ToastUtils2.makeText(fragment.getContext(), R.string.user_sex_girl, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else {
                        ToastUtils2.makeText(fragment.getContext(), R.string.user_sex_boy, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    }
                } else {
                    DetailActivity.start(fragment.getContext(), item.getUserId());
                }
            }
            break;
        }
    }

    /**
     * 赞
     * @param item
     */
    private void praise(DynamicItem item) {
        // The request is observed with the fragment's view lifecycle, so no callback runs after
        // that view is destroyed. The item captured here is updated even if the holder has since
        // been rebound.
        RadioRequests.addPraise(item.getId()).observe(fragment.getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> responseWrapper) {
                if (responseWrapper.getCode() == 200) {
                    // Only a 200 code counts as success. The count is raised locally by one
                    // instead of being reloaded, and the item's flag is set so that a later bind
                    // draws the liked style.
                    item.setPraiseCount(item.getPraiseCount() + 1);
                    praiseText.setText(item.getPraiseCount() + "");
                    item.setOwnPraiseCount(true);
                    praiseText.setTextColor(ResourceUtil.getColor(R.color.color_99));
                    praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_radio_praise_selected, 0,0,0);
                } else {
                    // On failure nothing changes; a toast appears only when the server sent a
                    // non-empty message.
                    if (!TextUtils.isEmpty(responseWrapper.getMessage())) {
                        ToastUtils2.makeText(fragment.getContext(), responseWrapper.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    }
                }
            }
        });
    }

    /**
     * 设置数据
     *
     * @param item
     */
    public void bind(DynamicItem item) {
        this.item = item;
        // Gender 2 picks the woman placeholder; any other value picks the man placeholder.
        // DiskCacheStrategy.NONE means the avatar is never cached on disk.
        int defaultAvatar = item.getGender() == 2 ? R.mipmap.ic_default_avatar_woman
                : R.mipmap.ic_default_avatar_man;
        Glide.with(fragment)
                .load(item.getThumHeadImg())
                .placeholder(defaultAvatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(avatar);

        if (item.getGender() == 2) {
            genderIcon.setImageResource(R.drawable.gender_female);
        } else {
            genderIcon.setImageResource(R.drawable.gender_male);
        }

        // The remark name wins over the nickname; if both are empty, the field is cleared so that
        // a recycled view shows no stale name.
        String nickname = item.getRemarkName();
        if (TextUtils.isEmpty(nickname)) {
            nickname = item.getNickName();
        }
        if (TextUtils.isEmpty(nickname)){
            nicknameText.setText("");
        } else {
            nicknameText.setText(nickname);
        }

        // Only one badge shows, in priority order goddess, face-auth, then VIP; all three are
        // hidden when no flag is set.
        if (item.isGoddess()) {
            goddessIcon.setVisibility(View.VISIBLE);
            faceAuthIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        } else if (item.isFaceAuth()){
            goddessIcon.setVisibility(View.GONE);
            faceAuthIcon.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.GONE);
        } else if (item.isVip()) {
            goddessIcon.setVisibility(View.GONE);
            faceAuthIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            goddessIcon.setVisibility(View.GONE);
            faceAuthIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }

        // 动态内容
        // 时间
        int createMinutes = item.getCreateMinutes();
        if (createMinutes < 30) {
            timeText.setText("刚刚");
        } else if (createMinutes < 60) {
            timeText.setText(createMinutes + "分钟前");
        } else if (createMinutes < 24 * 60) {
            int hours = createMinutes / 60;
            timeText.setText(hours + "小时前");
        } else {
            // used is whole hours. 1500 minutes gives used 25 and day 1, so 1天前; 4400 minutes
            // gives used 73, which is over 72, so the create time is reformatted as MM-dd HH:mm.
            int used = createMinutes / 60;
            int day = used / 24;
            if (used > 72) {
                timeText.setText(DateUtils.convert(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            } else {
                timeText.setText(day + "天前");
            }
        }

        // A missing city name leaves empty text; the location icon is set either way.
        String city = ClickUtils.getCityName(item.getCityId());
        if (TextUtils.isEmpty(city)) {
            cityText.setText("");
        } else {
            cityText.setText("" + city);
        }

        cityText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_position, 0,0,0);

        // 距离信息
        if (item.getDistance() == -1) {
            distanceText.setText("·未知");
        } else if (item.getDistance() == -2) {
            distanceText.setText("·隐藏");
        } else if (item.getDistance() < 1000) {
            distanceText.setText("·" + item.getDistance() + "m");
        } else if (item.getDistance() >= 1000) {
            distanceText.setText("·" + item.getDistance() / 1000 + "km");
        }

        // 图片
        List<StationMediaBean> mediaBeans = item.getDynamicImageVos();
        // isSelf is true when the author is the current user; it decides whether loadImage may use
        // the original thumbnail of a fire-type image.
        bindImages(item.getId(), mediaBeans, item.getUserId() == UserManager.getInstance().getUserInfo().getId());

        // 内容
        contentText.setText(item.getContent());
        // 点赞
        praiseText.setText(item.getPraiseCount() + "");
        // Both branches set a new listener so that a recycled view never keeps the previous item's
        // behaviour.
        if (item.isOwnPraiseCount() == true) {
            praiseText.setTextColor(ResourceUtil.getColor(R.color.color_99));
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_radio_praise_selected, 0,0,0);
            praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    ToastUtils2.makeText(fragment.getContext(), "已经赞过了", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                }
            });
        } else {
            praiseText.setTextColor(ResourceUtil.getColor(R.color.color_normal));
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_like, 0,0,0);
            praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // This re-check is needed because a successful praise changes the flag without
                    // replacing this listener, so a second tap must show the toast instead of
                    // sending again.
                    if (item.isOwnPraiseCount()) {
                        ToastUtils2.makeText(fragment.getContext(), "已经赞过了", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                        return;
                    }
                    praise(item);
                }
            });
        }

        // 是否回复
        if (item.isRemarked()) {
            actionText.setText(R.string.radio_item_action_has_reply);
            actionText.setOnClickListener(null);
            actionLayout.setOnClickListener(null);
        } else {
            actionText.setText(R.string.radio_item_action_do_reply);
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current item field instead of the bind parameter, so the
                    // activity always opens with whatever is bound at tap time.
                    if (StationDynamicViewHolder.this.item == null) {
                        return;
                    }

                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    StationDynamicDetailActivity.launch(fragment.getContext(), StationDynamicViewHolder.this.item);
                }
            });
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    StationDynamicDetailActivity.launch(fragment.getContext(), StationDynamicViewHolder.this.item);
                }
            });
        }
    }

    private void bindImages(int dynamicId, List<StationMediaBean> imageInfoList, boolean isSelf) {
        // A null or empty list hides both the single image and the grid.
        if (imageInfoList == null || imageInfoList.size() == 0) {
            singleImage.setVisibility(View.GONE);
            imageGroup.setVisibility(View.GONE);
            return;
        }

        // One image uses the large single view. Two images use the first two grid cells. Three or
        // more fill all three cells, and any extra images are not shown in the row but stay in the
        // list passed to the browser.
        if (imageInfoList.size() == 1) {
            imageGroup.setVisibility(View.GONE);
            singleImage.setVisibility(View.VISIBLE);

            loadImage(imageInfoList.get(0), singleImage, isSelf);
        } else if (imageInfoList.size() == 2) {
            singleImage.setVisibility(View.GONE);
            imageGroup.setVisibility(View.VISIBLE);
            imageOne.setVisibility(View.VISIBLE);
            imageTwo.setVisibility(View.VISIBLE);
            imageThree.setVisibility(View.GONE);

            loadImage(imageInfoList.get(0), imageOne, isSelf);
            loadImage(imageInfoList.get(1), imageTwo, isSelf);
        } else {
            singleImage.setVisibility(View.GONE);
            imageGroup.setVisibility(View.VISIBLE);
            imageOne.setVisibility(View.VISIBLE);
            imageTwo.setVisibility(View.VISIBLE);
            imageThree.setVisibility(View.VISIBLE);

            loadImage(imageInfoList.get(0), imageOne, isSelf);
            loadImage(imageInfoList.get(1), imageTwo, isSelf);
            loadImage(imageInfoList.get(2), imageThree, isSelf);
        }

        // The browser receives a copy of the full media list in an ArrayList.
        ArrayList<StationMediaBean> mediaBeans = new ArrayList<>(imageInfoList.size());
        mediaBeans.addAll(imageInfoList);

        // All four listeners are set on every bind, even on hidden views. The single view and the
        // first cell both open index 0, and the second and third cells open 1 and 2.
        singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                StationMediaBrowserActivity.launch(fragment.getContext(), isSelf, dynamicId, 0, mediaBeans);
            }
        });
        imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                StationMediaBrowserActivity.launch(fragment.getContext(), isSelf, dynamicId, 0, mediaBeans);
            }
        });
        imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                StationMediaBrowserActivity.launch(fragment.getContext(), isSelf, dynamicId,1, mediaBeans);
            }
        });
        imageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                StationMediaBrowserActivity.launch(fragment.getContext(), isSelf, dynamicId,2, mediaBeans);
            }
        });
    }

    /**
     * Builds one Glide transformation list and applies it in order. CenterCrop comes first, then
     * any blur, border and watermark steps, and RoundedCorners(20) comes last so the corners cut
     * the final result.
     */
    private void loadImage(StationMediaBean imageInfo, ImageView imageView, boolean isSelf) {
        String thumbnailUrl = imageInfo.getThumImageUrl();
        // A raw List is used because the entries are of different transformation types and are
        // passed to MultiTransformation together.
        List transformationList = new ArrayList<>();
        transformationList.add(new CenterCrop());
        int textSize = QMUIDisplayHelper.sp2px(fragment.getContext(), 10);
        int border = QMUIDisplayHelper.dp2px(fragment.getContext(), 2);

        // For fire-type media, a viewer who is not the author gets the blur URL, and both states
        // below blur the image again on the device.
        if (imageInfo.isFire()) {
            // 非本人只能看到模糊图
            if (!isSelf) {
                thumbnailUrl = imageInfo.getBlurImageUrl();
            }
            // When isFired is true, the chain adds a grey border, the icon_fire badge at top left
            // and a text watermark at the bottom with empty text. Otherwise it adds a transparent
            // border and the icon_fired badge.
            if (imageInfo.isFired()) {
                transformationList.add(new BlurTransformation());
                transformationList.add(new RoundedBorderTransformation(20, border, 0xffcdcdcd));
                transformationList.add(new ImageWatermarkTransformation(R.drawable.icon_fire, ImageWatermarkTransformation.Position.TOP_LEFT));
                TextWatermarkTransformation textWatermarkTransformation = new TextWatermarkTransformation("", Color.WHITE, textSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON);
                transformationList.add(textWatermarkTransformation);
            } else {
                transformationList.add(new BlurTransformation());
                transformationList.add(new RoundedBorderTransformation(20, border, Color.TRANSPARENT));
                transformationList.add(new ImageWatermarkTransformation(R.drawable.icon_fired, ImageWatermarkTransformation.Position.TOP_LEFT));
            }
        }

        // Image type 2 gets a centred player icon, and it is applied after any fire-related steps.
        if (imageInfo.getImageType() == 2) {
            transformationList.add(new ImageWatermarkTransformation(R.drawable.icon_player, ImageWatermarkTransformation.Position.CENTER));
        }

        transformationList.add(new RoundedCorners(20));
        MultiTransformation multiTransformation = new MultiTransformation<>(transformationList);

        // Thumbnails skip the disk cache and show default_square until they load.
        Glide.with(fragment).load(thumbnailUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.default_square)
                .transform(multiTransformation)
                .into(imageView);
    }

    /**
     * xOffset and yOffset come from dimension resources and place the sheet at the bottom left of
     * the tapped view.
     */
    public void showReportMenu(View view, long userId) {
        int xOffset = ResourceUtil.getDimenOffset(R.dimen.location_x);
        int yOffset = ResourceUtil.getDimenOffset(R.dimen.location_y);
        DynamicActionSheet actionSheet = new DynamicActionSheet(fragment.getContext());
        // updateForOwnership is always given false here, whoever wrote the post.
        actionSheet.updateForOwnership(false);
        actionSheet.setListener(new DynamicActionSheet.ActionClickListener() {
            @Override
            public void onActionClick() {
                // The self-check runs only when the action is tapped, so the sheet still opens on
                // one's own posts and a toast appears there instead of the complaint screen.
                if (userId == UserManager.getInstance().getUserInfo().getId()) {
                    ToastUtils2.makeText(fragment.getContext(), "抱歉，不可以举报自己", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                } else {
                    ComplainActivity.start(fragment.getContext(), userId, 3);
                }
            }
        });
        actionSheet.showAt(view, AnchorPopup.AnchorPosition.BOTTOM_LEFT, xOffset, yOffset);
    }
}
