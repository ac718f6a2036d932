/*
 * Builds one full-screen black FrameLayout page per media item for a ViewPager. Each page stacks a
 * ZoomPhotoView or a VideoView with optional layers that are added and removed by fixed view IDs:
 * a cover ImageView, a play button, an overlay layer and a finished-hint layer. Items whose
 * getImageType() is 2 go through bindVideo, and all others go through bindImage; each picks its
 * layers from isFire(), isFired() and isVipUser. For a non-VIP user on an isFire item, one viewing
 * (a released long press on an image, or playback completing on a video) reports the item through
 * callback.onMediaUpdated and then marks it fired, so later binds show only the blurred image and
 * finished hint. setPrimaryItem records the shown page so refreshItem can redraw it.
 */
package app.profile.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.main.station.model.StationMediaBean;

import app.config.AppConfig;
import app.program.model.StationMediaListener;
import app.widget.ToastUtils2;
import app.widget.photo.LongPressListener;
import app.widget.photo.OnPhotoTapListener;
import app.widget.photo.ZoomPhotoView;

import com.qmuiteam.qmui.util.QMUIDrawableHelper;

import java.util.List;

/**
 * 动态详情查看器适配器
 * 层级：ViewPager > FrameLayout > 提示层 | ZoomPhotoView/VideoView
 */
public class StationMediaPagerAdapter extends PagerAdapter {

    /**
     * Read live by getCount and instantiateItem, so positions always index straight into this
     * list.
     */
    public List<StationMediaBean> mediaList;
    /**
     * Last object passed to setPrimaryItem; null until the pager first calls it.
     */
    public View currentView;
    /**
     * Passed unchanged to callback.onMediaUpdated whenever an item is marked fired.
     */
    public long startTime;
    public Context mContext;
    /**
     * When true, isFire items are bound like ordinary ones (original image, or original cover plus
     * play button), and long presses change nothing.
     */
    public boolean isVipUser;
    public StationMediaListener callback;

    public StationMediaPagerAdapter(Context context, boolean isVipUser, long startTime, List<StationMediaBean> list, StationMediaListener callback) {
        mContext = context;
        this.startTime = startTime;
        this.mediaList = list;
        this.callback = callback;
        this.isVipUser = isVipUser;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the FrameLayout that instantiateItem added, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A position at or past the list size builds no page.
        if (position >= mediaList.size()) {
            return null;
        }
        StationMediaBean appPhotoWrapper = mediaList.get(position);
        FrameLayout parent = new FrameLayout(mContext);
        parent.setBackgroundColor(Color.BLACK);
        // The page is attached before binding; destroyItem later removes this same FrameLayout.
        container.addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only type 2 takes the video path; any other value, including 0, is shown as an image.
        if (appPhotoWrapper.getImageType() == 2) {
            bindVideo(parent, appPhotoWrapper);
        } else {
            bindImage(parent, appPhotoWrapper);
        }

        return parent;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Stored so getPrimaryView and refreshItem can reach the page currently on screen.
        currentView = (View) object;
    }

    /**
     * 获取 PagerAdapter 当前主视图
     */
    public View getPrimaryView() {
        return currentView;
    }

