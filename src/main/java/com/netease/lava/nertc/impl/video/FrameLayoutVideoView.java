/*
 * Hosts a LavaSurfaceView that does the actual video rendering and forwards the ILavaVideoRender
 * calls to it, while stacking watermark views on top: static or animated images, text labels and a
 * ticking timestamp. setWatermarkConfig posts its work to the UI-thread handler. There it clears
 * every existing watermark view and pending watermark callback, then rebuilds them from the new
 * config. Animated images and the timestamp are self-reposting runnables whose references are kept
 * in fields so the clear methods can cancel them.
 */
package com.netease.lava.nertc.impl.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcImageWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcTextWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcTimestampWatermarkConfig;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.video.render.ILavaVideoRender;
import com.netease.lava.video.render.LavaSurfaceView;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglRenderer;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.VideoFrame;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FrameLayoutVideoView extends FrameLayout implements ILavaVideoRender {
    private static final String TAG = "FrameLayoutVideoView";
    /**
     * Created in the constructor before any watermark, so it is never null afterwards. As the
     * first child of the FrameLayout, it draws beneath every watermark view.
     */
    public LavaSurfaceView mVideoView;
    private VideoViewActionListener viewActionListener;
    /**
     * Stays -1 until setUId stores the id it also passes to the surface.
     */
    private long uid = -1;

    private TextView mTimeStampView;

    /**
     * Last config applied by setWatermarkConfig. The timestamp runnable re-reads it on each tick
     * and stops once it, or its timestampWatermark, is null.
     */
    private NERtcCanvasWatermarkConfig mWatermarkConfig;

    /**
     * Kept so clearTimeStampWatermark can remove the pending one-second repost from the handler.
     */
    private Runnable mTimeStampRunnable;

    /**
     * Views created by the last addTextWatermarks call, removed again by clearTextWatermarks.
     */
    private ArrayList<TextView> mTextViewArray;

    /**
     * Every ImageView made by createImageView, static or animated. createImageView appends to it,
     * so it must be non-null before any image view is built.
     */
    private ArrayList<ImageView> mImageViewArray;

    /**
     * Animated image runnables, kept so their pending reposts can be cancelled.
     */
    private ArrayList<Runnable> mImageRunnableArray;

    public FrameLayoutVideoView(Context context) {
        super(context);
        init(context);
    }

    public FrameLayoutVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Centred at wrap-content size, so the surface's own measuring decides how large it is inside
     * the frame.
     */
    private void init(Context context) {
        mVideoView = new LavaSurfaceView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mVideoView, layoutParams);
    }

    /**
     * Renderer setup is separate from view construction, and hadInit reports whether the surface
     * has had it.
     */
    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        mVideoView.init(sharedContext, rendererEvents);
    }

    /**
     * Releases the surface immediately, while the watermark teardown runs later on the handler.
     */
    @Override
    public void release() {
        mVideoView.release();
        // Queued behind any pending config post so watermarks are removed on the UI thread last.
        ThreadUtils.getUiThreadHandler().post(this::clearAllWatermarks);
    }

    /**
     * Always reports internal rendering, and setExternalRender leaves that unchanged.
     */
    @Override
    public boolean isExternalRender() {
        return false;
    }

    @Override
    public void setExternalRender(boolean enable) {
    }

    @Override
    public boolean isMirror() {
        return mVideoView.isMirror();
    }

    @Override
    public void setMirror(boolean mirror) {
        mVideoView.setMirror(mirror);
        // The listener hears the change only after the surface has applied it, and nothing is sent
        // when no listener is set.
        if (viewActionListener != null)
            viewActionListener.mirrorChange(this, mirror);
    }

    @Override
    public void setUId(long uid) {
        this.uid = uid;
        mVideoView.setUserId(uid);
    }

    @Override
    public void setLogName(String name) {
        mVideoView.setLogName(name);
    }

    @Override
    public void setReportFpsInterval(long interval) {
        mVideoView.setReportFpsInterval(interval);
    }

    @Override
    public void setViewActionListener(VideoViewActionListener listener) {
        viewActionListener = listener;
    }

    @Override
    public void clearImage(){
        mVideoView.clearImage();
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mVideoView.setZOrderMediaOverlay(isMediaOverlay);

    }

    /**
     * Applies the visibility to the surface child as well as the frame, so the surface is hidden
     * or shown together with its container.
     */
    @Override
    public void setVisibility(int visibility) {
        mVideoView.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        mVideoView.onFrame(frame);
    }

    /**
     * Fixed to raw data, and setVideoBufferType below does not change it.
     */
    @Override
    public IVideoRender.VideoBufferType getVideoBufferType() {
        return IVideoRender.VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA;
    }

    @Override
    public boolean hadInit() {
        return mVideoView.hadInit();
    }

    /**
     * Maps the int code to a ScalingType: 1 gives SCALE_ASPECT_FILL, 2 gives
     * SCALE_ASPECT_BALANCED, and any other value, such as 0 or 3, falls back to SCALE_ASPECT_FIT.
     */
    @Deprecated
    public void setScalingType(int type) {
        IVideoRender.ScalingType scalingType;
        if (type == 1) {
            scalingType = IVideoRender.ScalingType.SCALE_ASPECT_FILL;
        } else if (type != 2) {
            scalingType = IVideoRender.ScalingType.SCALE_ASPECT_FIT;
        } else {
            scalingType = IVideoRender.ScalingType.SCALE_ASPECT_BALANCED;
        }
        setScalingType(scalingType);
    }

    @Override
    public void setScalingType(IVideoRender.ScalingType scalingType) {
        mVideoView.setScalingType(scalingType);
    }

    @Override
    public void setVideoBufferType(IVideoRender.VideoBufferType videoBufferType) {

    }

    /**
     * Forwards the listener and scale unchanged to the surface.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        mVideoView.addFrameListener(listener, scale);
    }

    /**
     * The work runs in a task posted to the UI-thread handler, not on the calling thread, so
     * changes appear only after that task runs. Passing null removes all watermarks.
     */
    public void setWatermarkConfig(NERtcCanvasWatermarkConfig watermarkConfig) {
        ThreadUtils.getUiThreadHandler().post(() -> {
            // Skips the clear when no config was set and none is given. Any other call, even with
            // the same object, rebuilds everything.
            if (mWatermarkConfig == null && watermarkConfig == null) {
                return;
            }
            mWatermarkConfig = watermarkConfig;
            // Clears before rebuilding so views and runnables from the previous config do not pile
            // up. The add methods then clear their own kind once more.
            clearAllWatermarks();
            if (mWatermarkConfig != null) {
                if (mWatermarkConfig.imageWatermarks != null) {
                    addImageWatermarks(mWatermarkConfig.imageWatermarks);
                }
                if (mWatermarkConfig.textWatermarks != null) {
                    addTextWatermarks(mWatermarkConfig.textWatermarks);
                }
                if (mWatermarkConfig.timestampWatermark != null) {
                    addTimeStampWatermark();
                }
            }
        });
    }

    /**
     * Builds one ImageView per usable config. A single image, or several images with fps at or
     * below zero, gives a static view. Several images with a positive fps give an animated view
     * driven by WatermarkImageRunnable.
     */
    private void addImageWatermarks(NERtcImageWatermarkConfig[] imageWatermarkConfigs) {
        clearImageWatermarks();
        if (imageWatermarkConfigs == null) {
            return;
        }
        // Fresh lists are needed here because createImageView appends to mImageViewArray.
        mImageViewArray = new ArrayList<>();
        mImageRunnableArray = new ArrayList<>();
        for (NERtcImageWatermarkConfig config : imageWatermarkConfigs) {
            if (config == null) {
                continue;
            }

            // Configs with no images are skipped, so an array of empty configs adds no view.
            if (config.images == null || config.images.length <= 0) {
                continue;
            }

            if (config.images.length <= 1) {
                addView(createImageView(config));
            } else {
                if (config.fps > 0) {
                    WatermarkImageRunnable runnable = new WatermarkImageRunnable(config);
                    mImageRunnableArray.add(runnable);
                    // Posted at once; the runnable creates and adds its own view on its first run.
                    ThreadUtils.getUiThreadHandler().post(runnable);
                } else {
                    // With fps 0 or less the frame delay of 1000 / fps cannot be used, so only the
                    // last image is shown, statically.
                    addView(createImageView(config));
                }
            }
        }
    }

    /**
     * Steps through config.images one frame per run, reposting itself every 1000 / fps
     * milliseconds until the last frame. It then either loops back to the first frame or hides the
     * view.
     */
    public class WatermarkImageRunnable implements Runnable {
        private NERtcImageWatermarkConfig mConfig;
        private int mIndex = 0;
        private ImageView mImageView;

        public WatermarkImageRunnable(NERtcImageWatermarkConfig config) {
            mConfig = config;
        }

        @Override
        public void run() {
            if (mConfig == null) {
                return;
            }

            if (mConfig.images == null) {
                return;
            }

            // The view is created on the first run and reused afterwards. createImageView gives it
            // the last image, which the next line replaces straight away.
            if (mImageView == null) {
                mImageView = createImageView(mConfig);
                FrameLayoutVideoView.this.addView(mImageView);
            }

            mImageView.setImageBitmap(mConfig.images[mIndex]);

            mIndex++;

            // Example with three images: runs show frames 0, 1 and 2 while mIndex becomes 1, 2 and
            // 3. At 3, a looping config resets to 0 and reposts; otherwise the view is hidden and
            // no further run is posted.
            if (mIndex >= mConfig.images.length) {
                if (mConfig.loop) {
                    mIndex = 0;
                    // Integer division: fps 25 gives 40 ms, fps 3 gives 333 ms, and any fps above
                    // 1000 gives 0, which reposts immediately.
                    ThreadUtils.getUiThreadHandler().postDelayed(this, 1000 / mConfig.fps);
                } else {
                    mImageView.setVisibility(View.GONE);
                }
            } else {
                ThreadUtils.getUiThreadHandler().postDelayed(this, 1000 / mConfig.fps);
            }
        }
    }

    /**
     * Builds an ImageView placed from the top-left by offsetX and offsetY, at wrap-content size
     * unless both imageWidth and imageHeight are positive. It records the view in mImageViewArray
     * so clearImageWatermarks can remove it, but the caller still has to add it to the frame.
     */
    private ImageView createImageView(NERtcImageWatermarkConfig config) {
        ImageView imageView = new ImageView(getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (config.imageWidth > 0 && config.imageHeight > 0) {
            layoutParams.width = config.imageWidth;
            layoutParams.height = config.imageHeight;
        }

        // With only a horizontal gravity, FrameLayout keeps the view at the top, so both margins
        // measure from the top-left corner.
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.leftMargin = config.offsetX;
        layoutParams.topMargin = config.offsetY;

        imageView.setLayoutParams(layoutParams);

        // Shows the last image at first. This needs at least one image, which every caller checks
        // beforehand.
        imageView.setImageBitmap(config.images[config.images.length - 1]);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViewArray.add(imageView);
        return imageView;
    }

    /**
     * Adds one TextView per non-null config, positioned like the image watermarks. The array
     * itself must be non-null, which setWatermarkConfig checks before calling.
     */
    private void addTextWatermarks(NERtcTextWatermarkConfig[] textWatermarkConfigs) {
        clearTextWatermarks();
        mTextViewArray = new ArrayList<>();
        for (NERtcTextWatermarkConfig config : textWatermarkConfigs) {
            if (config == null) {
                continue;
            }
            TextView textView = new TextView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.leftMargin = config.offsetX;
            layoutParams.topMargin = config.offsetY;
            // The background colour applies only with an explicit size; otherwise the label wraps
            // its text with no background.
            if (config.wmWidth > 0 && config.wmHeight > 0) {
                layoutParams.width = config.wmWidth;
                layoutParams.height = config.wmHeight;
                textView.setBackgroundColor(config.wmColor);
            }

            // The one-argument setTextSize reads the size as scaled pixels.
            textView.setTextSize(config.fontSize);
            textView.setTextColor(config.fontColor);

            textView.setText(config.content);

            addView(textView, layoutParams);

            mTextViewArray.add(textView);
        }
    }

    /**
     * Replaces any running timestamp ticker with a new one, posted at once.
     */
    private void addTimeStampWatermark() {
        clearTimeStampWatermark();
        mTimeStampRunnable = new WatermarkTimeStampRunnable();
        ThreadUtils.getUiThreadHandler().post(mTimeStampRunnable);

    }

    /**
     * Rewrites the timestamp text from the current clock once per second, creating the view on its
     * first tick.
     */
    public class WatermarkTimeStampRunnable implements Runnable {

        /**
         * Formats the full date and time down to seconds with a fixed locale; it is only used from
         * handler runs.
         */
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        private WatermarkTimeStampRunnable() {
        }

        @Override
        public void run() {
            // These checks end the ticking: a run that finds no timestamp config returns without
            // reposting.
            if (mWatermarkConfig == null) {
                return;
            }
            if (mWatermarkConfig.timestampWatermark == null) {
                return;
            }
            // Position, size and colours are read from the config only when the view is created.
            // Later ticks change only the text, so new settings need a clear first.
            if (mTimeStampView == null) {
                mTimeStampView = new TextView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                NERtcTimestampWatermarkConfig config = mWatermarkConfig.timestampWatermark;
                layoutParams.gravity = Gravity.LEFT;

                mTimeStampView.setTextSize(config.fontSize);
                mTimeStampView.setTextColor(config.fontColor);

                layoutParams.leftMargin = config.offsetX;
                layoutParams.topMargin = config.offsetY;

                if (config.wmWidth > 0 && config.wmHeight > 0) {
                    layoutParams.width = config.wmWidth;
                    layoutParams.height = config.wmHeight;
                    mTimeStampView.setBackgroundColor(config.wmColor);
                }

                FrameLayoutVideoView.this.addView(mTimeStampView, layoutParams);
            }

            Calendar calendar = Calendar.getInstance();

            String text = simpleDateFormat.format(calendar.getTime());
            mTimeStampView.setText(text);

            // Reposts itself after 1000 ms until it is cleared or the config checks fail.
            ThreadUtils.getUiThreadHandler().postDelayed(this, 1000);
        }
    }

    /**
     * Removes every watermark kind; it runs before each rebuild and after release.
     */
    private void clearAllWatermarks() {
        clearTextWatermarks();
        clearTimeStampWatermark();
        clearImageWatermarks();
    }

    /**
     * Callbacks are removed before views, so no pending animation tick runs again on a removed
     * view.
     */
    private void clearImageWatermarks() {
        if (mImageRunnableArray != null) {
            if (!mImageRunnableArray.isEmpty()) {
                for (Runnable runnable : mImageRunnableArray) {
                    ThreadUtils.getUiThreadHandler().removeCallbacks(runnable);
                }
                mImageRunnableArray = null;
            }
        }

        if (mImageViewArray != null) {
            if (!mImageViewArray.isEmpty()) {
                for (ImageView imageView : mImageViewArray) {
                    removeView(imageView);
                }
                mImageViewArray = null;
            }
        }
    }

    /**
     * Removes each text view, then drops the list whatever its state.
     */
    private void clearTextWatermarks() {
        if (mTextViewArray != null) {
            if (!mTextViewArray.isEmpty()) {
                for (TextView textView : mTextViewArray) {
                    removeView(textView);
                }
            }
        }
        mTextViewArray = null;
    }

    /**
     * Cancels the pending tick before removing the view. Nulling mTimeStampView makes the next
     * ticker build a fresh view.
     */
    private void clearTimeStampWatermark() {
        if (mTimeStampRunnable != null) {
            ThreadUtils.getUiThreadHandler().removeCallbacks(mTimeStampRunnable);
            mTimeStampRunnable = null;
        }
        if (mTimeStampView != null) {
            removeView(mTimeStampView);
            mTimeStampView = null;
        }
    }

}
