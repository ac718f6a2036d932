/*
 * Shows one of the user's own album items in a viewer activity, with a video play path and a fire
 * checkbox. newInstance stores the id and a serializable item in the arguments. onActivityCreated
 * binds the views and then calls readArguments to fill them. The initializing flag keeps the
 * programmatic setChecked from sending a request. Tapping the play button or the image moves the
 * activity's shared TextureView into this page and starts playback, but only when there is a video
 * URL. A checkbox change sends a modify-album request through the fragment-scoped ApiRepository
 * and, on code 200, posts on two event buses.
 */
package app.identity.photo;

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

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.bank.bean.ApiRepository;
import app.chat.recent.BaseLazyFragment;
import app.config.AppConfig;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.AlbumBean;
import app.net.bean.AlbumModifyRequest;
import app.support.EventBus;
import app.ui.dialog.LoadingDialog;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import com.hwangjr.rxbus.RxBus;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.MyAlbumViewerActivity;
import app.widget.photo.ZoomPhotoView;

public class MyAlbumFragment extends BaseLazyFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String ID_KEY = "ID_KEY";
    private static final String ALBUM_DATA_KEY = "ALBUM_DATA_KEY";

    public String TAG = MyAlbumFragment.class.getSimpleName();

    public MyAlbumViewerActivity viewerActivity;

    public int albumId;
    public AlbumBean albumData;

    public FrameLayout videoContainer;
    public ImageView playButton;
    public ZoomPhotoView photoView;
    public CheckBox fireCheckBox;
    public LinearLayout fireLayout;

    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;

    /**
     * True while readArguments sets the checkbox from the item; onCheckedChanged ignores changes
     * during that window. It starts as true, so a change that arrives before readArguments runs is
     * ignored as well.
     */
    public boolean initializing = true;

    public static MyAlbumFragment newInstance(int id, AlbumBean data) {

        MyAlbumFragment fragment = new MyAlbumFragment();
        Bundle args = new Bundle();
        args.putInt(ID_KEY, id);
        args.putSerializable(ALBUM_DATA_KEY, data);
        fragment.setArguments(args);
        return fragment;
    }

    public final void readArguments() {

        // Raised again on each call, so re-reading the arguments never sends a request.
        initializing = true;

        Bundle arguments = getArguments();
        if (arguments != null) {

            if (arguments.containsKey(ALBUM_DATA_KEY)) {

                albumData = (AlbumBean) arguments.getSerializable(ALBUM_DATA_KEY);
                playButton.setVisibility(TextUtils.isEmpty(albumData.videoUrl) ? View.GONE : View.VISIBLE);
                // setChecked calls onCheckedChanged when the state actually changes; because
                // initializing is still true here, that call returns without sending anything.
                fireCheckBox.setChecked(albumData.fire);
                ImageLoader.getInstance().loadImageWithPlaceholder(getActivity(), photoView, albumData.oriImageUrl, R.drawable.wait);
            }

            if (arguments.containsKey(ID_KEY)) {

                albumId = arguments.getInt(ID_KEY);
            }

        }

        // From here on, every checkbox change is treated as a user action and sends a request.
        initializing = false;

        // The fire row is shown only when the app config has the cache flag on; the checkbox
        // listener stays attached either way.
        if (AppConfig.getInstance().isCacheEnabled()) {

            fireLayout.setVisibility(View.VISIBLE);

        } else {

            fireLayout.setVisibility(View.GONE);
        }


    }

    public final void initViews() {

        viewerActivity = (MyAlbumViewerActivity) getActivity();

        loadingDialog = new LoadingDialog(viewerActivity);

        // ViewModelProvider(this) scopes the repository to this fragment, so each page gets its
        // own instance.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        videoContainer = rootView.findViewById(R.id.fragment_my_album_video_container);
        playButton = rootView.findViewById(R.id.fragment_my_album_play_button);
        photoView = rootView.findViewById(R.id.fragment_my_album_photo_view);
        fireCheckBox = rootView.findViewById(R.id.fragment_my_album_check_box);
        fireLayout = rootView.findViewById(R.id.fragment_my_album_fire_layout);

        playButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        fireCheckBox.setOnCheckedChangeListener(this);
    }

    public void attachVideoView(TextureView view) {

        if (albumData == null) {

            return;
        }

        if (TextUtils.isEmpty(albumData.videoUrl)) {

            return;
        }

        // The shared TextureView can have only one parent, so it is first removed from the
        // previous page's container.
        detachFromParent(view);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // 隐藏播放按钮和图片
        playButton.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);

        videoContainer.removeAllViews();
        videoContainer.addView(view, params);
    }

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

        // Restores the image and button that attachVideoView hid and drops the TextureView from
        // this container.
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

        // Views must exist before readArguments, which writes the checkbox, the button visibility
        // and the image.
        initViews();
        readArguments();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutResId() {

        return R.layout.fragment_my_album;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.fragment_my_album_check_box:

                if (initializing) {

                    return;
                }

                // The delete argument is always false from this path, so the request carries only
                // the new fire value.
                sendFireRequest(false, isChecked);

                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_my_album_play_button:

            // Both the play button and the image fall through to the same playback path; for an
            // item without a video URL a tap does nothing.
            case R.id.fragment_my_album_photo_view:

                if (TextUtils.isEmpty(albumData.videoUrl)) {

                    break;
                }

                // 从Activity中找到当前视频容器TextureView并且播放此视频
                TextureView textureView = viewerActivity.getTextureView();
                attachVideoView(textureView);

                viewerActivity.playVideo(albumData.videoUrl);
                viewerActivity.setPlayingPosition(albumId);

                break;

            default:

                break;

        }
    }

    /**
     * 阅后即焚
     */
    public final void sendFireRequest(boolean delete, boolean fire) {

        LogUtils.debug(TAG, "sendModifyAlbumRequest()......fire = " + fire);

        // The checks run in order: network, item, then token. Each failure returns before the
        // dialog is shown, so nothing needs dismissing.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            ToastUtil.showToastRes(R.string.check_network_connection);

            return;
        }

        if (albumData == null) {

            return;
        }

        String token = UserManager.getInstance().getLoginToken();

        if (TextUtils.isEmpty(token)) {

            showReLoginDialog();

            return;
        }

        if (loadingDialog != null) {

            loadingDialog.show();
        }

        AlbumModifyRequest request = new AlbumModifyRequest();
        request.id = albumData.id;

        // The request carries either delete or fire: when delete is true, the fire field is not
        // set.
        if (delete) {

            request.delete = true;

        } else {

            request.fire = fire;
        }

        final LiveData<ResponseWrapper<Object>> liveData = viewModel.modifyAlbum(token, request);

        // The observer is bound to this fragment's lifecycle, so no callback arrives after the
        // fragment is destroyed.
        liveData.observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {

                // The dialog is dismissed before the code is checked, so every outcome closes it.
                if (loadingDialog != null) {

                    loadingDialog.dismiss();
                }

                int code = response.code;

                switch (code) {

                    // On success the integer 17 goes to the app EventBus and true is posted under
                    // the ENTER_FIRE_PHOTO tag on RxBus, for listeners outside this page.
                    case 200:

                        // 发送事件总线
                        EventBus.getInstance().post(Integer.valueOf(17));

                        RxBus.get().post("ENTER_FIRE_PHOTO", Boolean.valueOf(true));

                        // 显示提示信息
                        ToastUtil.showToastRes(R.string.operating_success);

                        break;

                    // Both codes open the re-login dialog; any other code shows the server's
                    // message as a toast.
                    case 4000302:

                    case 4000353:

                        showReLoginDialog();

                        break;

                    default:

                        ToastUtil.showToast(response.message);

                        break;

                }
            }
        });

    }
}
