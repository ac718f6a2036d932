/*
 * Hands the camera's preview stream over to the SurfaceTexture of a BeautySurfaceView once three
 * things are in place: the helper is started, a camera interface is set and the view has reported
 * a texture. Each of start(), setCameraInterface(), the texture-ready callback and the frame-stall
 * callback checks the shared flags under the object lock and then calls switchCameraToTexture()
 * outside it. So these inputs can arrive in any order, and the last one to arrive triggers the
 * switch. The flags record whether a switch is in progress or done, and whether it failed for
 * good. stop() clears all of them.
 */
package com.veldavan.face.camera.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import com.veldavan.face.camera.ICameraInterface;
import com.veldavan.face.log.RecordService;

/**
 * 美颜预览协调器
 * 负责管理美颜渲染器(BeautySurfaceView)，并在SurfaceTexture准备就绪后
 * 将相机预览切换到SurfaceTexture。
 *
 * 使用流程:
 * 1. 上层将BeautySurfaceView交给本类管理
 * 2. 本类等待SurfaceTexture可用
 * 3. 等相机接口就绪后，本类将相机的预览流导向SurfaceTexture
 * 4. BeautySurfaceView渲染相机预览 + 美颜效果
 *
 */
public class BeautyPreviewHelper {

    private static final String TAG = "BeautyPreviewHelper";

    /** 上层传入的BeautySurfaceView实例 */
    private BeautySurfaceView mBeautySurfaceView;

    /** 相机接口 */
    private ICameraInterface mCameraInterface;

    /** 是否已激活 */
    private boolean mIsActive = false;

    /** 相机是否已切换到纹理预览 */
    private boolean mSwitchedToTexture = false;

    /** 不可恢复的预览切换失败 */
    private boolean mSwitchFailed = false;

    /** 等待相机就绪的SurfaceTexture */
    private SurfaceTexture mPendingSurfaceTexture = null;

    /** 当前正在使用的SurfaceTexture，用于识别SurfaceTexture重建 */
    private SurfaceTexture mConnectedSurfaceTexture = null;

    /**
     * The texture-ready callback comes from the view's onSurfaceCreated on the GL thread, so the
     * switch attempt is posted through this main-looper handler instead of running there.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 预览切换失败回调
     * 当SurfaceTexture切换失败时通知上层
     */
    public interface OnPreviewSwitchFailedListener {
        void onPreviewSwitchFailed();
    }

    /**
     * Called after every failed switch, recoverable or not. It is read outside the lock, on
     * whichever thread made the attempt.
     */
    private OnPreviewSwitchFailedListener mPreviewSwitchFailedListener;

    public void setOnPreviewSwitchFailedListener(OnPreviewSwitchFailedListener listener) {
        mPreviewSwitchFailedListener = listener;
    }

    /**
     * SurfaceTexture可用回调
     * 当BeautySurfaceView内部SurfaceTexture可用时触发
     */
    private void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        // A texture that differs from the last connected one means the view rebuilt its GL
        // surface. The flags are then reset so the new texture can be switched in, even after an
        // earlier success. Example: A is connected, B arrives, so recreated is true. For the very
        // first texture, mConnectedSurfaceTexture is null, so recreated is false and the flags are
        // kept.
        boolean recreated;
        synchronized (this) {
            recreated = mConnectedSurfaceTexture != null && surfaceTexture != mConnectedSurfaceTexture;
            if (recreated) {
                mSwitchedToTexture = false;
                mSwitchFailed = false;
            }
            // The newest texture always replaces the pending one, recreated or not.
            mPendingSurfaceTexture = surfaceTexture;
        }
        RecordService.getInstance().recordEvent(2, TAG,
            "msg", "surfaceTextureAvailable" + (recreated ? "_recreated" : ""));