    /**
     * 绑定视频状态
     */
    public final void bindVideo(FrameLayout parent, StationMediaBean appPhotoWrapper) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        VideoView videoView = new VideoView(parent.getContext());
        videoView.setId(VideoViewId);
        parent.addView(videoView, params);

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only pauses a playing video. A tap on a paused video does nothing;
                // resuming goes through the play button added here.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    addPlayButton(parent, videoView, appPhotoWrapper.getVideoUrl());
                }
            }
        });
        videoView.requestFocus();

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Pairs with the callback.onUrlSelected call made when play starts from position
                // 0; onPrepared makes the same onDismiss call.
                callback.onDismiss();
                ToastUtils2.makeText(parent.getContext(), "视频加载失败", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                // The error is handled here: the player is reset and the play button offered
                // again, so VideoView's default handling does not run the completion listener.
                videoView.stopPlayback();
                videoView.setVideoURI(null);
                addPlayButton(parent, videoView, appPhotoWrapper.getVideoUrl());
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                callback.onDismiss();
                // The cover and overlay are removed so the video surface shows. The play button
                // was already removed when it was clicked.
                removeBlurImage(parent);
                hideOverlay(parent);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After stopPlayback the position reads 0 again, so the next play press takes the
                // setVideoPath branch and loads from the start.
                videoView.stopPlayback();
                videoView.setVideoURI(null);
                // A non-VIP isFire video plays once: the cover becomes the blurred image and the
                // finished hint appears, with no play button, so this page offers no replay. Other
                // videos get the original cover and a play button back.
                if (appPhotoWrapper.isFire() && !isVipUser) {
                    addBlurImage(parent, appPhotoWrapper.getBlurImageUrl());
                    showHintText(parent, 2);
                    callback.onMediaUpdated(startTime, appPhotoWrapper);
                    // Marked fired only after the callback, so onMediaUpdated still sees the item
                    // as unfired.
                    appPhotoWrapper.setFired(true);
                } else {
                    addBlurImage(parent, appPhotoWrapper.getOriImageUrl());
                    addPlayButton(parent, videoView, appPhotoWrapper.getVideoUrl());
                }
            }
        });

        // Initial video state for non-VIP isFire items: if already fired, a blurred cover and the
        // finished hint with no play button; if unfired, a blurred cover, the video overlay and a
        // play button. Every other case gets the original cover and a play button.
        if (appPhotoWrapper.isFire() && !isVipUser) {
            addBlurImage(parent, appPhotoWrapper.getBlurImageUrl());
            if (appPhotoWrapper.isFired()) {
                showHintText(parent, 2);
            } else {
                showOverlay(parent, 2);
                addPlayButton(parent, videoView, appPhotoWrapper.getVideoUrl());
            }
        } else {
            addBlurImage(parent, appPhotoWrapper.getOriImageUrl());
            addPlayButton(parent, videoView, appPhotoWrapper.getVideoUrl());
        }
    }

    /**
     * 显示状态
     */
    public final void bindImage(FrameLayout parent, StationMediaBean appPhotoWrapper) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        ZoomPhotoView middle = new ZoomPhotoView(parent.getContext());
        middle.setId(ImageViewId);
        parent.addView(middle, params);

        middle.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView photoView, float x, float y) {
                // A single tap hands the item to the callback; nothing on the page changes.
                if (callback != null) {
                    callback.onMediaSelected(appPhotoWrapper);
                }
            }
        });
        middle.setOnLongPressListener(new LongPressListener() {
            @Override
            public void onLongPressStart(View photoView) {

                // 非焚毁消息：不处理
                if (!appPhotoWrapper.isFire()) {
                    return;
                }
                // 焚毁消息：已焚毁过：不处理
                if (appPhotoWrapper.isFire() && appPhotoWrapper.isFired()) {
                    return;
                }
                // 焚毁消息、未焚毁过：
                // 会员：已直接显示原图，不处理
                if (isVipUser) {
                    return;
                }
                // 非会员：显示加载提示并加载原图

                hideOverlay(parent);
                if (callback != null) {
                    callback.onUrlSelected("正在加载...");
                }
                // The original goes into the same ZoomPhotoView that holds the blurred image and
                // is kept out of the disk cache.
                RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                        .load(appPhotoWrapper.getOriImageUrl())
                        .placeholder(R.drawable.base_bg_gray_middle)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                requestBuilder.listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onDismiss();
                        ToastUtils2.makeText(mContext, R.string.download_error, ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                        // Returning false lets Glide continue its own failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@Nullable Drawable resource,
                                                   Object model,
                                                   @Nullable Target<Drawable> target,
                                                   @Nullable DataSource dataSource,
                                                   boolean isFirstResource) {
                        callback.onDismiss();
                        // When the original arrives, AppConfig's retry count is reported through
                        // onIndexSelected; returning false lets Glide set the drawable itself.
                        int index = AppConfig.getInstance().getRetryCount();
                        callback.onIndexSelected(index);
                        return false;
                    }
                });
                requestBuilder.into(middle);

            }

            @Override
            public void onLongPressEnd(View v) {
                // 会员：不处理
                if (isVipUser) {
                    return;
                }
                // 焚毁且未焚毁过：显示模糊图并标记为已焚毁
                if (appPhotoWrapper.isFire() && !appPhotoWrapper.isFired()) {
                    hideOverlay(parent);
                    showOriginalPhoto(parent, middle, appPhotoWrapper.getBlurImageUrl());
                    callback.onMediaUpdated(startTime, appPhotoWrapper);
                    appPhotoWrapper.setFired(true);
                }
            }
        });

        // Initial image state for non-VIP isFire items: if fired, the blurred image plus the
        // finished hint; if unfired, the blurred image plus the overlay. Everyone else sees the
        // original, preceded by its thumbnail.
        if (appPhotoWrapper.isFire() && !isVipUser) {
            if (appPhotoWrapper.isFired()) {
                showOriginalPhoto(parent, middle, appPhotoWrapper.getBlurImageUrl());
            } else {
                loadBlurredImage(parent, middle, appPhotoWrapper.getBlurImageUrl());
            }
        } else {
            loadImage(middle, appPhotoWrapper.getOriImageUrl(), appPhotoWrapper.getThumImageUrl());
        }
    }

    /**
     * 加载初始图片
     */
    public final void loadImage(ImageView into, String placeHolder, String thumbRequest) {
        // The placeHolder argument is the main image that is loaded. thumbRequest is loaded as its
        // Glide thumbnail and shown until the main image arrives.
        RequestBuilder<Drawable> imageRequest = Glide
                .with(mContext)
                .load(placeHolder);
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(mContext)
                .load(thumbRequest);
        imageRequest.thumbnail(thumbnailRequest);
        // The gray drawable shows until either image arrives. Only the main request is set to skip
        // the disk cache; the thumbnail request keeps its default strategy.
        imageRequest.placeholder(R.drawable.base_bg_gray_middle)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(into);
    }

    /**
     * Removes the cover added by addBlurImage; does nothing if parent is null or no cover is
     * present.
     */
    public final void removeBlurImage(FrameLayout parent) {
        if (parent != null) {
            View view = parent.findViewById(BlurImageViewId);
            if (view != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * 展示提示文案
     */
    public final void showHintText(ViewGroup parent, int imageType) {
        // Adds at most one finished-hint layer per page; later calls return early and keep the
        // existing text.
        View hintTips = parent.findViewById(HintViewId);
        if (hintTips != null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hintTips = LayoutInflater.from(mContext)
                .inflate(R.layout.dynamic_media_fired_tips, null);
        hintTips.setId(HintViewId);
        parent.addView(hintTips, params);

        TextView tips = hintTips.findViewById(R.id.tv_desc);
        // Type 2 swaps in the video wording; other types keep the layout's default description.
        if (imageType == 2) {
            tips.setText(R.string.vip_fire_video_desc_finish);
        }
    }

    /**
     * 加载模糊图片
     */
    public final void loadBlurredImage(ViewGroup parent, ImageView into, String blurUrl) {
        Glide.with(mContext)
                .load(blurUrl)
                .placeholder(R.drawable.base_bg_gray_middle)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(into);
        // Overlay type 1 keeps the layout's default texts.
        showOverlay(parent, 1);
    }

    /**
     * 加载图片并展示提示文案
     */
    public final void showOriginalPhoto(ViewGroup parent, ZoomPhotoView into, String placeHolder) {
        // Loads whatever URL is given; every caller in this class passes the blurred URL. Then it
        // adds the finished hint with image wording.
        Glide.with(mContext)
                .load(placeHolder)
                .placeholder(R.drawable.base_bg_gray_middle)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(into);
        showHintText(parent, 1);
    }

    /**
     * 添加遮罩图片
     */
    public final void addBlurImage(FrameLayout parent, String blurUrl) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the VideoView, so it draws above the video until onPrepared removes it. Each
        // call adds a new ImageView.
        ImageView blurImage = new ImageView(parent.getContext());
        blurImage.setId(BlurImageViewId);
        parent.addView(blurImage, params);

        Glide.with(mContext)
                .load(blurUrl)
                .placeholder(R.drawable.base_bg_gray_middle)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(blurImage);
    }

    /**
     * 添加播放按钮
     */
    public final void addPlayButton(FrameLayout parent, VideoView videoView, String videoUrl) {
        // Added after the cover and overlay, so the button draws on top, centred.
        ImageButton playButton = new ImageButton(parent.getContext());
        playButton.setImageDrawable(QMUIDrawableHelper.getVectorDrawable(parent.getContext(), R.drawable.ic_play_white));
        playButton.setId(PlayButtonId);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parent.addView(playButton, params);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePlayButton(parent);
                // A position above 0 means the video was paused by a tap, so it resumes. At 0
                // (first play, or after stopPlayback on completion or error), the URL is loaded
                // through the application's video cache proxy and a loading prompt is shown until
                // onPrepared or onError dismisses it.
                if (videoView.getCurrentPosition() > 0) {
                    videoView.start();
                } else {
                    String cachedUrl = MainApplication.getVideoCache(parent.getContext()).getProxyUrl(videoUrl);
                    videoView.setVideoPath(cachedUrl);
                    videoView.start();
                    callback.onUrlSelected("正在加载视频");
                }
            }
        });
    }

    public final void removePlayButton(FrameLayout parent) {
        if (parent != null) {
            View view = parent.findViewById(PlayButtonId);
            if (view != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * 展示遮罩提示
     *
     * @param imageType 为 2 时显示视频文案
     */
    public final void showOverlay(ViewGroup parent, int imageType) {
        // Adds at most one overlay per page; hideOverlay removes it by the same ID.
        View hintTips = parent.findViewById(BaseViewId);
        if (hintTips != null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hintTips = LayoutInflater.from(mContext)
                .inflate(R.layout.dynamic_media_fire_tips, null);
        hintTips.setId(BaseViewId);
        parent.addView(hintTips, params);
        // Type 2 replaces both texts with the video wording; type 1 keeps the layout's defaults.
        if (imageType == 2) {
            TextView hintContent = hintTips.findViewById(R.id.tv_hint_content);
            TextView hintTipsText = hintTips.findViewById(R.id.tv_hint_tips);

            hintContent.setText(R.string.vip_fire_video_content);
            hintTipsText.setText(R.string.vip_fire_video_tips);
        }
    }

    /**
     * 隐藏遮罩提示
     */
    public final void hideOverlay(ViewGroup parent) {
        // Does nothing when no overlay is present.
        View hintTips = parent.findViewById(BaseViewId);
        if (hintTips != null) {
            parent.removeView(hintTips);
        }
    }

    /**
     * 将当前页刷新为已焚毁状态
     */
    public void refreshItem(int position) {
        // Uses the page last set as primary. position only chooses which item's blurred URL is
        // loaded into it.
        ViewGroup parent = (ViewGroup) getPrimaryView();
        ZoomPhotoView middle = parent.findViewById(ImageViewId);
        StationMediaBean wrapper = mediaList.get(position);
        if (parent != null && middle != null && wrapper != null) {
            hideOverlay(parent);
            showOriginalPhoto(parent, middle, wrapper.getBlurImageUrl());
        }
    }

    /**
     * Layer IDs only need to be distinct within one page, since each page is its own FrameLayout
     * searched with findViewById.
     */
    private static final int BaseViewId = 100;
    private static final int HintViewId = 102;
    private static final int PlayButtonId = 105;
    private static final int ImageViewId = 1000;
    private static final int VideoViewId = 1001;
    private static final int BlurImageViewId = 1002;

}
