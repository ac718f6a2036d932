/*
 * A GLSurfaceView that acts as its own renderer and draws camera frames through a
 * CameraTextureRender. When the GL surface is created, it makes an external OES texture and a
 * SurfaceTexture, resets all frame tracking and passes the texture to the ready listener. The
 * SurfaceTexture frame callback sets a flag and requests a render. onDrawFrame then latches the
 * frame, watches for a late first frame or a stalled stream, and rebuilds the renderer when its
 * inputs change. Because render mode is when-dirty, a watchdog posted on the UI thread forces a
 * draw every few seconds, so these time checks still run when no frames arrive.
 */
package com.veldavan.face.camera.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.veldavan.face.camera.ICameraCallback;
import com.veldavan.face.camera.render.beauty.CameraTextureRender;
import com.veldavan.face.log.RecordService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 美颜渲染视图
 * 继承自GLSurfaceView，负责将相机的预览流经由OpenGL ES 2.0渲染管线进行美颜处理后绘制到屏幕上。
 * 渲染流程: 相机预览流 → OES纹理 → 美颜渲染 → 屏幕
 */
public class BeautySurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "antTest";

    /**
     * Measured from onSurfaceCreated. Past this limit, the timeout is logged once and every draw
     * requests another draw until a frame is latched.
     */
    private static final long FIRST_FRAME_TIMEOUT_MS = 3000L;

    /**
     * Age of the last latched frame beyond which one stall is reported. It is also the watchdog
     * delay.
     */
    private static final long FRAME_STALL_TIMEOUT_MS = 3000L;

    public static final int DEFAULT_FLAG = 0;
    // 纹理坐标(未旋转)
    private static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * Full-viewport quad in clip space, ordered bottom-left, bottom-right, top-left, top-right.
     * Row by row this pairs with TEXTURE_NO_ROTATION, which maps t=1 to the bottom edge.
     */
    private static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** 相机渲染器 */
    private CameraTextureRender mCameraTextureRender;

    /** OES纹理ID */
    private int mTextureId = -1;

    /**
     * Called on the GL thread each time the surface is created, with the newly made
     * SurfaceTexture.
     */
    public interface OnSurfaceTextureReadyListener {
        void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
    }

    /**
     * Called on the GL thread from onDrawFrame, at most once until frames resume.
     */
    public interface OnFrameStallListener {
        void onFrameStall();
    }

    /** SurfaceView的宽高 */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    /** 图像宽高 */
    private int mImageWidth = 0;
    private int mImageHeight = 0;

    /** 图像旋转角度 */
    private int mRotate = 0;

    /** 美颜开关 */
    private boolean mBeautyEnabled = true;

    /** 上一次美颜开关状态 */
    private boolean mLastBeautyEnabled = false;

    /** 上一次图像宽高 */
    private int mLastImageWidth = 0;
    private int mLastImageHeight = 0;

    /** 上一次SurfaceView宽高 */
    private int mLastSurfaceWidth = 0;
    private int mLastSurfaceHeight = 0;

    /** 上一次旋转角度 */
    private int mLastRotate = 0;

    /** 上一次裁剪ROI的X偏移比例 */
    private float mLastCornerRationX = 0f;

    /** 上一次裁剪ROI的Y偏移比例 */
    private float mLastCornerRationY = 0f;

    /** 渲染器是否已创建(用于判断是否需要create) */
    private boolean mRenderCreated = false;

    /** SurfaceTexture引用 */
    private SurfaceTexture mSurfaceTexture;

    /** 相机回调 */
    private ICameraCallback mCameraCallback;

    /** SurfaceTexture准备就绪回调 */
    private OnSurfaceTextureReadyListener mSurfaceTextureReadyListener;

    /** 裁剪区域X起点比例 */
    private float mCornerRationX = 0f;

    /** 裁剪区域Y起点比例 */
    private float mCornerRationY = 0f;

    /**
     * 相机是否有新帧到达
     * 多线程可见性：由 SurfaceTexture 帧回调线程写入，由 GL 渲染线程读取
     */
    private volatile boolean mFrameAvailable = false;

    /**
     * Set only after updateTexImage succeeds. Until then onDrawFrame returns before drawing.
     */
    private volatile boolean mFirstFrameRendered = false;

    /**
     * Baseline for the first-frame timeout. It is reset on each onSurfaceCreated and set to 0 by
     * release().
     */
    private long mSurfaceCreatedTimeMs = 0L;

    private boolean mFirstFrameTimeoutLogged = false;

    /**
     * 0 means no frame has been latched since the surface was created, and the stall check is
     * skipped.
     */
    private volatile long mLastFrameTimeMs = 0L;

    /**
     * Suppresses repeat notifications until a fresh frame brings the stall duration back within
     * the limit.
     */
    private volatile boolean mFrameStallNotified = false;

    /**
     * With RENDERMODE_WHEN_DIRTY nothing is drawn while the camera delivers no frames, so the
     * stall check in onDrawFrame would never run. This runnable forces a draw, also while the
     * first frame is awaited so its timeout is checked.
     */
    private final Runnable mFrameStallWatchdog = new Runnable() {
        @Override
        public void run() {
            requestRender();
        }
    };

    public BeautySurfaceView(Context context) {
        this(context, null);
    }

    public BeautySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化GLSurfaceView
     * 设置OpenGL ES 2.0上下文、RGBA8888格式、Renderer回调
     */
    private void init() {
        FloatBuffer mVertexBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(CUBE);
        mVertexBuffer.position(0);

        FloatBuffer mTextureBuffer = ByteBuffer.allocateDirect(TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(TEXTURE_NO_ROTATION);
        mTextureBuffer.position(0);

        // GLSurfaceView requires the client version and config chooser before setRenderer. The
        // config asks for 8-bit RGBA, a 16-bit depth buffer and no stencil.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(this);
        // 控制渲染频率，手动调用requestRender()时执行渲染
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        // Runs on the GL thread once it starts, and sets a static level shared by every
        // CameraTextureRender.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                CameraTextureRender.BEAUTY_LEVEL = 3;
            }
        });
    }

    /**
     * 渲染回调 - 绘制每一帧
     * GLSurfaceView在GL线程中调用
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // The clear happens before the early return, so a frame that cannot be drawn is left
        // blank.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // True before onSurfaceCreated has run and after release() has nulled the texture.
        if (mTextureId == -1 || mSurfaceTexture == null || mCameraTextureRender == null) {
            return;
        }

        // mFrameAvailable is cleared before each updateTexImage, so only a new camera frame is
        // latched. mFirstFrameRendered is set only when that call succeeds.
        if (mFrameAvailable) {
            // Clearing before the latch means a frame callback that arrives during updateTexImage
            // sets the flag again and requests another draw, so that frame is not lost.
            mFrameAvailable = false;
            try {
                mSurfaceTexture.updateTexImage();
                mLastFrameTimeMs = System.currentTimeMillis();
                mFirstFrameRendered = true;
            } catch (Exception e) {
                Log.e(TAG, "updateTexImage failed: " + e.getMessage());
                mFrameAvailable = false;
                // On failure no time is recorded, and another draw is requested so the next frame
                // can be latched.
                requestRender();
            }
        }

        // Example: the surface is created at t=0 and no frame arrives. A draw at 1200 ms schedules
        // the watchdog for about 4200 ms. That draw sees 4200 > 3000, records the timeout once and
        // then keeps requesting draws. Nothing is drawn until the first frame.
        if (!mFirstFrameRendered) {
            long elapsed = System.currentTimeMillis() - mSurfaceCreatedTimeMs;
            if (elapsed > FIRST_FRAME_TIMEOUT_MS) {
                if (!mFirstFrameTimeoutLogged) {
                    mFirstFrameTimeoutLogged = true;
                    RecordService.getInstance().recordEvent(3, TAG,
                            "msg", "firstFrameTimeout " + elapsed + "ms");
                }
                requestRender();
            } else {
                scheduleFrameStallWatchdog();
            }
            return;
        }

        // Example: the last frame was at 10000 and a draw runs at 13500. 3500 > 3000, so the
        // listener is called once and the stall is flagged. A later frame brings the duration back
        // to 3000 or less and re-arms the check.
        if (mLastFrameTimeMs > 0) {
            long stallDuration = System.currentTimeMillis() - mLastFrameTimeMs;
            if (stallDuration > FRAME_STALL_TIMEOUT_MS && !mFrameStallNotified) {
                mFrameStallNotified = true;
                RecordService.getInstance().recordEvent(3, TAG,
                        "msg", "frameStallDetected " + stallDuration + "ms");
                OnFrameStallListener frameStallListener = mFrameStallListener;
                if (frameStallListener != null) {
                    frameStallListener.onFrameStall();
                }
                requestRender();
            } else if (stallDuration <= FRAME_STALL_TIMEOUT_MS) {
                mFrameStallNotified = false;
            }
        }
        // Rescheduled on every draw past the first frame. When camera frames stop, a draw still
        // happens one timeout later and runs the stall check.
        scheduleFrameStallWatchdog();

        // A fresh descriptor is built for each frame, with newRoi false and canDraw true.
        CameraTextureRender.PreviewTexture previewTexture = new CameraTextureRender.PreviewTexture();
        previewTexture.textureId = mTextureId;
        previewTexture.surfaceTexture = mSurfaceTexture;
        previewTexture.newRoi = false;
        previewTexture.canDraw = true;

        // While the image size is unset (0), create is never called, but draw() below still runs.
        if (mImageWidth > 0 && mImageHeight > 0) {
            // A change in any of the nine inputs rebuilds the renderer. Example:
            // setImageSize(1280, 720) after 640x480 triggers create on the next frame. The crop
            // ratios are compared with exact float equality.
            boolean needRecreate = !mRenderCreated ||
                    mBeautyEnabled != mLastBeautyEnabled ||
                    mImageWidth != mLastImageWidth ||
                    mImageHeight != mLastImageHeight ||
                    mSurfaceWidth != mLastSurfaceWidth ||
                    mSurfaceHeight != mLastSurfaceHeight ||
                    mRotate != mLastRotate ||
                    mCornerRationX != mLastCornerRationX ||
                    mCornerRationY != mLastCornerRationY;

            if (needRecreate) {
                mCameraTextureRender.create(
                        mBeautyEnabled,
                        previewTexture,
                        null,
                        mImageWidth,
                        mImageHeight,
                        mSurfaceWidth,
                        mSurfaceHeight,
                        mRotate,
                        mCornerRationX,
                        mCornerRationY
                );

                // The snapshot is taken only after create, so the next frame compares against the
                // inputs actually applied.
                mLastBeautyEnabled = mBeautyEnabled;
                mLastImageWidth = mImageWidth;
                mLastImageHeight = mImageHeight;
                mLastSurfaceWidth = mSurfaceWidth;
                mLastSurfaceHeight = mSurfaceHeight;
                mLastRotate = mRotate;
                mLastCornerRationX = mCornerRationX;
                mLastCornerRationY = mCornerRationY;
                mRenderCreated = true;
            }
        }

        mCameraTextureRender.draw();
    }

    /**
     * SurfaceView尺寸变化回调
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The new size is only stored here. The renderer picks it up on the next frame through the
        // recreate check. The callback is given the image size, not the surface size.
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);

        if (mCameraCallback != null) {
            mCameraCallback.onSurfaceChanged(mImageWidth, mImageHeight);
        }
    }

    /**
     * GL Surface创建时回调 - 初始化OpenGL资源
     * 在此创建OES纹理并绑定SurfaceTexture
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glDisable(GL10.GL_DITHER);

        // 设置背景色为透明黑色
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glDisable(GL10.GL_DEPTH_TEST);

        // onSurfaceCreated runs again when the EGL context is recreated, so the old SurfaceTexture
        // is released before a new one is made.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        mTextureId = createOESTexture();
        if (mTextureId == -1) {
            Log.e(TAG, "Failed to create OES texture");
            return;
        }

        mSurfaceTexture = new SurfaceTexture(mTextureId);

        // This callback can fire on another thread. The identity check ignores callbacks from a
        // SurfaceTexture that has since been replaced.
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if (surfaceTexture == mSurfaceTexture) {
                    mFrameAvailable = true;
                    requestRender();
                }
            }
        });

        // A new renderer is made for each surface, and all frame tracking is reset so the
        // first-frame timeout counts from now.
        mCameraTextureRender = new CameraTextureRender();
        mFirstFrameRendered = false;
        mRenderCreated = false;
        mSurfaceCreatedTimeMs = System.currentTimeMillis();
        mFirstFrameTimeoutLogged = false;
        mLastFrameTimeMs = 0L;
        mFrameStallNotified = false;
        mFrameAvailable = false;

        // The listener is read once into a local. The helper's implementation posts the switch to
        // the main thread.
        OnSurfaceTextureReadyListener surfaceTextureReadyListener = mSurfaceTextureReadyListener;
        if (surfaceTextureReadyListener != null) {
            surfaceTextureReadyListener.onSurfaceTextureReady(mSurfaceTexture);
        }

        if (mCameraCallback != null) {
            mCameraCallback.onSurfaceCreated();
        }
    }

    /**
     * 创建OES纹理
     * 相机预览的纹理格式为GL_TEXTURE_EXTERNAL_OES
     *
     * @return 纹理ID，-1表示创建失败
     */
    private int createOESTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // Camera output is an external image, so it must be bound to the OES target rather than
        // GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);

        // 设置纹理滤波参数：线性过滤
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // 设置纹理边缘填充方式：截取边缘像素
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        return textures[0];
    }

    /**
     * 释放资源
     */
    public void release() {
        // Flags are reset on the calling thread and the watchdog is removed, so no further draws
        // are forced. GL objects are freed on the GL thread because those calls need its context.
        // After that, onDrawFrame returns at its null check.
        mFrameAvailable = false;
        mFirstFrameRendered = false;
        mRenderCreated = false;
        mSurfaceCreatedTimeMs = 0L;
        mFirstFrameTimeoutLogged = false;
        mLastFrameTimeMs = 0L;
        mFrameStallNotified = false;
        removeCallbacks(mFrameStallWatchdog);

        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                    mSurfaceTexture = null;
                }
                if (mTextureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                    mTextureId = -1;
                }
            }
        });
    }

    /**
     * 设置相机回调
     */
    public void setCameraCallback(ICameraCallback cameraCallback) {
        this.mCameraCallback = cameraCallback;
    }

    /**
     * 设置图像尺寸
     */
    public void setImageSize(int width, int height) {
        // These plain fields are written on the caller's thread and read by the GL thread on its
        // next draw.
        this.mImageWidth = width;
        this.mImageHeight = height;
    }

    /**
     * 调度帧停滞看门狗
     */
    private void scheduleFrameStallWatchdog() {
        // Removing first keeps at most one watchdog pending.
        removeCallbacks(mFrameStallWatchdog);
        // View.postDelayed runs the watchdog on the UI thread, and requestRender then wakes the GL
        // thread.
        postDelayed(mFrameStallWatchdog, FRAME_STALL_TIMEOUT_MS);
    }

    /**
     * 设置SurfaceTexture准备就绪回调
     */
    public void setOnSurfaceTextureReadyListener(OnSurfaceTextureReadyListener listener) {
        this.mSurfaceTextureReadyListener = listener;
    }

    private OnFrameStallListener mFrameStallListener;

    /**
     * 设置帧停滞回调
     */
    public void setOnFrameStallListener(OnFrameStallListener listener) {
        this.mFrameStallListener = listener;
    }
}
