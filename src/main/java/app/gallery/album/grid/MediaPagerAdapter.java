/*
 * Builds the full-screen pages of an album viewer, one black FrameLayout per AlbumBean, showing
 * either a zoomable photo or a VideoView. Each page is a stack of child views added in order, so
 * later ones sit on top: the media view, a preview image, and overlays for payment, loading,
 * unlocking or the play button. Each overlay is tagged with a fixed id and looked up again by that
 * id to avoid duplicates or to remove it. Items can be paid ("red"), burn-after-view ("fire"),
 * both or neither, and the adapter changes their paid and fired flags in place as the user pays or
 * views them. The listener is told about taps, loading starts and ends, burns and payments;
 * payments go through an activity-scoped ApiRepository.
 */
package app.gallery.album.grid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import androidx.core.content.ContextCompat;
import app.net.bean.AlbumBean;
import app.net.bean.ExtResult;
import app.net.bean.PricingVosInfo;
import app.net.bean.TradeDetail;
import app.bank.bean.ApiRepository;
import app.user.bean.ActionCallback;
import app.ui.dialog.PayDialog;
import app.config.AppConfig;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.util.ToastUtil;
import app.util.Logger;
import app.widget.ToastUtils2;
import app.widget.photo.LongPressListener;
import app.widget.photo.OnPhotoTapListener;
import app.widget.photo.ZoomPhotoView;

import java.util.List;

/**
 * Each page's key object is its container view, so identity comparison in isViewFromObject is
 * enough to match pages.
 */
public class MediaPagerAdapter extends PagerAdapter {
    /**
     * Supplies the context, the Glide request lifecycle, activity starts and the activity used for
     * the ViewModel scope.
     */
    private Fragment fragment;
    /**
     * The container the ViewPager last reported as primary; refreshItem depends on it.
     */
    private View currentView;
    /**
     * Album owner's id, sent as the relation user in every gold payment.
     */
    private long userId;
    /**
     * Fetched again on every instantiateItem, but from the activity scope, so each page sees the
     * same instance.
     */
    private ApiRepository viewModel;
    /**
     * Shared with the caller; the adapter calls setFired and setPayRed on these beans, so a page
     * recreated later is bound in its updated state.
     */
    private List<AlbumBean> items;
    /**
     * Receives item events; several paths call it without a null check, so a non-null callback is
     * expected.
     */
    private ActionCallback listener;

