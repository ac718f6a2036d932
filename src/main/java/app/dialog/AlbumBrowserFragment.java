/*
 * Shows a user's albums one page at a time in a swipeable pager with a "current/total" counter.
 * The list comes from the activity-scoped PickedListViewModel, and more albums are fetched and
 * appended when the view model's index is larger than the list it holds. The pager adapter reports
 * back through actionListener. onError starts a countdown ring, and onSuccess hides the ring,
 * broadcasts EVENT_ALBUM_BURN on RxBus and reports the album as read to the server. onComplete
 * removes the fragment. A running countdown is carried across pause and resume through
 * countdownLeft and countdownPaused.
 */
package app.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleProgressView;

import app.ui.base.BaseFragment;
import app.net.bean.AlbumBean;
import app.user.bean.ActionCallback;
import app.userlist.AlbumRequests;
import app.userlist.PickedListViewModel;
import app.gallery.album.grid.MediaPagerAdapter;
import app.net.ResponseWrapper;
import app.util.Logger;

import java.util.List;

public class AlbumBrowserFragment extends BaseFragment {

    private ViewPager viewPager;
    private TextView pageCounter;
    private long userId;

    private PickedListViewModel albumViewModel;
    private MediaPagerAdapter pagerAdapter;

    private CircleProgressView progressView;

    /**
     * Null whenever no countdown is running; cancelCountdown resets it, and onPause tests it to
     * decide whether to resume later.
     */
    private CountDownTimer countDownTimer;

    /**
     * Milliseconds still to run, set to the full time at start and updated on every tick, so
     * onResume can restart from where the countdown stopped.
     */
    private long countdownLeft;
    private boolean countdownPaused;

