/*
 * Shows the user's own album items as swipeable pages, with one fragment per item at the same
 * index and one shared TextureView and MediaPlayerController for video. start packs the list and
 * the starting index into the intent. onCreate builds the views and the player before
 * loadIntentData fills the pager. playingPosition, set through setPlayingPosition, links player
 * status messages from the ThreadUtils event hub to the page that owns the video, and swiping away
 * from that page pauses it. The delete button asks for confirmation, then sendModifyRequest sends
 * the change and, on success, removes the item from both lists and realigns the indices.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.milavia.taohua.R;

import app.adapter.AlbumPagerAdapter;
import app.net.bean.AlbumBean;
import app.net.bean.AlbumModifyRequest;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.bank.bean.ApiRepository;
import app.identity.photo.MyAlbumFragment;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.net.ResponseWrapper;
import app.support.MediaPlayerController;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ResourceUtil;
import app.util.ThreadUtils;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ThreadUtils.EventHubListener {

    /**
     * albumItems and fragments are parallel lists, so index i in one matches index i in the other.
     * onPageSelected, handleMessage and the delete path all rely on this.
     */
    public List<AlbumBean> albumItems = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public ImageView backButton;
    public ViewPager viewPager;
    public TextView pageCounter;
    public TextView deleteButton;
    public AlbumPagerAdapter pagerAdapter;
    /**
     * Index of the page on screen; the delete button and sendModifyRequest act on the item at this
     * index.
     */
    public int currentPosition;
    public MediaPlayerController mediaPlayer;
    /**
     * A value of -1 means no video page is tracked, and handleMessage then ignores every player
     * message.
     */
    public int playingPosition = -1; // 当前播发的视频位置
    /**
     * A single surface is shared by all pages for video output; a tap on it toggles pause and
     * resume in onClick.
     */
    public TextureView textureView;
    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;
    public LinearLayout controlsLayout;

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Does nothing for a null or empty url, or once onDestroy has released the player.
     */
    public void playVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (mediaPlayer != null) {
                mediaPlayer.play(url, false);
            }
        }
    }

    // 创建一个textureView实例
    public final TextureView createTextureView() {
        // Inflated with no parent, so the view starts detached from any hierarchy.
        return (TextureView) LayoutInflater.from(this).inflate(R.layout.include_texture_layout, null);
    }

    /**
     * The list is cast to Serializable, so a List implementation that isn't Serializable throws
     * ClassCastException here. position is the page to open first. A null activity is ignored.
     */
    public static void start(Activity activity, List<AlbumBean> albumItems, int position) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyAlbumViewerActivity.class);
        intent.putExtra("ALBUM_DATA_KEY", (Serializable) albumItems);
        intent.putExtra("POSITION_KEY", position);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadIntentData, which uses the pagerAdapter, pageCounter and
        // viewPager created there.
        initViews();
        loadIntentData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消监听事件分发器
        ThreadUtils.getInstance().unregister(this);
        // The player is released and nulled, so later pause, resume and isPlaying calls fall
        // through their null checks and do nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (albumItems != null) {
            albumItems.clear();
            albumItems = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    private void initViews() {
        // FLAG_SECURE treats the window content as secure, which blocks screenshots and display on
        // non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // 监听事件分发器
        ThreadUtils.getInstance().register(this);
        textureView = createTextureView();
        // The player is handed the event hub this activity just registered with; its status
        // messages arrive through handleMessage.
        mediaPlayer = new MediaPlayerController(textureView, ThreadUtils.getInstance());
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        backButton = findViewById(R.id.back_previous_button);
        viewPager = findViewById(R.id.album_view_pager);
        pageCounter = findViewById(R.id.page_counter_view);
        deleteButton = findViewById(R.id.delete_album_button);
        controlsLayout = findViewById(R.id.album_controls);
        pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // textureView is inflated rather than found in the layout. Its clicks still reach the
        // R.id.texture_view case in onClick, which relies on the inflated root carrying that id.
        textureView.setOnClickListener(this);
    }

    public final void loadIntentData() {
        Intent intent = getIntent();
        // A missing extra yields null, and the pager then stays empty; the field's initial empty
        // list is replaced either way.
        albumItems = (List<AlbumBean>) intent.getSerializableExtra("ALBUM_DATA_KEY");
        // Defaults to the first page when no position was passed.
        currentPosition = intent.getIntExtra("POSITION_KEY", 0);
        if (albumItems != null && albumItems.size() > 0) {
            for (int i = 0; i < albumItems.size(); i++) {
                // Fragments are built in list order and each is given its own index, so
                // fragments.get(i) matches albumItems.get(i).
                fragments.add(MyAlbumFragment.newInstance(i, albumItems.get(i)));
            }
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
            // The counter is 1-based: position 2 in a list of 5 shows "3/5".
            pageCounter.setText((currentPosition + 1) + "/" + albumItems.size());
            viewPager.setCurrentItem(currentPosition);
            // An offscreen limit equal to the item count keeps every page's fragment retained,
            // however far the user swipes.
            viewPager.setOffscreenPageLimit(albumItems.size());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Leaving the tracked video page resets that page's video view and pauses the shared
        // player, but only if its item has a video url; playingPosition itself is kept. Example: a
        // video playing on page 1 and a swipe to page 2 reset page 1 and pause the player, and
        // playingPosition stays 1.
        if (albumItems != null && albumItems.size() > 0) {
            pageCounter.setText(String.valueOf(position + 1) + "/" + albumItems.size());
            if (playingPosition >= 0 && playingPosition < albumItems.size()) {
                if (!TextUtils.isEmpty(albumItems.get(playingPosition).videoUrl)) {
                    if (playingPosition != position) {
                        ((MyAlbumFragment) fragments.get(playingPosition)).resetVideoView();
                        mediaPlayer.pause();
                    }
                }
            }
        }
        // Updated last, so the delete flow targets the page now on screen.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback follows visibility: paused in onPause and resumed in onResume.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    /**
     * Returns false once the player has been released.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void resumePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    /**
     * The value must be -1 or a valid index into albumItems and fragments; handleMessage and
     * onPageSelected both check its range.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.texture_view:
                if (isPlaying()) {
                    pausePlayer();
                } else {
                    resumePlayer();
                }
                break;
            case R.id.back_previous_button:
                finish();
                break;
            case R.id.delete_album_button:
                // Nothing to delete when the list is null (missing extra, or after onDestroy) or
                // empty.
                if (albumItems == null) {
                    return;
                }
                if (albumItems.size() == 0) {
                    return;
                }
                String title = ResourceUtil.getStringRes(R.string.album_delete_title);
                String content = ResourceUtil.getStringRes(R.string.album_delete_content);
                // The default title and content are swapped for the alternate pair only when the
                // user is face-authenticated, the current item has markOwner set, and no other
                // item has it.
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    if (userInfo.isFaceAuth()) {
                        if (albumItems.get(currentPosition).markOwner) {
                            if (!hasOtherOwner()) {
                                title = ResourceUtil.getStringRes(R.string.album_delete_title_sub);
                                content = ResourceUtil.getStringRes(R.string.mine_cover_tips);
                            }
                        }
                    }
                }

                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.setTitle(title);
                messageDialog.setContent(content);
                messageDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming sends delete=true, and the fire argument is then ignored.
                        sendModifyRequest(true, false);
                    }
                });
                messageDialog.show();
                break;
        }
    }

    /**
     * Returns true if any item other than currentPosition has markOwner set, and false for a null,
     * empty or single-item list. Example: items [marked, unmarked] with currentPosition 0 give
     * false.
     */
    public final boolean hasOtherOwner() {
        if (albumItems != null && albumItems.size() > 0) {
            for (int i = 0; i < albumItems.size(); i++) {
                if (currentPosition != i) {
                    if (albumItems.get(i).markOwner) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 修改相册
     */
    public final void sendModifyRequest(final boolean delete, boolean fire) {
        // Builds a request for the item at currentPosition with exactly one flag set, delete
        // taking priority over fire. Checks run in order (network, list, user, token), and each
        // failure returns before the loading dialog appears.
        LogUtils.debug(pageName, "sendModifyAlbumRequest()......fire = " + fire);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.net_connect_fail);
            return;
        }

        if (albumItems == null) {
            return;
        }
        if (albumItems.size() == 0) {
            return;
        }

        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        final String token = userInfo.getAqsToken();
        if (TextUtils.isEmpty(token)) {
            // An empty token shows the logout dialog instead of sending the request.
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The request carries only the item id plus one flag.
        AlbumBean albumBean = albumItems.get(currentPosition);
        AlbumModifyRequest request = new AlbumModifyRequest();
        request.id = albumBean.id;
        if (delete) {
            request.delete = true;
        } else {
            request.fire = fire;
        }

        LiveData<ResponseWrapper<Object>> modifyResult = viewModel.modifyAlbum(
                token, request);
        // Observing with this activity as owner means the callback runs only while the activity is
        // started and is removed when it is destroyed.
        modifyResult.observe(this, new Observer<ResponseWrapper<Object>>() {

            @Override
            public void onChanged(ResponseWrapper<Object> wrapper) {
                // The dialog is dismissed before the switch, so every response code closes it.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // 200 is success; the two listed codes show the logout dialog; any other code
                // shows the server's message as a toast.
                switch (wrapper.code) {
                    case 200:
                        if (delete) {
                            ToastUtil.showToastRes(R.string.album_delete_success);
                            // albumItems and fragments are removed at the same index, so
                            // pager positions keep addressing both lists alike. playingPosition
                            // is moved to match, or cleared when its page is removed.
                            if (playingPosition == currentPosition) {
                                ((MyAlbumFragment) fragments.get(currentPosition)).resetVideoView();
                                pausePlayer();
                                playingPosition = -1;
                            } else if (playingPosition > currentPosition) {
                                playingPosition--;
                            }
                            albumItems.remove(currentPosition);
                            fragments.remove(currentPosition);
                            // The adapter is notified before setCurrentItem, so the pager works
                            // from the shortened list.
                            pagerAdapter.notifyDataSetChanged();
                            // After removal the page before the deleted one is shown, clamped at
                            // 0. Example: deleting index 2 of 4 leaves 3 items and shows index 1
                            // as "2/3"; deleting index 0 stays on 0.
                            currentPosition--;
                            if (currentPosition < 0) {
                                currentPosition = 0;
                            }
                            viewPager.setCurrentItem(currentPosition);
                            if (albumItems.size() == 0) {
                                pageCounter.setText("0/0");
                                // The last item is gone: the stored album count is set to 0 and
                                // the viewer closes.
                                userInfo.setAlbumCount(0);
                                finish();
                            } else {
                                pageCounter.setText(String.valueOf(currentPosition + 1) + "/" + albumItems.size());
                            }
                        } else {
                            // A non-delete success leaves the list untouched; it only posts the
                            // event and shows a toast.
                            RxBus.get().post("ENTER_DELETE_PHOTO", true);
                            ToastUtil.showToastRes(R.string.delete_album_tips);
                        }
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(wrapper.message);
                        break;
                }

            }
        });
    }

    @Override
    public void handleMessage(Message message) {
        // Messages are dropped while the activity is finishing or while no video page is tracked.
        if (isFinishing()) {
            return;
        }
        if (playingPosition == -1) {
            return;
        }
        // This check avoids reading past the end of fragments.
        if (playingPosition >= fragments.size()) {
            return;
        }
        // The cast matches loadIntentData, which fills fragments only with MyAlbumFragment
        // instances.
        MyAlbumFragment albumFragment = (MyAlbumFragment) fragments.get(playingPosition);
        // 播放器发来的状态消息
        switch (message.what) {
            // Four codes show or hide the controls row, one resets the page's video view, and two
            // hide or show its play button; unlisted codes do nothing.
            case 61696:
                controlsLayout.setVisibility(View.VISIBLE);
                break;
            case 61697:
                controlsLayout.setVisibility(View.GONE);
                break;
            case 61698:
                controlsLayout.setVisibility(View.VISIBLE);
                break;
            case 61699:
                controlsLayout.setVisibility(View.GONE);
                break;
            case 61703:
                albumFragment.resetVideoView();
                break;
            case 61712:
                albumFragment.getPlayButton().setVisibility(View.GONE);
                break;
            case 61713:
                albumFragment.getPlayButton().setVisibility(View.VISIBLE);
                break;
        }
    }
}
