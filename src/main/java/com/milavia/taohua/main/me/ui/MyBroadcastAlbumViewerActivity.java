/*
 * Shows broadcast images and videos as swipeable pages, one BroadcastAlbumFragment per item at the
 * same index, with a dot indicator and one shared TextureView and MediaPlayerController. start
 * passes the items as a Parcelable ArrayList along with the starting index. onCreate builds the
 * views and the player before loadIntentData fills the pager. playingPosition links player status
 * messages from the ThreadUtils event hub to the page that owns the video, and selecting another
 * page resets and pauses it. Apart from navigation, tapping the video surface to toggle playback
 * is the only interaction.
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
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milavia.taohua.R;
import com.milavia.taohua.bean.OwnImageVosInfo;
import com.milavia.taohua.widget.PagePointView;

import app.adapter.AlbumPagerAdapter;
import app.identity.photo.BroadcastAlbumFragment;
import app.ui.activity.BaseActivity;
import app.support.MediaPlayerController;
import app.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBroadcastAlbumViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ThreadUtils.EventHubListener, View.OnClickListener {

    /**
     * imageItems and fragments are parallel lists; index i in one matches index i in the other.
     */
    public List<OwnImageVosInfo> imageItems = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public PagePointView pagePointView;
    public AlbumPagerAdapter pagerAdapter;
    public int currentIndex;
    public MediaPlayerController mediaPlayer;
    /**
     * A value of -1 means no video page is tracked, and handleMessage then ignores every player
     * message.
     */
    public int playingPosition = -1; // 当前播发的视频位置
    public TextureView textureView;
    public LinearLayout controlsLayout;

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Does nothing for a null or empty url.
     */
    public void playVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            mediaPlayer.play(url, false);
        }
    }

    // 创建一个textureView实例
    public final TextureView createTextureView() {
        return (TextureView) LayoutInflater.from(this).inflate(R.layout.include_texture_layout, null);
    }

    /**
     * The items travel as a Parcelable list extra; a null activity is ignored.
     */
    public static void start(Activity activity, ArrayList<OwnImageVosInfo> albumItems, int position) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyBroadcastAlbumViewerActivity.class);
        intent.putParcelableArrayListExtra("ALBUM_DATA_KEY", albumItems);
        intent.putExtra("POSITION_KEY", position);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_broadcast_album_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadIntentData, which uses the adapter, pager and indicator
        // created there.
        initViews();
        loadIntentData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消监听事件分发器
        ThreadUtils.getInstance().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (imageItems != null) {
            imageItems.clear();
            imageItems = null;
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
        mediaPlayer = new MediaPlayerController(textureView, ThreadUtils.getInstance());

        viewPager = findViewById(R.id.album_view_pager);
        pagePointView = findViewById(R.id.album_point_view);
        controlsLayout = findViewById(R.id.album_controls);
        pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The inflated surface's clicks reach the R.id.texture_view case in onClick through its
        // root id.
        textureView.setOnClickListener(this);
    }

    public final void loadIntentData() {
        Intent intent = getIntent();
        // A missing extra yields null, and the pager stays empty.
        imageItems = intent.getParcelableArrayListExtra("ALBUM_DATA_KEY");
        currentIndex = intent.getIntExtra("POSITION_KEY", 0);
        if (imageItems != null && imageItems.size() > 0) {
            for (int i = 0; i < imageItems.size(); i++) {
                // Fragments are built in list order with their own index, so fragments.get(i)
                // matches imageItems.get(i).
                fragments.add(BroadcastAlbumFragment.newInstance(i, imageItems.get(i)));
            }
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex);
            pagePointView.setItemSelect(0);
            pagePointView.setItemCount(imageItems.size());
            pagePointView.setItemSelect(currentIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is updated even when the list is empty. Leaving the tracked video page
        // resets its view and pauses the player, but only if its item has a video url.
        if (pagePointView != null) {
            pagePointView.setItemSelect(position);
        }
        if (imageItems != null && imageItems.size() > 0) {
            if (playingPosition >= 0 && playingPosition < imageItems.size()) {
                if (!TextUtils.isEmpty(imageItems.get(playingPosition).videoUrl)) {
                    if (playingPosition != position) {
                        ((BroadcastAlbumFragment) fragments.get(playingPosition)).resetVideoView();
                        mediaPlayer.pause();
                    }
                }
            }
        }
        // Recorded after the video check so the tracked page is compared against the new
        // selection.
        currentIndex = position;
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
     * The value must be -1 or a valid index into imageItems and fragments.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.texture_view:
                // Tapping the surface toggles playback; no other view is handled.
                boolean isPlaying = isPlaying();
                if (isPlaying) {
                    pausePlayer();
                } else {
                    resumePlayer();
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Messages are dropped while finishing, when no video page is tracked, or when the index
        // is past the end of fragments.
        if (isFinishing()) {
            return;
        }

        if (playingPosition == -1) {
            return;
        }

        if (playingPosition >= fragments.size()) {
            return;
        }

        // The cast matches loadIntentData, which fills fragments only with BroadcastAlbumFragment
        // instances.
        BroadcastAlbumFragment albumFragment = (BroadcastAlbumFragment) fragments.get(playingPosition);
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