    /**
     * Handed to MediaPagerAdapter, which decides when each callback fires; the fragment only
     * reacts with UI, bus events and navigation.
     */
    ActionCallback actionListener = new ActionCallback() {
        @Override
        public void onSuccess(AlbumBean bean) {
            progressView.setVisibility(View.GONE);
            cancelCountdown();

            //通知相册列表刷新该相册
            RxBus.get().post("EVENT_ALBUM_BURN",new Long(bean.getId()));

            //通知服务器，标记相册为已读
            AlbumRequests request = new AlbumRequests();
            // The observer body is empty, so the server's reply is not inspected; observing with
            // the view lifecycle owner ties the observation to this fragment's view.
            request.markAlbumRead(userId,true,bean)
                    .observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
                        @Override
                        public void onChanged(ResponseWrapper<Void> response) {
                        }
                    });
        }

        @Override
        public void onPartial(AlbumBean bean) {
            //通知相册列表刷新该相册
            RxBus.get().post("EVENT_ALBUM_BURN",new Long(bean.getId()));
        }

        @Override
        public void onComplete(AlbumBean bean) {
            //关闭当前界面
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            // Removed without custom animations, unlike the back-press path.
            transaction.remove(AlbumBrowserFragment.this);
            transaction.commit();
        }


        @Override
        public void onFailure(String message) {
            //提示用户
            showLoadingDialog(message);
        }

        @Override
        public void onCancel() {
            hideLoadingDialog();
        }

        @Override
        public void onError(int countdown) {
            //开始倒计时并显示进度
            startCountdown(countdown);
            progressView.setVisibility(View.VISIBLE);
            // The ring starts empty and its label shows the full number of seconds;
            // startCountdown's ticks then advance it.
            progressView.setProgress(0,countdown+"");
        }

    };

    /**
     * Shows a loading dialog, fetches the user's albums and, on a 200 response, appends them to
     * the shared view model and refreshes the pager; any other code only hides the dialog.
     */
    private void loadAlbumList(){
        showLoadingDialog("正在加载相册列表");
        AlbumRequests request = new AlbumRequests();
        request.searchAlbums(userId).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<List<AlbumBean>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<AlbumBean>> response) {
                hideLoadingDialog();
                if (response.getCode() == 200){
                    List<AlbumBean> images = response.data;
                    //更新数据
                    albumViewModel.addPicked(images);
                    pagerAdapter.notifyDataSetChanged();
                    // The counter is rebuilt because the total changed; for example, current item
                    // 0 with 5 albums gives "1/5".
                    pageCounter.setText((viewPager.getCurrentItem()+1)+"/"+pagerAdapter.getCount());
                    Logger.log("album browser data has change,notify!!!");
                }
            }
        });
    }

    private void cancelCountdown(){
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }



    @Override
    public boolean onBackPressed() {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // Back press slides the browser out, while onComplete removes it without animation.
        transaction.setCustomAnimations(R.anim.slide_up_open,R.anim.slide_up_close);
        transaction.remove(this);
        transaction.commit();

        return true;
    }

    public  static AlbumBrowserFragment newInstance(long userId,int position){
        AlbumBrowserFragment fragment = new AlbumBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userid",userId);
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity, so this browser and AlbumListFragment work on the same picked
        // list and index.
        albumViewModel = new ViewModelProvider(getActivity()).get(PickedListViewModel.class);
        Bundle bundle = getArguments();
        userId = bundle.getLong("userid");
        int position = bundle.getInt("position");

        View contentView = inflater.inflate(2131493083,null);

        initViews(contentView,position);

        return contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views and adapter are released with the view; the timer's onFinish checks pagerAdapter
        // for null before refreshing a page.
        albumViewModel = null;
        viewPager = null;
        pageCounter = null;
        progressView = null;
        pagerAdapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running countdown is remembered here and restarted with its remaining time in
        // onResume.
        countdownPaused = countDownTimer != null;
        cancelCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countdownPaused){
            countdownPaused = false;
            // Remaining milliseconds are rounded up to whole seconds; for example, 2500 ms gives
            // (2500+999)/1000 = 3 and 3000 ms stays 3.
            startCountdown((int)((countdownLeft+999)/1000));
        }
    }

    public void initViews(View contentView,int position){
        viewPager = contentView.findViewById(2131296381);

        pageCounter = contentView.findViewById(2131296365);

        progressView = contentView.findViewById(2131296359);

        //请求更多数据
        int index =  albumViewModel.getIndex();
        List<AlbumBean> albumList = albumViewModel.getPickedList();
        // More albums are requested only when the view model's index is past the current list
        // size; the pager is built from what is already held either way.
        if (index > albumList.size()){
            loadAlbumList();
        }
        // The adapter gets the list returned by getPickedList; loadAlbumList calls
        // notifyDataSetChanged on it after addPicked.
        pagerAdapter = new MediaPagerAdapter(this,userId,albumList,actionListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int count = viewPager.getAdapter().getCount();
                pageCounter.setText((position+1)+"/"+count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
         viewPager.setCurrentItem(position);

        // ViewPager does not call onPageSelected when the requested item is already current, so
        // for position 0 the counter is set by hand.
        if (position == 0){
            int count = viewPager.getAdapter().getCount();
            pageCounter.setText(1+"/"+count);
        }


    }

    private void startCountdown(int seconds){
        // The tick interval is one hundredth of the total, so a 10-second countdown ticks about
        // every 100 ms.
        long totalTime = seconds*1000;
        countdownLeft = totalTime;
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(totalTime,totalTime/100) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownLeft = millisUntilFinished;
                // Percent elapsed, then scaled to degrees: with 10000 ms total and 7500 ms left,
                // finished is 25 and the ring gets 25*360/100 = 90, labelled 7.
                long finished = (totalTime - millisUntilFinished)*100/totalTime;
                // The cast applies before the division, and the division truncates, so 7999 ms
                // shows as 7.
                int remainingSeconds = (int)millisUntilFinished/1000;
                progressView.setProgress((int)finished*360/100,remainingSeconds+"");
            }

            @Override
            public void onFinish() {
                // On completion the ring hides and the current page is redrawn by the adapter, if
                // the view still exists.
                progressView.setVisibility(View.GONE);
                cancelCountdown();
                //刷新当前页
                if (pagerAdapter != null){
                    pagerAdapter.refreshItem(viewPager.getCurrentItem());
                }
            }
        };
        countDownTimer.start();
    }
}
