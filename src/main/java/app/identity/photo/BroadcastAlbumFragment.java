/*
 * Shows one album item inside a viewer activity and, when the item has a video URL, lets the user
 * play it in place of the image. newInstance stores the position id and the parcelable item in the
 * arguments. onActivityCreated binds the views first and then calls readArguments, because
 * readArguments writes straight into those views. A tap on the play button moves the activity's
 * shared TextureView into this page's container and asks the activity to play. resetVideoView
 * undoes that by showing the image and button again and emptying the container. A tap on the image
 * closes the hosting activity.
 */
package app.identity.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.chat.recent.BaseLazyFragment;
import app.util.ImageLoader;

import com.milavia.taohua.R;
import com.milavia.taohua.bean.OwnImageVosInfo;
import com.milavia.taohua.main.me.ui.MyBroadcastAlbumViewerActivity;
import app.widget.photo.ZoomPhotoView;

public class BroadcastAlbumFragment extends BaseLazyFragment implements View.OnClickListener {

    private static final String ID_KEY = "ID_KEY";
    private static final String ALBUM_DATA_KEY = "ALBUM_DATA_KEY";

    public MyBroadcastAlbumViewerActivity viewerActivity;

    public int albumId;
    public OwnImageVosInfo albumData;

    public FrameLayout videoContainer;
    public ImageView playButton;
    public ZoomPhotoView photoView;
    public ImageView statusBadge;


    /**
     * The id and item go into the argument Bundle, which Android keeps when it re-creates the
     * fragment; readArguments reads them back from there instead of relying on fields set here.
     */
    public static BroadcastAlbumFragment newInstance(int id, OwnImageVosInfo data) {

        BroadcastAlbumFragment fragment = new BroadcastAlbumFragment();
        Bundle args = new Bundle();
        args.putInt(ID_KEY, id);
        args.putParcelable(ALBUM_DATA_KEY, data);
        fragment.setArguments(args);
        return fragment;
    }

    public final void readArguments() {

        Bundle arguments = getArguments();
        if (arguments != null) {

            if (arguments.containsKey(ALBUM_DATA_KEY)) {

                albumData = (OwnImageVosInfo) arguments.getParcelable(ALBUM_DATA_KEY);
                // The play button is visible only for a non-empty video URL. attachVideoView and
                // resetVideoView use the same test, so image-only items never touch the video
                // container.
                playButton.setVisibility(TextUtils.isEmpty(albumData.videoUrl) ? View.GONE : View.VISIBLE);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().loadImageWithPlaceholder(getActivity(), photoView, albumData.oriImageUrl, R.drawable.wait);

                // 判断需要显示的提示图标
                if (albumData.imageStatus == 1) {

                    statusBadge.setVisibility(View.VISIBLE);

                } else {

                    statusBadge.setVisibility(View.GONE);
                }
            }

            if (arguments.containsKey(ID_KEY)) {

                albumId = arguments.getInt(ID_KEY);
            }

        }

    }

    public final void initViews() {

        // The cast requires the host to be the broadcast album viewer activity; onClick depends on
        // it for the TextureView, for playback and for finishing.
        viewerActivity = (MyBroadcastAlbumViewerActivity) getActivity();

        videoContainer = rootView.findViewById(R.id.fragment_my_album_video_container);
        playButton = rootView.findViewById(R.id.fragment_my_album_play_button);
        photoView = rootView.findViewById(R.id.fragment_my_album_photo_view);
        statusBadge = rootView.findViewById(R.id.fragment_my_album_reason_image_view);

        playButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
    }

    public void attachVideoView(TextureView view) {

        if (albumData == null) {

            return;
        }

        if (TextUtils.isEmpty(albumData.videoUrl)) {

            return;
        }

        // A view can have only one parent, and addView throws if the view already has one, so the
        // shared TextureView is first taken out of whichever page held it.
        detachFromParent(view);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // 隐藏播放按钮和图片
        playButton.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);

        // Emptying the container first leaves the TextureView as its only child.
        videoContainer.removeAllViews();
        videoContainer.addView(view, params);
    }

    /**
     * A null view, or one whose parent is not a ViewGroup, is left as it is.
     */
    public final void detachFromParent(TextureView view) {

        if (view == null) {

            return;
        }

        ViewParent parent = view.getParent();

        if (parent != null && parent instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }
    }

    public void resetVideoView() {

        if (albumData == null) {

            return;
        }

        if (TextUtils.isEmpty(albumData.videoUrl)) {

            return;
        }

        // Restores what attachVideoView hid; the TextureView is only removed from this container.
        photoView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);

        videoContainer.removeAllViews();
    }

    public ImageView getPlayButton() {

        return playButton;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be bound before readArguments runs, since it sets visibility and loads the
        // image into them.
        initViews();
        readArguments();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutResId() {

        return R.layout.fragment_broadcast_album;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_my_album_play_button:

                // 从Activity中找到当前视频容器TextureView并且播放此视频
                TextureView textureView = viewerActivity.getTextureView();
                // The view is moved into this page before playback starts; the activity then
                // receives the URL and this page's id.
                attachVideoView(textureView);

                viewerActivity.playVideo(albumData.videoUrl);
                viewerActivity.setPlayingPosition(albumId);

                break;

            case R.id.fragment_my_album_photo_view:

                // 退出Activity
                viewerActivity.finish();

                break;

            default:

                break;

        }

    }
}
