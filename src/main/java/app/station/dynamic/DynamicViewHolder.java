/*
 * Binds one row in a list of the current user's dynamic posts. The author block comes from the
 * logged-in user in UserManager, while time, city, text, praise count, comment label and up to
 * three thumbnails come from the post. bind stores the post in dynamicInfo, which every click path
 * needs, so before the first bind onClick returns at once. Clicks on the comment label or content
 * open the detail screen, thumbnails open the album viewer at their index, and the more button
 * opens an action sheet that reports the post id to the listener.
 */
package app.station.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.bean.MyDynamicInfo;
import com.milavia.taohua.bean.OwnImageVosInfo;
import com.milavia.taohua.main.me.ui.MyBroadcastAlbumViewerActivity;
import com.milavia.taohua.main.station.ui.StationMyDynamicDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.net.bean.UserInfo;
import app.identity.photo.DynamicListContract;
import app.profile.dynamic.DynamicActionSheet;
import app.ui.dialog.AnchorPopup;
import app.config.UserManager;
import app.transform.ImageWatermarkTransformation;
import app.util.ClickUtils;
import app.util.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Fragment fragment;
    /**
     * Receives the post id when the action sheet's action is clicked.
     */
    public DynamicListContract.DynamicActionListener listener;

    /**
     * Post from the last successful bind; null until then.
     */
    public MyDynamicInfo dynamicInfo;

    public ViewGroup itemLayout;
    public ImageView avatarView;
    public ImageView genderView;
    public TextView nicknameView;
    public ImageView goddessBadge;
    public ImageView faceAuthBadge;
    public ImageView vipBadge;
    public ImageButton moreButton;

    public ViewGroup contentLayout;
    public TextView contentText;
    public TextView praiseText;
    public TextView commentText;

    public TextView timeText;
    public TextView cityText;

    public ViewGroup imageGroup;
    public ImageView singleImage;
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;

    public DynamicViewHolder(View itemView, Fragment fragment, DynamicListContract.DynamicActionListener listener) {
        super(itemView);
        this.fragment = fragment;
        this.listener = listener;

        itemLayout = itemView.findViewById(R.id.root_layout);
        // root_layout and btn_more get their listeners once here, while the comment label and
        // content layout get theirs in each bind.
        itemLayout.setOnClickListener(this);
        avatarView = itemView.findViewById(R.id.iv_user_photo);
        genderView = itemView.findViewById(R.id.iv_user_sex);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        faceAuthBadge = itemView.findViewById(R.id.tv_authentication);
        goddessBadge = itemView.findViewById(R.id.tv_authentication_other);
        vipBadge = itemView.findViewById(R.id.vip_authentication);
        moreButton = itemView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        contentLayout = itemView.findViewById(R.id.content_layout);
        contentText = itemView.findViewById(R.id.tv_text);
        praiseText = itemView.findViewById(R.id.tv_praise);
        commentText = itemView.findViewById(R.id.tv_comment);
        timeText = itemView.findViewById(R.id.tv_time);
        cityText = itemView.findViewById(R.id.tv_location);

        imageGroup = itemView.findViewById(R.id.rect_view_container);
        singleImage = itemView.findViewById(R.id.one_iv);
        firstImage = itemView.findViewById(R.id.iv_first);
        secondImage = itemView.findViewById(R.id.iv_second);
        thirdImage = itemView.findViewById(R.id.iv_third);
    }

    @Override
    public void onClick(View v) {
        if (dynamicInfo == null) return;
        // Returns early whenever isFastClick is true, before any screen or popup opens.
        if (ClickUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.btn_more:
                showMorePopup(v);
                break;
            case R.id.tv_comment:
            case R.id.content_layout:
                StationMyDynamicDetailActivity.start(fragment.getContext(), dynamicInfo);
                break;
        }
    }

    public void bind(MyDynamicInfo dynamicInfo) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // With no logged-in user or no post, the holder keeps whatever the previous bind showed.
        if (user == null) return;

        if (dynamicInfo == null) return;
        this.dynamicInfo = dynamicInfo;

        // Gender 2 selects the female placeholder and icon; any other value gets the male ones.
        int photoDefRes = (user.getGender() == 2) ? R.mipmap.ic_default_user_photo_female : R.mipmap.ic_default_user_photo_male;
        // Glide.with(fragment) ties the request to the fragment's lifecycle, and
        // DiskCacheStrategy.NONE keeps the avatar out of the disk cache, so each load fetches it
        // again.
        Glide.with(fragment)
                .load(user.getThumHeadImg())
                .placeholder(photoDefRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(avatarView);

        if (user.getGender() == 2) {
            genderView.setImageResource(R.drawable.ic_females_logo);
        } else {
            genderView.setImageResource(R.drawable.ic_males_logo);
        }

        String nickname = user.getNickName();
        if (TextUtils.isEmpty(nickname)) {
            nicknameView.setText("");
        } else {
            nicknameView.setText(nickname);
        }

        // At most one badge shows, by priority: goddess, then face authentication, then VIP.
        if (user.isGoddess()) {
            goddessBadge.setVisibility(View.VISIBLE);
            faceAuthBadge.setVisibility(View.GONE);
            vipBadge.setVisibility(View.GONE);
        } else if (user.isFaceAuth()) {
            goddessBadge.setVisibility(View.GONE);
            faceAuthBadge.setVisibility(View.VISIBLE);
            vipBadge.setVisibility(View.GONE);
        } else if (user.isVip()) {
            goddessBadge.setVisibility(View.GONE);
            faceAuthBadge.setVisibility(View.GONE);
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            goddessBadge.setVisibility(View.GONE);
            faceAuthBadge.setVisibility(View.GONE);
            vipBadge.setVisibility(View.GONE);
        }

        String time = formatTime(dynamicInfo.getCreateTime());
        timeText.setText(time);

        // An empty city name clears the label instead of leaving a recycled row's old city.
        String cityStr = ClickUtils.getCityName(dynamicInfo.getCityId());
        if (TextUtils.isEmpty(cityStr)) {
            cityText.setText("");
        } else {
            cityText.setText("" + cityStr);
        }

        bindImages(dynamicInfo.getDynamicOwnImageVos());

        contentText.setText(dynamicInfo.getContent());
        // The praise count is turned into text by concatenation, because passing the int to
        // setText would be read as a string resource id.
        praiseText.setText("" + dynamicInfo.getPraiseCount());
        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_station_dynamic_like, 0, 0, 0);

        if (dynamicInfo.isRemarked()) {
            commentText.setText(R.string.station_dynamic_msg_list_item_commented);
        } else {
            commentText.setText(R.string.station_dynamic_msg_list_item_comment);
        }
        commentText.setOnClickListener(this);

        contentLayout.setOnClickListener(this);
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss timestamp, parsed in the device's default time zone, into a
     * relative value based on the elapsed whole minutes. Empty input, unparsable input and times
     * that are not in the past all give an empty string.
     */
    public final String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentTime = System.currentTimeMillis();
        try {
            long browseTime = sdf.parse(time).getTime();
            long offsetTime = currentTime - browseTime;
            long offsetTimeSec = offsetTime / 1000;
            long offsetMin = offsetTimeSec / 60;
            if (offsetMin <= 0) {
                return "";
            }
            // Under 30 minutes gives the fixed label; 30 to 59 gives the minute count, e.g. 45;
            // anything under a day gives whole hours, e.g. 90 minutes gives 1.
            if (offsetMin < 30) {
                return "刚刚";
            } else if (offsetMin < 60) {
                return offsetMin + "";
            } else if (offsetMin < 60 * 24) {
                return (offsetMin / 60) + "";
            } else {
                // From one day on, up to 72 hours gives whole days, e.g. 2000 minutes is 33 hours
                // and gives 1; past 72 hours, e.g. 5000 minutes, the original string is returned.
                long offsetHour = offsetMin / 60;
                long day = offsetHour / 24;
                if (offsetHour > 72) {
                    return time;
                } else {
                    return day + "";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Picks a layout by count: none hides both image areas, one uses the single view, two show the
     * first two grid cells, and three or more show three cells, leaving any further images out of
     * the grid.
     */
    public final void bindImages(final List<OwnImageVosInfo> images) {
        if (images == null || images.size() == 0) {
            singleImage.setVisibility(View.GONE);
            imageGroup.setVisibility(View.GONE);
            return;
        }

        if (images.size() == 1) {
            imageGroup.setVisibility(View.GONE);
            singleImage.setVisibility(View.VISIBLE);

            loadImage(images.get(0), singleImage);
        } else if (images.size() == 2) {
            singleImage.setVisibility(View.GONE);
            imageGroup.setVisibility(View.VISIBLE);
            firstImage.setVisibility(View.VISIBLE);
            secondImage.setVisibility(View.VISIBLE);
            thirdImage.setVisibility(View.GONE);

            loadImage(images.get(0), firstImage);
            loadImage(images.get(1), secondImage);
        } else {
            singleImage.setVisibility(View.GONE);
            imageGroup.setVisibility(View.VISIBLE);
            firstImage.setVisibility(View.VISIBLE);
            secondImage.setVisibility(View.VISIBLE);
            thirdImage.setVisibility(View.VISIBLE);

            loadImage(images.get(0), firstImage);
            loadImage(images.get(1), secondImage);
            loadImage(images.get(2), thirdImage);
        }

        // All images, not only those shown, are copied into a new list captured by the click
        // listeners, so the viewer receives every image and later changes to the caller's list do
        // not reach it.
        final ArrayList<OwnImageVosInfo> imageList = new ArrayList<>(images.size());
        imageList.addAll(images);

        // Listeners are set on all four views even when they are hidden; the single view and the
        // first cell both open the viewer at index 0, matching the image each shows.
        singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                MyBroadcastAlbumViewerActivity.start(fragment.getActivity(), imageList, 0);
            }
        });
        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                MyBroadcastAlbumViewerActivity.start(fragment.getActivity(), imageList, 0);
            }
        });
        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                MyBroadcastAlbumViewerActivity.start(fragment.getActivity(), imageList, 1);
            }
        });
        thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                MyBroadcastAlbumViewerActivity.start(fragment.getActivity(), imageList, 2);
            }
        });
    }

    public final void loadImage(OwnImageVosInfo image, ImageView imageView) {
        String url = image.getThumImageUrl();

        // Transformations run in list order: the fire badge at top left, then the privacy badge at
        // the center for image type 2, then 20-pixel corner rounding last, so the rounding also
        // applies to any badge drawn at the edges.
        List transList = new ArrayList<>();
        if (image.isFire()) {
            transList.add(new ImageWatermarkTransformation(
                    R.drawable.ic_image_fire_badge,
                    ImageWatermarkTransformation.Position.TOP_LEFT));
        }
        if (image.getImageType() == 2) {
            transList.add(new ImageWatermarkTransformation(
                    R.drawable.ic_image_privacy_badge,
                    ImageWatermarkTransformation.Position.CENTER));
        }
        transList.add(new RoundedCorners(20));

        // MultiTransformation combines the list into one transformation, so Glide gets a single
        // transform call.
        MultiTransformation transformation = new MultiTransformation<>(transList);
        Glide.with(fragment)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.image_default_bg)
                .transform(transformation)
                .into(imageView);
    }

    public void showMorePopup(View anchorView) {
        // Guards against a click before bind or a holder without a fragment.
        if (dynamicInfo == null || fragment == null) return;

        int xOff = ResourceUtil.getDimenOffset(R.dimen.dynamic_more_popup_xoff);
        int yOff = ResourceUtil.getDimenOffset(R.dimen.dynamic_more_popup_yoff);
        DynamicActionSheet actionSheet = new DynamicActionSheet(fragment.getContext());
        actionSheet.updateForOwnership(true);
        actionSheet.setListener(new DynamicActionSheet.ActionClickListener() {
            @Override
            public void onActionClick() {
                // Reads dynamicInfo only when the action is clicked, so a holder rebound while the
                // sheet is open reports the newer post's id.
                listener.onDynamicAction(dynamicInfo.getId());
            }
        });
        actionSheet.showAt(anchorView, AnchorPopup.AnchorPosition.BOTTOM_LEFT, xOff, yOff);
    }
}