        // 切到主线程执行切换
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                trySwitchCameraToTexture();
            }
        });
    }

    /**
     * 设置BeautySurfaceView实例
     * @param surfaceView BeautySurfaceView实例
     */
    public void setBeautySurfaceView(Object surfaceView) {
        // An argument of any other type is ignored, and the previous view and its listeners stay
        // in place.
        if (surfaceView instanceof BeautySurfaceView) {
            mBeautySurfaceView = (BeautySurfaceView) surfaceView;
            if (mBeautySurfaceView != null) {
                mBeautySurfaceView.setOnSurfaceTextureReadyListener(new BeautySurfaceView.OnSurfaceTextureReadyListener() {
                    @Override
                    public void onSurfaceTextureReady(SurfaceTexture texture) {
                        onSurfaceTextureAvailable(texture);
                    }
                });
                // The view calls this from onDrawFrame, so the retry in notifyFrameStall and its
                // camera call run on the GL thread.
                mBeautySurfaceView.setOnFrameStallListener(new BeautySurfaceView.OnFrameStallListener() {
                    @Override
                    public void onFrameStall() {
                        notifyFrameStall();
                    }
                });
            }
        }
    }

    /**
     * 设置相机接口引用
     * @param cameraInterface 相机接口
     */
    public void setCameraInterface(ICameraInterface cameraInterface) {
        SurfaceTexture pendingSurfaceTexture;
        boolean canSwitch;
        // State is copied under the lock and the camera is called outside it. Passing null only
        // blocks later switches; it does not undo one already made.
        synchronized (this) {
            mCameraInterface = cameraInterface;
            pendingSurfaceTexture = mPendingSurfaceTexture;
            canSwitch = mCameraInterface != null && mIsActive && pendingSurfaceTexture != null
                    && !mSwitchedToTexture && !mSwitchFailed;
        }
        if (canSwitch) {
            switchCameraToTexture(pendingSurfaceTexture);
        }
    }

    /**
     * 设置预览图像尺寸
     * @param width  图像宽
     * @param height 图像高
     */
    public void setImageSize(int width, int height) {
        // Forwarded as is. The view reads the new size on its next drawn frame and rebuilds its
        // renderer if the size changed.
        if (mBeautySurfaceView != null) {
            mBeautySurfaceView.setImageSize(width, height);
        }
    }

    /**
     * 启动美颜预览
     */
    public void start() {
        SurfaceTexture pendingSurfaceTexture;
        boolean canSwitch;
        synchronized (this) {
            // If no texture or camera is present yet, start() only marks the helper active, and
            // the later arrival performs the switch.
            mIsActive = true;
            pendingSurfaceTexture = mPendingSurfaceTexture;
            canSwitch = pendingSurfaceTexture != null && mCameraInterface != null
                    && !mSwitchedToTexture && !mSwitchFailed;
        }
        RecordService.getInstance().recordEvent(2, TAG, "msg", "beautyPreviewStart");

        if (canSwitch) {
            switchCameraToTexture(pendingSurfaceTexture);
        }
    }

    /**
     * 停止美颜预览
     */
    public void stop() {
        // Only local state is cleared; nothing is sent to the camera. Because the pending texture
        // is dropped, a later start() cannot switch until the view reports a texture again.
        synchronized (this) {
            mIsActive = false;
            mSwitchedToTexture = false;
            mSwitchFailed = false;
            mPendingSurfaceTexture = null;
            mConnectedSurfaceTexture = null;
        }
        RecordService.getInstance().recordEvent(2, TAG, "msg", "beautyPreviewStop");
    }

    /**
     * 画面停滞时重新尝试将相机预览切换到纹理。
     */
    public void notifyFrameStall() {
        SurfaceTexture pendingSurfaceTexture;
        boolean retry;
        synchronized (this) {
            pendingSurfaceTexture = mPendingSurfaceTexture;
            // Unlike the other entry points, this ignores both flags and clears them, so it
            // retries even after a success. After an unrecoverable failure the pending texture is
            // null, so retry is false.
            retry = mIsActive && pendingSurfaceTexture != null && mCameraInterface != null;
            if (retry) {
                mSwitchedToTexture = false;
                mSwitchFailed = false;
            }
        }
        if (retry) {
            RecordService.getInstance().recordEvent(3, TAG, "msg", "frameStall_retrySwitch");
            switchCameraToTexture(pendingSurfaceTexture);
        }
    }

    /**
     * 切换相机预览到SurfaceTexture
     * 使相机的预览流输出到BeautySurfaceView的OES纹理
     */
    public void switchCameraToTexture(SurfaceTexture surfaceTexture) {
        ICameraInterface cameraInterface;
        synchronized (this) {
            // The flag is set before the camera call and while still holding the lock. A
            // concurrent caller on the main or GL thread then returns here, which keeps a single
            // attempt in flight.
            if (mCameraInterface == null || mSwitchedToTexture) {
                return;
            }
            cameraInterface = mCameraInterface;
            mSwitchedToTexture = true;
        }

        try {
            // On success the texture is remembered as connected. onSurfaceTextureAvailable
            // compares against it to detect recreation.
            cameraInterface.switchPreviewToTexture(surfaceTexture);
            synchronized (this) {
                mConnectedSurfaceTexture = surfaceTexture;
            }
            RecordService.getInstance().recordEvent(2, TAG, "msg", "cameraSwitchedToTexture_success");
        } catch (Exception e) {
            synchronized (this) {
                mSwitchedToTexture = false;
                // Only an exception whose message contains this text counts as recoverable. In
                // that case the pending texture and the flags stay, so any later entry point
                // retries. A null message or any other text sets mSwitchFailed and drops the
                // pending texture. That state is cleared only by stop() or by a recreated texture
                // after an earlier success.
                boolean recoverable = e.getMessage() != null && e.getMessage().contains("Camera is not available");
                if (!recoverable) {
                    // 不可恢复的失败，设置标志避免再次尝试切换
                    mSwitchFailed = true;
                    mPendingSurfaceTexture = null;
                }
            }
            RecordService.getInstance().recordEvent(4, TAG,
                    "errMsg", "cameraSwitchToTexture_failed: " + e.getMessage());

            if (mPreviewSwitchFailedListener != null) {
                mPreviewSwitchFailedListener.onPreviewSwitchFailed();
            }
        }
    }

    /**
     * 尝试将相机预览切换到SurfaceTexture
     * 在SurfaceTexture和相机实例都准备好后调用
     */
    public void trySwitchCameraToTexture() {
        // Uses the same gate as start() and setCameraInterface(); this is the target of the
        // main-thread post.
        SurfaceTexture pendingSurfaceTexture;
        boolean canSwitch;
        synchronized (this) {
            pendingSurfaceTexture = mPendingSurfaceTexture;
            canSwitch = mIsActive && mCameraInterface != null
                    && pendingSurfaceTexture != null && !mSwitchedToTexture && !mSwitchFailed;
        }
        if (canSwitch && pendingSurfaceTexture != null) {
            switchCameraToTexture(pendingSurfaceTexture);
        }
    }

    /**
     * 获取BeautySurfaceView
     */
    public BeautySurfaceView getBeautySurfaceView() {
        return mBeautySurfaceView;
    }

    /**
     * 是否已激活
     */
    public boolean isActive() {
        return mIsActive;
    }

    /**
     * 相机是否已切换到纹理预览
     */
    public boolean isSwitchedToTexture() {
        // This is true from the moment an attempt begins, not only after it succeeds.
        return mSwitchedToTexture;
    }

}
