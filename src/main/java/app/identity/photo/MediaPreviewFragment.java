/*
 * Previews one LocalMedia item inside AlbumPreviewActivity and plays videos in a TextureView that
 * the activity supplies. newInstance stores a position and the media in the arguments.
 * onActivityCreated binds the views before loading the arguments, because loading sets the play
 * icon's visibility and the image. Tapping the image or play icon of a video moves the activity's
 * preview view into this page's container, starts playback of the resolved path and reports this
 * page's position; showImageView restores the still image. The checkbox writes the selection onto
 * the held LocalMedia.
 */
package app.identity.photo;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.AlbumPreviewActivity;
import app.widget.photo.ZoomPhotoView;

import app.chat.recent.BaseLazyFragment;
import app.config.AppConfig;
import app.util.ImageLoader;
import app.util.PictureSelectorUtil;

public class MediaPreviewFragment extends BaseLazyFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String ID_KEY = "ID_KEY";
    private static final String ALBUM_DATA_KEY = "ALBUM_DATA_KEY";
    public AlbumPreviewActivity albumActivity;
    public FrameLayout previewContainer;
    public ZoomPhotoView imageView;
    public ImageView playIcon;
    public CheckBox selectBox;

    /**
     * Index of this page as passed to newInstance; it is reported to the activity through
     * setPreviousPosition when playback starts.
     */
    public int position;
    public LinearLayout infoLayout;
    public LocalMedia media;

    public static MediaPreviewFragment newInstance(int id, LocalMedia data) {
        MediaPreviewFragment viewFragment = new MediaPreviewFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(ID_KEY, id);
        bundle.putParcelable(ALBUM_DATA_KEY, data);
        viewFragment.setArguments(bundle);
        return viewFragment;
    }

    /**
     * Takes the activity's TextureView and re-hosts it here, full size and centered, hiding the
     * still image and play icon. Does nothing when no media is loaded or its path is empty.
     */
    public void showVideoView(TextureView previewView) {
        if (null == media) return;
        if (TextUtils.isEmpty(media.getPath())) return;

        // ViewGroup.addView throws if the view already has a parent, so the view is first detached
        // from wherever it was attached before.
        removeFromParent(previewView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        playIcon.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        // Clears earlier children so only the preview view remains in the container.
        previewContainer.removeAllViews();
        previewContainer.addView(previewView, layoutParams);
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    /**
     * Picks the path to play. It starts with the original path, switches to the compressed path
     * when the media is compressed, and on API 29 or 30 switches again to getAndroidQToPath, which
     * wins even over the compressed path. For example, compressed media yields getCompressPath on
     * API 28 but getAndroidQToPath on API 30. Returns an empty string when no media is loaded.
     */
    public final String getMediaPath() {
        if (null == media) return "";
        String path = media.getPath();
        if (media.isCompressed()) {
            path = media.getCompressPath();
        }

        //Android Q / R
        if (null != media) {
            // These are exact comparisons, so only API levels 29 and 30 take this branch; every
            // other level keeps the path chosen above.
            boolean q = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
            boolean r = Build.VERSION.SDK_INT == Build.VERSION_CODES.R;
            if (q || r) {
                path = media.getAndroidQToPath();
            }
        }
        return path;
    }

    public final void loadArguments() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ALBUM_DATA_KEY)) {
                media = bundle.getParcelable(ALBUM_DATA_KEY);
                // The play icon is shown only for video media; images hide it.
                boolean isVideo = PictureSelectorUtil.isVideoMedia(media);
                playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);

                // Unlike getMediaPath, this thumbnail path never uses the compressed path.
                String path = media.getPath();
                //Android Q / R
                if (null != media) {
                    boolean q = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
                    boolean r = Build.VERSION.SDK_INT == Build.VERSION_CODES.R;
                    if (q || r) {
                        path = media.getAndroidQToPath();
                    }
                }

                ImageLoader.getInstance().loadImageWithPlaceholder(getActivity(), imageView, path, R.drawable.bg_picture_placeholder);
            }
            if (bundle.containsKey(ID_KEY)) {
                position = bundle.getInt(ID_KEY);
            }
        }

        // The info layout follows the app-wide cache setting whether or not arguments were
        // present.
        if (AppConfig.getInstance().isCacheEnabled()) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        albumActivity = (AlbumPreviewActivity) getActivity();
        previewContainer = rootView.findViewById(R.id.layoutContainer);
        playIcon = rootView.findViewById(R.id.ivPlayVideo);
        imageView = rootView.findViewById(R.id.image);
        selectBox = rootView.findViewById(R.id.cbIsCheck);
        infoLayout = rootView.findViewById(R.id.infoLayout);

        playIcon.setOnClickListener(this);
        imageView.setOnClickListener(this);
        selectBox.setOnCheckedChangeListener(this);
    }

    /**
     * Returns to the still image and play icon and empties the container, which detaches the
     * TextureView. Skipped when no media is loaded or its path is empty.
     */
    public void showImageView() {
        //回到默认页
        if (null == media) return;
        if (TextUtils.isEmpty(media.getPath())) return;
        imageView.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        previewContainer.removeAllViews();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_media_preview;
    }

    @Override
    public void lazyLoad() {
        //nothing to do.
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadArguments();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cbIsCheck) {
            media.setChecked(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image || id == R.id.ivPlayVideo) {//点击播放视频按钮
            // Taps on non-video items are ignored. For videos, the preview view is attached here
            // before playback is requested from the activity.
            if (PictureSelectorUtil.isVideoMedia(media)) {
                showVideoView(albumActivity.getPreviewView());
                albumActivity.playMedia(getMediaPath());
                albumActivity.setPreviousPosition(position);
            }
        }
    }

    public final void removeFromParent(TextureView previewView) {
        if (null == previewView) return;
        // Removes the view only when its parent is a ViewGroup; a null view or a view with no
        // parent is left as is.
        ViewParent viewParent = previewView.getParent();
        if (null != viewParent && viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(previewView);
        }
    }
}
