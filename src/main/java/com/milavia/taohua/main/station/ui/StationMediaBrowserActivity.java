/*
 * Shows a list of station media, passed in through the launching intent, as swipeable pages with a
 * "current/total" counter, a circular countdown and a tip dialog. launch packs the station id,
 * start position, media list and self flag into extras, and onCreate reads them back before
 * building the pager. The pager adapter reports back through mediaListener. onIndexSelected starts
 * a countdown that fills the circle tick by tick and refreshes the current page when it ends.
 * onMediaUpdated stops the countdown, posts a bus event and asks the server to mark the item read.
 * The countdown timer and the dialog are each held in a single field and replaced whenever they
 * are restarted.
 */
package com.milavia.taohua.main.station.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.milavia.taohua.R;
import com.milavia.taohua.main.station.model.StationMediaBean;
import com.milavia.taohua.widget.CircleProgressView;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import app.program.model.StationMediaListener;
import app.profile.dynamic.adapter.StationMediaPagerAdapter;
import app.net.ResponseWrapper;
import app.station.dynamic.model.RadioRequests;
import app.ui.base.SessionActivity;

import java.util.ArrayList;

public class StationMediaBrowserActivity extends SessionActivity {
    public ViewPager viewPager;
    public TextView  pageCounter;
    public CircleProgressView progressView;
    public ArrayList<StationMediaBean> mediaList;
    public StationMediaPagerAdapter adapter;
    public int position;
    public boolean isSelf;
    public long stationId;
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Returning here skips setContentView, so the views, adapter and list fields stay null.
        if (intent == null) return;

        Bundle data = intent.getExtras();
        if (data == null)
            return;

        // These keys must match the ones written in launch; a missing value falls back to 0 or
        // false.
        position = data.getInt("position", 0);
        stationId = data.getLong("id", 0);
        mediaList = data.getParcelableArrayList("media_list");
        isSelf = data.getBoolean("self", false);

        setContentView(R.layout.activity_station_media_browser);
        setupPager(position);
    }

    public void setupPager(int pos) {
        viewPager = findViewById(R.id.view_pager_media);

        pageCounter = findViewById(R.id.text_page_counter);
        int total = mediaList.size();
        // The addition runs before the string join, so the counter is 1-based: pos 0 with 5 items
        // shows "1/5".
        pageCounter.setText(pos + 1 + "/" + total);

        progressView = findViewById(R.id.circle_bar);

        // mediaListener is set when its field is initialized, before onCreate runs, so the adapter
        // never receives null here.
        adapter = new StationMediaPagerAdapter(this, isSelf, stationId, mediaList, mediaListener);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int total = viewPager.getAdapter().getCount();
                pageCounter.setText(position + 1 + "/" + total);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The counter was already set for pos above, so it is correct even if no page-selected
        // callback fires.
        viewPager.setCurrentItem(pos);
    }

    public final void startCountDown(int seconds) {
        // The multiplication is done in int before widening to long. The tick interval below is a
        // hundredth of the total, so 5 seconds gives 5000 ms with a tick every 50 ms.
        final long totalCount = seconds * 1000;
        // Stopping the old timer keeps a single timer driving progressView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(totalCount, totalCount / 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed share in percent, drawn as degrees of the circle
                int progress = (int) ((totalCount - millisUntilFinished) * 100 / totalCount);
                // The cast applies before the division, so the remaining seconds are truncated:
                // 2450 ms gives 2.
                int timer = (int)millisUntilFinished / 1000;
                // With 2550 ms left of 5000, the elapsed share is 49 percent, which draws 176
                // degrees.
                progressView.setProgress(progress * 360 / 100, "" + timer);
            }

            @Override
            public void onFinish() {
                progressView.setVisibility(View.GONE);
                // Clearing the field lets the next startCountDown build a fresh timer.
                cancelCountDown();
                if (adapter != null)
                    adapter.refreshItem(viewPager.getCurrentItem());
            }
        };
        countDownTimer.start();
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public static void launch(Context context, boolean isSelf, long stationId, int position, ArrayList<StationMediaBean> mediaList) {
        Intent intent = new Intent(context, StationMediaBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("id", stationId);
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("media_list", mediaList);
        bundle.putBoolean("self", isSelf);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public StationMediaListener mediaListener = new StationMediaListener() {
        @Override
        public void onUrlSelected(String url) {
            showLoadingDialog(url);
        }

        @Override
        public void onMediaSelected(StationMediaBean media) {
            finish();
        }

        @Override
        public void onDismiss() {
            hideLoadingDialog();
        }

        @Override
        public void onIndexSelected(int index) {
            // The index is used both as the countdown length in seconds and as the first label.
            startCountDown(index);
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(0, "" + index);
        }

        @Override
        public void onMediaUpdated(long id, StationMediaBean media) {
            progressView.setVisibility(View.GONE);
            cancelCountDown();
            // The event carries the id received from the adapter paired with the media's own id.
            RxBus.get().post("EVENT_STATION_MEDIA_BURN", new Pair<>(id, media.getId()));
            // The response is observed with this activity as lifecycle owner and then ignored.
            RadioRequests.markCommentRead(media.getId(), id).observe(StationMediaBrowserActivity.this, new Observer<ResponseWrapper<Void>>() {
                @Override
                public void onChanged(ResponseWrapper<Void> value) {

                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops timer callbacks from touching views after the activity is
        // destroyed.
        cancelCountDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true consumes the back key after finishing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public QMUITipDialog dialog = null;
    @Override
    public void showLoadingDialog(String url) {
        // Dismissing the previous dialog keeps only one tip dialog on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        // The url passed in is shown as the dialog's text.
        builder.setTipWord(url);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
