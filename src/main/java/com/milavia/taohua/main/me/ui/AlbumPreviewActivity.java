/*
 * Shows local media items in a swipeable pager and returns a processed selection to the caller.
 * The list arrives as an intent extra, and loadMedia builds one MediaPreviewFragment per item and
 * sets the "n/total" counter. All pages share one TextureView and one MediaPlayerController. The
 * page that last played is recorded through setPreviousPosition; page changes pause playback on
 * that page, and ThreadUtils events change its play icon and the bottom bar. Confirming passes the
 * whole list to MediaSelectionHelper, and its onMediaSelected callback sets RESULT_OK with the
 * returned list and finishes.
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
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;

import app.adapter.AlbumPagerAdapter;
import app.support.MediaPlayerController;
import app.common.core.support.media.MediaSelectListener;
import app.common.core.support.media.MediaSelectionHelper;
import app.identity.photo.MediaPreviewFragment;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.util.ToastUtil;
import app.util.ThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ThreadUtils.EventHubListener, MediaSelectListener {
    /**
     * The same key carries the incoming list and the result list, so callers read the result back
     * with this key.
     */
    public static final String ALBUM_DATA_KEY = "ALBUM_DATA_KEY";
    public List<LocalMedia> mediaList = new ArrayList<>();
    public ViewPager pager;
    public ImageView backButton;
    public TextView confirmButton;
    public TextView indexText;
    public LinearLayout bottomBar;
    public List<Fragment> fragments = new ArrayList<>();
    public AlbumPagerAdapter pagerAdapter;
    public int currentPosition;
    public MediaPlayerController mediaController;
    public TextureView previewView;
    /**
     * A value of -1 means no page has been recorded yet; until it is set, handleMessage ignores
     * every event and onPageSelected has no page to stop.
     */
    public int previousPosition = -1;
    public LoadingDialog loadingDialog;
    public MediaSelectionHelper presenter;

    /**
     * The list is cast to Serializable, so it must be a serializable List such as ArrayList or the
     * cast throws ClassCastException. The caller's onActivityResult sees request code 8. A null
     * activity is ignored with no feedback.
     */
    public static void startFromActivity(Activity context, List<LocalMedia> list) {
        if (context == null) { return; }
        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        intent.putExtra(ALBUM_DATA_KEY, (Serializable) list);
        context.startActivityForResult(intent, 8);
    }

    /**
     * This works like startFromActivity, but the result goes to the fragment's onActivityResult,
     * and the fragment's context builds the intent.
     */
    public static void startFromFragment(Fragment fragment, List<LocalMedia> list) {
        if (fragment == null) { return; }
        Intent intent = new Intent(fragment.getContext(), AlbumPreviewActivity.class);
        intent.putExtra(ALBUM_DATA_KEY, (Serializable) list);
        fragment.startActivityForResult(intent, 8);
    }

    @Override
    public int getLayoutId() { return R.layout.activity_album_preview; }

    @Override
    public void onPageSelected(int position) {
        if (null != mediaList && mediaList.size() > 0) {
            indexText.setText((position + 1) + "/" + mediaList.size());
            LocalMedia lastMedia = null;
            if (previousPosition >= 0 && previousPosition < mediaList.size()
                    && !TextUtils.isEmpty(mediaList.get(previousPosition).getPath())) {
                lastMedia = mediaList.get(previousPosition);
            }
            if (lastMedia != null && previousPosition != position) {
                ((MediaPreviewFragment) fragments.get(previousPosition)).showImageView();
                mediaController.pause();
            }
        }
        // This is updated even when the list is empty or missing.
        currentPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadMedia, because loadMedia writes to pagerAdapter, indexText
        // and pager.
        super.onCreate(savedInstanceState);
        initViews();
        loadMedia();
    }

    private void initViews() {
        // FLAG_SECURE blocks screenshots and blanks this window in the recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Registering routes ThreadUtils events to handleMessage. onDestroy unregisters before
        // fragments is nulled, so a late event cannot reach a null list.
        ThreadUtils.getInstance().register(this);
        // The surface must exist before the controller, which is built around it.
        previewView = createPreviewView();
        mediaController = new MediaPlayerController(previewView, ThreadUtils.getInstance());
        loadingDialog = new LoadingDialog(this);
        // Passing this makes onMediaSelected the callback that receives the processed list.
        presenter = new MediaSelectionHelper(null, this);
        backButton = findViewById(R.id.title_back);
        pager = findViewById(R.id.pager);
        indexText = findViewById(R.id.count);
        confirmButton = findViewById(R.id.btn_album_preview_ok);
        bottomBar = findViewById(R.id.bottom_bar);
        pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        previewView.setOnClickListener(this);
    }

    public void playMedia (String url) {
        if (!TextUtils.isEmpty(url)) {
            mediaController.play(url, false);
        }
    }

    /**
     * The layout is inflated with no parent, so the view is not attached to anything here, and
     * layout params from the XML root are not applied.
     */
    public final TextureView createPreviewView() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        return (TextureView) mInflater.inflate(R.layout.sprite_video_surface, null);
    }

    public TextureView getPreviewView () { return previewView; }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_album_preview_ok:
                if (null != loadingDialog) {
                    loadingDialog.show();
                }
                // Anything handleMedia throws is only printed. The loading dialog shown above is
                // dismissed only in onMediaSelected.
                try {
                    if (presenter != null) {
                        presenter.handleMedia(mediaList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A single tap toggles between pause and resume according to the controller's current
            // state.
            case R.id.play_icon:
                if (isPlaying()) {
                    pause();
                } else {
                    resume();
                }
                break;
            default:
                break;
        }
    }

    public final void loadMedia() {
        // This is an unchecked cast of whatever list the start methods put in the intent. If the
        // extra is missing, mediaList is null, no pages are built and the counter keeps its layout
        // text.
        mediaList = (List<LocalMedia>) getIntent().getSerializableExtra(AlbumPreviewActivity.ALBUM_DATA_KEY);
        if (mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                // Each fragment's index equals its pager position and its index in both mediaList
                // and fragments. onPageSelected and handleMessage rely on this match.
                fragments.add(MediaPreviewFragment.newInstance(i, mediaList.get(i)));
            }
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
            indexText.setText((currentPosition + 1) + "/" + mediaList.size());
            // On a fresh start currentPosition is 0, so the pager opens on the first item with the
            // label "1/n".
            pager.setCurrentItem(currentPosition);
        }
    }

    /**
     * This returns false once onDestroy has released and nulled the controller.
     */
    public boolean isPlaying() {
        if (mediaController != null) {
            return mediaController.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (mediaController != null) {
            mediaController.pause();
        }
    }

    public void resume() {
        if (mediaController != null) {
            mediaController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaController != null) {
            mediaController.pause();
        }
    }

    /**
     * Resume also runs on the first onResume right after onCreate, not only after a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != mediaController) {
            mediaController.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadUtils.getInstance().unregister(this);
        if (mediaController != null) {
            mediaController.release();
            mediaController = null;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        // Later callbacks such as onPageSelected check mediaList for null before use, so nulling
        // it here keeps them from doing work.
        if (mediaList != null) {
            mediaList.clear();
            mediaList = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    /**
     * This records which page last used the shared player. handleMessage targets that page's
     * fragment, and onPageSelected pauses it when the user leaves.
     */
    public void setPreviousPosition(int position) { this.previousPosition = position; }

    @Override
    public void handleMessage(Message message) {
        // Events are dropped while finishing, before any page is recorded, or when the recorded
        // index is past the end of fragments.
        if (isFinishing()) {
            return;
        }
        if (previousPosition == -1) {
            return;
        }
        if (previousPosition >= fragments.size()) {
            return;
        }
        MediaPreviewFragment fragment = (MediaPreviewFragment) fragments.get(previousPosition);
        // 61696-61699: bottom bar visibility, 61703: show image, 61712/61713: play icon visibility
        switch (message.what) {
            // Code 61696 and code 61698 have the same effect, and so do 61697 and 61699.
            case 61696:
                bottomBar.setVisibility(View.VISIBLE);
                break;
            case 61697:
                bottomBar.setVisibility(View.GONE);
                break;
            case 61698:
                bottomBar.setVisibility(View.VISIBLE);
                break;
            case 61699:
                bottomBar.setVisibility(View.GONE);
                break;
            case 61703:
                fragment.showImageView();
                break;
            case 61712:
                fragment.getPlayIcon().setVisibility(View.GONE);
                break;
            case 61713:
                fragment.getPlayIcon().setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMediaSelected (List<LocalMedia> set, String src) {
        // The dialog is dismissed first so it also closes on failure. A null or empty result shows
        // the failure toast and keeps the screen open, so the user can confirm again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (set == null) {
            ToastUtil.showToastRes(R.string.select_media_failed);
            return;
        }
        if (set.size() == 0) {
            ToastUtil.showToastRes(R.string.select_media_failed);
            return;
        }
        Intent i = new Intent();
        // The result is put under the same key as the input, and the list must again be
        // Serializable.
        i.putExtra(ALBUM_DATA_KEY, (Serializable) set);
        setResult(RESULT_OK, i);
        finish();
    }
}