    public MediaPagerAdapter(Fragment fragment, long userId, List<AlbumBean> items, ActionCallback listener) {
        this.fragment = fragment;
        this.userId = userId;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the container it added, not a separate key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only removes the view; it creates no other state, so nothing else needs releasing here.
        if (object!=null&&object instanceof View)
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Guards against a position outside the current list, for example if the list has shrunk
        // before the pager asks for the page.
        if(position>=items.size()){
            return null;
        }
        final AlbumBean item = items.get(position);
        // The black background fills any area the centred media leaves empty.
        final FrameLayout itemContainer = new FrameLayout(fragment.getContext());
        itemContainer.setBackgroundColor(Color.BLACK);
        container.addView(itemContainer,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Activity scope lets payment requests outlive a single page and share the repository with
        // the hosting activity.
        viewModel = new ViewModelProvider(fragment.getActivity()).get(ApiRepository.class);
        //视频
        if (item.fileType==2){
            bindVideo(itemContainer,item);

        }else { //图片
            bindPhoto(itemContainer,item);
        }
        return itemContainer;

    }



    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The ViewPager passes the object returned by instantiateItem, i.e. this page's
        // FrameLayout.
        this.currentView=(View) object;

    }
    //视频绑定
    private void bindVideo(final FrameLayout itemContainer, final AlbumBean item) {
        // User flags are read once at bind time and are later used by the completion listener, so
        // an upgrade made while the page exists shows up only after the page is rebuilt.
        int gender = UserManager.getInstance().getUserInfo().getGender();
        boolean isVip = UserManager.getInstance().getUserInfo().isVip();
        boolean isFaceAuth = UserManager.getInstance().getUserInfo().isFaceAuth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        final VideoView videoView = new VideoView(itemContainer.getContext());
        // The VideoView is added first, so the preview image and overlays added afterwards cover
        // it until playback is prepared.
        videoView.setId(1001);
        itemContainer.addView(videoView, params);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping pauses only while playing; a paused video is resumed through the play
                // button, whose click sees a position above zero.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    showPlayButton(itemContainer,videoView,item);
                }
            }
        });
        videoView.requestFocus();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onCancel();
                ToastUtils2.makeText(itemContainer.getContext(),"视频加载失败", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                // Returning true keeps VideoView from calling the completion listener, so a video
                // that failed to load is not treated as played; the play button allows a retry.
                showPlayButton(itemContainer,videoView,item);
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once prepared, the preview image and any burn loading overlay are removed so the
                // VideoView underneath becomes visible.
                listener.onCancel();
                removeImageView(itemContainer);
                removeLoadingView(itemContainer);
            }
        }
        );
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // stopPlayback and clearing the URI release the player, so the next play click
                // finds position 0 and reloads the video path.
                videoView.stopPlayback();
                videoView.setVideoURI(null);
                // A new preview image is added on top to cover the ended video, blurred if the
                // item is fire or unpaid red.
                showImage(itemContainer,item);
                if (item.isFire()){
                   // A fire video is burned on first completion: the unlock tip replaces the play
                   // button and the item is marked fired.
                   showUnlockTip(itemContainer,2,gender,isVip,isFaceAuth);
                   listener.onSuccess(item);
                   item.setFired(true);
                }else {
                    showPlayButton(itemContainer,videoView,item);
                }
            }
        });
        // Base layer for every state: the preview image sits above the VideoView until onPrepared
        // removes it.
        showImage(itemContainer,item);
        // State order matters: an unpaid red item shows only the price tag, even if it is also
        // fire, and the play button is added after payment.
        if (item.isRed()&&!item.isPayRed()){
            //付费按钮
            showVideoRedPriceTag(itemContainer,videoView,item);
        }else if (item.isFire()&&item.isFired()){
            // An already burned fire video gets only the unlock tip and no play button, so it
            // cannot be played again on this page.
            showUnlockTip(itemContainer,2,gender,isVip,isFaceAuth);
        }else if (item.isFire()&&!item.isFired()){
            // An unburned fire video gets the burn notice (video text) plus a play button;
            // onPrepared removes the notice when playback begins.
            showLoadingView(itemContainer,2);
            showPlayButton(itemContainer,videoView,item);

        } else {
            showPlayButton(itemContainer,videoView,item);
        }

    }

    /**
     * Adds a ZoomPhotoView, wires tap and long-press handlers, and picks the first image from the
     * red and fire flags; long-press is the only way an unburned fire photo shows its original.
     */
    @SuppressLint("CheckResult")
    private void bindPhoto(final FrameLayout itemContainer, final AlbumBean item) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        final ZoomPhotoView photoView = new ZoomPhotoView(itemContainer.getContext());
        photoView.setId(1000);
        itemContainer.addView(photoView,params);
        //短按
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (listener != null) {
                    // A short tap is reported to the listener with the item; the adapter itself
                    // does nothing else on tap.
                    listener.onComplete(item);
                }
            }
        });
        //长按
        photoView.setOnLongPressListener(new LongPressListener() {
            @Override
            public void onLongPressStart(View view) {
                // Pressing does nothing unless the item is fire, not yet fired, and either not red
                // or already paid; e.g. red, paid, fire, unfired passes all three checks.
                if (item.isRed()&&!item.isPayRed()){
                    return;
                }else if (!item.isFire()){
                    return;
                } else if (item.isFire()&&item.isFired()){
                    return;
                }
                //移除加载图
                removeLoadingView(itemContainer);
                if (listener != null) {
                   // The listener's onFailure is called here with a loading message, and onCancel
                   // is called when the load ends either way.
                   listener.onFailure("正在加载...");
                }
                // The original is loaded without disk caching, replacing the blurred image shown
                // in the same view.
                RequestBuilder<Drawable> request = Glide.with(fragment).load(item.getOriImageUrl())
                        .placeholder(R.drawable.default_error_image).diskCacheStrategy(DiskCacheStrategy.NONE);
                request.listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        listener.onCancel();
                        ToastUtils2.makeText(fragment.getContext(),R.string.msg_original_load_failure, ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target, so the placeholder can be shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                      //加载完成
                        listener.onCancel();
                        int sex = UserManager.getInstance().getUserInfo().getGender();
                        boolean isVip = UserManager.getInstance().getUserInfo().isVip();
                        boolean isFaceAuth = UserManager.getInstance().getUserInfo().isFaceAuth();
                        // The value passed to onError defaults to AppConfig getRetryCount; sex 2
                        // with face auth switches it to getThreadCount, and sex 1 with VIP to
                        // getPageSize. For example sex 1 and non-VIP keeps getRetryCount.
                        int interval = AppConfig.getInstance().getRetryCount();

                        if (sex == 2 &&isFaceAuth){
                            interval= AppConfig.getInstance().getThreadCount();
                        } else if (sex==1&&isVip){
                            interval=AppConfig.getInstance().getPageSize();
                        }

                        listener.onError(interval);
                        // Returning false lets Glide put the loaded drawable into the photo view
                        // as usual.
                        return false;
                    }
                });
                request.into(photoView);

            }

            @Override
            public void onLongPressEnd(View view) {
                // Release burns the photo only if it was still unfired and not waiting on payment:
                // the loading overlay gives way to the blurred image and unlock tip, onSuccess is
                // called, and the item is then marked fired so later presses are ignored.
                if (item.isFire()&&!item.isFired()&&!(item.isRed()&&!item.isPayRed())){
                    removeLoadingView(itemContainer);
                    showLockedPhoto(itemContainer,photoView,item);
                    listener.onSuccess(item);
                    item.setFired(true);
                }
            }

        });
        // 绑定数据
        if (item.isRed()) {
            // Decision table: red unpaid shows blur plus price tag; red paid or non-red then
            // splits on fire: fired shows blur plus unlock tip, unfired shows blur plus burn
            // notice, and non-fire shows the original.
            if (item.isPayRed()) {
                 if (item.isFire()){
                    if (item.isFired()){
                        showLockedPhoto(itemContainer,photoView,item);
                    }else {
                       showBlurredPreview(itemContainer,photoView,item);
                    }
                }else{
                     loadOriginalImage(item, photoView);
                }
            } else {
                showBlurredPhoto(itemContainer,photoView,item);
            }
        } else if (item.isFire()){
            if (item.isFired()) { //已经渐隐
                  showLockedPhoto(itemContainer,photoView,item);
            }else {
                showBlurredPreview(itemContainer,photoView,item);
            }
        }else {
             loadOriginalImage(item, photoView);
        }
    }

    /**
     * Null until the ViewPager first sets a primary item.
     */
    public View getCurrentView(){
        return currentView;
    }

    /**
     * 加载原图
     */
    private void loadOriginalImage(AlbumBean item, ImageView originalView) {
        // The thumbnail request loads the small image and shows it until the full original
        // arrives; neither is cached on disk.
        Log.e("New", "展示原始图片");
        // 加载原图
        RequestBuilder<Drawable> request = Glide.with(fragment).load(item.getOriImageUrl());
        request.thumbnail(Glide.with(fragment).load(item.getThumImageUrl()));
        request.placeholder(R.drawable.default_error_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(originalView);
    }

    /**
     * 已渐隐：显示模糊图和解锁提示
     */
    @SuppressLint("CheckResult")
    private void showLockedPhoto(final ViewGroup parentView,final ImageView photoView, final AlbumBean item) {
        // Used once a fire photo has burned; mediaType 1 keeps the unlock layout's default label
        // and the user flags decide whether the upgrade bar shows.
        int sex = UserManager.getInstance().getUserInfo().getGender();
        boolean isVip = UserManager.getInstance().getUserInfo().isVip();
        boolean isFaceAuth = UserManager.getInstance().getUserInfo().isFaceAuth();
        Glide.with(fragment).load(item.getBlurImageUrl())
                .placeholder(R.drawable.default_error_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(photoView);

        showUnlockTip(parentView,1,sex,isVip,isFaceAuth);

    }
    //未渐隐：显示模糊图和加载提示
    private void showBlurredPreview(final ViewGroup parentView, final ImageView originalView, final AlbumBean item) {
        // The state before burning: blurred image plus the burn notice, which the long-press
        // handler removes when it starts loading the original.
        Glide.with(fragment).load(item.getBlurImageUrl())
                .placeholder(R.drawable.default_error_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(originalView);

        showLoadingView(parentView,1);//显示加载
    }


    @SuppressLint("CheckResult")
    private void showBlurredPhoto(final ViewGroup parentView,final ImageView photoView, final AlbumBean item) {
        // For unpaid red photos; the price tag goes on top only when the item has a positive gold
        // price.
        Glide.with(fragment).load(item.getBlurImageUrl())
                  .placeholder(R.drawable.default_error_image)
                  .diskCacheStrategy(DiskCacheStrategy.NONE)
                  .into(photoView);
         //显示付费控件
         showRedPriceTag(parentView,photoView,item);
    }


    //视频预览图，准备播放后移除
    private void showImage(final FrameLayout parentView, final AlbumBean item) {
        // Blur is chosen when the item is fire or unpaid red; e.g. red and paid but not fire gives
        // isShow false and the original with its thumbnail.
        boolean isShow = false;
        if (item.isFire()) {
            isShow = true; // 阅后即焚则加载模糊图
        }
        if (item.isRed() && !item.isPayRed()) {
            isShow = true; // 红包未支付则加载模糊图
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView imageView = new ImageView(parentView.getContext());
        // Id 1002 lets removeImageView find this preview once playback is prepared.
        imageView.setId(1002);
        parentView.addView(imageView, params);
        if (!isShow) {
            // 加载原图
            RequestBuilder<Drawable> request = Glide.with(fragment).load(item.getOriImageUrl());
            request.thumbnail(Glide.with(fragment).load(item.getThumImageUrl()));
            request.placeholder(R.drawable.default_error_image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } else {

            Glide.with(fragment).load(item.getBlurImageUrl())
                    .placeholder(R.drawable.default_error_image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    /**
     * 移除预览图
     */
    private void removeImageView(FrameLayout parentView) {
        // Null-safe and a no-op when no preview exists, since onPrepared can fire after the
        // preview is already gone.
        if (parentView != null) {
            View remView = parentView.findViewById(1002);
            if (remView != null) {
                parentView.removeView(remView);
            }
        }
    }


    /**
     * 在播放前显示一个播放按钮
     */
    private void showPlayButton(final FrameLayout parentView, final VideoView videoView, final AlbumBean item) {
        // Adds a centred button on top of the page; the click removes it before starting, so one
        // play leaves no stale button.
        ImageButton imageButton = new ImageButton(parentView.getContext());
        imageButton.setImageDrawable(ContextCompat.getDrawable(parentView.getContext(), R.drawable.player_start));
        imageButton.setId(105);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parentView.addView(imageButton, params);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePlayButton(parentView);

                Logger.log("PLAY action----postion:" + videoView.getCurrentPosition());
                // A position above zero means the player still holds a paused video, so it
                // resumes; otherwise the video is loaded from scratch.
                if (videoView.getCurrentPosition() > 0) {
                    videoView.start();
                } else {
                    // The video URL is routed through the application's proxy, which returns the
                    // URL the VideoView actually opens.
                    String proxyUrl = MainApplication.getProxy(parentView.getContext()).getProxyUrl(item.getVideoUrl());
                    videoView.setVideoPath(proxyUrl);
                    videoView.start();
                    // The loading callback fires after start; onPrepared or onError then calls
                    // onCancel.
                    listener.onFailure("正在加载视频");
                }
            }
        });
    }

    /**
     * 移除播放按钮
     */
    private void removePlayButton(FrameLayout parentView) {
        // Safe to call with no button present; findViewById returns null and nothing is removed.
        if (parentView != null) {
            View remView = parentView.findViewById(105);
            if (remView != null) {
                parentView.removeView(remView);
            }
        }
    }


    /**
     * The id 100 check keeps at most one burn notice per page even when bind paths call this
     * again.
     */
    private void showLoadingView(final ViewGroup parentView, int mediaType) {
        if (parentView.findViewById(100) != null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so the explicit MATCH_PARENT params on addView set its size.
        View overlay = LayoutInflater.from(fragment.getContext()).inflate(R.layout.media_pager_loading, null);
        overlay.setId(100);
        parentView.addView(overlay, params);

        // mediaType 2 swaps in the video wording; any other value keeps the layout's default photo
        // text.
        if (mediaType == 2) {
            ((TextView) overlay.findViewById(R.id.tv_tip_label)).setText(R.string.msg_video_fade);
            ((TextView) overlay.findViewById(R.id.tv_tip_label2)).setText(R.string.msg_photo_fade_load);
        }

    }

    /**
     * No-op when the notice is absent, which is the common case for non-fire items.
     */
    private void removeLoadingView(ViewGroup parentView) {
        View overlay = parentView.findViewById(100);
        if (overlay != null) {
            parentView.removeView(overlay);
        }
    }

    /**
     * Id 102 stops a second tip; a fire video can reach this from both binding and completion.
     */
    private void showUnlockTip(ViewGroup parentView, int mediaType,int sex,boolean isVip,boolean isFaceAuth) {
        if (parentView.findViewById(102) != null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View overlay = LayoutInflater.from(fragment.getContext()).inflate(R.layout.media_pager_unlock_tip, null);
        overlay.setId(102);
        parentView.addView(overlay, params);
        TextView tvTipLabel = overlay.findViewById(R.id.tv_unlock_label);
        if (mediaType == 2) {
            tvTipLabel.setText(R.string.msg_play_fade);
        }
        View upgradeGroup = overlay.findViewById(R.id.ll_expand_bar);
        TextView tvTipLabel2 = overlay.findViewById(R.id.tv_unlock_label2);
        Button btnExpandMax = upgradeGroup.findViewById(R.id.btn_expand_max);
        // The upgrade offer shows the longer value this user would get: getPageSize for sex 1
        // without VIP, getThreadCount for sex 2 without face auth, matching the values the
        // long-press load passes to onError after an upgrade.
        if (sex==1 && !isVip){
            upgradeGroup.setVisibility(View.VISIBLE);
            tvTipLabel2.setText(String.format("(会员可延长时间达%d秒)", AppConfig.getInstance().getPageSize()));
            btnExpandMax.setText(R.string.msg_vip_menu);
            btnExpandMax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(fragment.getContext(),MemberCenterActivity.class);
                    fragment.startActivity(intent);
                }
            });
        } else if (sex==2&&!isFaceAuth){
            upgradeGroup.setVisibility(View.VISIBLE);
            tvTipLabel2.setText(String.format("(完成真人认证可延长时间达%d秒)", AppConfig.getInstance().getThreadCount()));
            btnExpandMax.setText(R.string.msg_mine_item_real_auth);
            btnExpandMax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(fragment.getContext(),RealIdentityActivity.class);
                 fragment.startActivity(intent);
                }
            });
        } else {
            // Users who already qualify, or have any other sex value, see no upgrade offer.
            upgradeGroup.setVisibility(View.GONE);
        }
    }
    //图片红包付费提示
    private void showRedPriceTag(final ViewGroup parentView, final ImageView photoView, final AlbumBean item) {
        // Id 103 prevents stacking; with no pricing or a gold price of zero or less, no tag is
        // added at all.
        if (parentView.findViewById(103) != null) {
            return;
        }
        PricingVosInfo priceInfo = item.getRedPricing();
        if (priceInfo != null && priceInfo.getGold() > 0) {
            final int gold = priceInfo.getGold();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            View overlay = LayoutInflater.from(fragment.getContext()).inflate(R.layout.media_pager_price_tag, null);
            overlay.setId(103);
            parentView.addView(overlay, params);
            TextView tvPrice = overlay.findViewById(R.id.tv_red_price);
            Button btnPayGold = overlay.findViewById(R.id.btn_pay_gold);
            tvPrice.setText(String.format("%d", gold));
            btnPayGold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pricing is read again at click time, so a pricing removed from the item
                    // since binding gives an error toast instead of a dialog.
                    PricingVosInfo priceInfo = item.getRedPricing();
                    if (priceInfo == null) {
                        ToastUtils2.makeText(fragment.getContext(),"支付发生错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    } else {
                        showRedPayDialog(priceInfo, UserManager.getInstance().getUserInfo().getAllAlbumGold(),userId,item.getId(), parentView, overlay, item,photoView);
                    }
                }
            });
        }
    }
    /**
     * Any pay option picked in the dialog leads to the same gold payment; the chosen item id is
     * not used.
     */
    private void showRedPayDialog(final PricingVosInfo priceInfo, double balance, final long userId, final long detailId, final ViewGroup parentView, final View overlay, final AlbumBean item,final ImageView photView) {

        final PayDialog dialog = new PayDialog(fragment.getContext());
        dialog.setPricing(priceInfo.gold, balance,priceInfo.tradeType);
        dialog.setListener(new PayDialog.PayDialogListener() {
            @Override
            public void onPayTypeSelected(int payItemId) {
                payRedPacket(priceInfo, balance, userId, detailId,dialog,parentView,overlay, item,photView);
            }
        });
        dialog.show();
    }
    //红包付款
    private void payRedPacket(PricingVosInfo priceInfo, double balance, long userId, long detailId, final PayDialog dialog, final ViewGroup parentView, final View overlay, final AlbumBean item, final ImageView photView) {
        // The login token and a trade built from the item's pricing are sent; the observer is tied
        // to the activity lifecycle, so results arriving after it is destroyed are not delivered.
        String token = UserManager.getInstance().getLoginToken();
        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 2;
        tradeDetail.pricingId = priceInfo.id;
        tradeDetail.tradeType = priceInfo.getTradeType();
        //相册用户id
        tradeDetail.relationUserId = userId;
        tradeDetail.detailId = detailId;
        tradeDetail.amount = priceInfo.gold;
        viewModel.payGold(token, tradeDetail).observe(fragment.getActivity(), new Observer<ResponseWrapper<ExtResult>>() {
            @Override
            public void onChanged(ResponseWrapper<ExtResult> result) {
                // Only code 200 counts as success; any other code leaves the tag and dialog open
                // and shows the server message.
                if (result.code == 200) {
                    dialog.dismiss();
                    parentView.removeView(overlay);
                    // Marking the item paid in place means a recreated page takes the paid branch
                    // of bindPhoto.
                    item.setPayRed(true);
                    listener.onPartial(item);
                    if (item.isFire()) {
                        // 显示模糊图
                        showBlurredPreview(parentView, photView,item);
                    }else {
                        // 加载原图
                        loadOriginalImage(item, photView);
                    }

                } else {
                    ToastUtil.showToast(result.message);
                }

            }
        });
    }

    /**
     * Precondition: the primary page must be a photo page for this position, since it looks up the
     * photo view by id 1000 inside getCurrentView.
     */
    public void refreshItem(int position) {
        ViewGroup parentView = (ViewGroup) getCurrentView();
        ZoomPhotoView photoView = parentView.findViewById(1000);
        AlbumBean item = items.get(position);
        removeLoadingView(parentView);
        // Switches the current page to its burned state: burn notice removed, blurred image and
        // unlock tip shown.
        showLockedPhoto(parentView,photoView, item);
    }

    /**
     * 视频付款
     */
    private void showVideoRedPriceTag(final FrameLayout itemContainer, final VideoView videoView, final AlbumBean item) {
        // Uses its own id 104 and layout so video price tags are managed separately from photo
        // ones; zero or missing gold adds nothing.
        if (itemContainer.findViewById(104) != null) {
            return;
        }
        PricingVosInfo priceInfo = item.getRedPricing();
        if (priceInfo != null && priceInfo.getGold() > 0) {
            final int gold = priceInfo.getGold();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

            View overlay = LayoutInflater.from(fragment.getContext()).inflate(R.layout.media_video_pager_price_tag, null);
            overlay.setId(104);
            itemContainer.addView(overlay, params);
            TextView tvPrice = overlay.findViewById(R.id.tv_video_red_price);
            Button btnPayGold = overlay.findViewById(R.id.btn_video_pay_gold);
            tvPrice.setText(String.format("%d", gold));
            btnPayGold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PricingVosInfo priceInfo = item.getRedPricing();
                    if (priceInfo == null) {
                        ToastUtils2.makeText(fragment.getContext(),"支付发生错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    } else {
                        showVideoRedPayDialog(priceInfo, UserManager.getInstance().getUserInfo().getAllAlbumGold(),userId,item.getId(), itemContainer, overlay, item,videoView);
                    }
                }
            });
        }
    }
    //显示视频红包支付
    private void showVideoRedPayDialog(final PricingVosInfo priceInfo, double balance, final long userId, final long detailId, final FrameLayout parentView, final View overlay, final AlbumBean item, final VideoView videoView) {

        // Mirrors the photo pay dialog; every pay option leads to payVideoRedPacket.
        final PayDialog dialog = new PayDialog(fragment.getContext());
        dialog.setPricing(priceInfo.gold, balance,priceInfo.tradeType);
        dialog.setListener(new PayDialog.PayDialogListener() {
            @Override
            public void onPayTypeSelected(int payItemId) {
                payVideoRedPacket(priceInfo, balance, userId, detailId,dialog,parentView,overlay, item,videoView);
            }
        });
        dialog.show();
    }

    /**
     * 视频红包支付
     */
    private void payVideoRedPacket(PricingVosInfo priceInfo, double balance, long userId, long detailId, final PayDialog dialog, final FrameLayout parentView, final View overlay, final AlbumBean item, final VideoView videoView) {
        // On success the price tag is removed and a play button is added, so the paid video can
        // start; the preview stays until playback is prepared.
        String token = UserManager.getInstance().getLoginToken();
        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 2;
        tradeDetail.pricingId = priceInfo.id;
        tradeDetail.tradeType = priceInfo.getTradeType();
        //相册用户id
        tradeDetail.relationUserId = userId;
        tradeDetail.detailId = detailId;
        tradeDetail.amount = priceInfo.gold;
        viewModel.payGold(token, tradeDetail).observe(fragment.getActivity(), new Observer<ResponseWrapper<ExtResult>>() {
            @Override
            public void onChanged(ResponseWrapper<ExtResult> result) {
                if (result.code == 200) {
                    dialog.dismiss();
                    parentView.removeView(overlay);
                    item.setPayRed(true);
                    listener.onPartial(item);
                    showPlayButton(parentView,videoView,item);
                } else {
                    ToastUtil.showToast(result.message);
                }

            }
        });
    }
}
