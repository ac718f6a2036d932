/*
 * Pages through the users the current user has liked, with pull-to-refresh, load-more, opening a
 * user's detail, and unliking. reload resets to page 1. Load-more increments pageNumber before the
 * request, and every failed request calls rollBackPage so the counter matches the last page
 * actually loaded. showLikeList chooses between the empty view and the list, and treats a page of
 * fewer than 20 items as the last. cancelFavorite sends the inverted favorite flag for one row,
 * and on success removes that row and posts its user id on RxBus.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hwangjr.rxbus.RxBus;
import com.milavia.taohua.R;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.main.ui.MainActivity;
import com.milavia.taohua.widget.LMRecyclerView;

import app.config.UserManager;
import app.client.core.adapter.LikeListAdapter;
import app.net.bean.FavoriteStatus;
import app.net.bean.UserDetail2;
import app.net.bean.UserInfo;
import app.net.bean.UserSearchParam;
import app.net.ResponseWrapper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

public class ILikeActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public ImageView backButton;
    public TextView titleView;
    public LMRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout emptyView;

    public LoadingDialog loadingDialog;
    public LikeListAdapter adapter;
    public ApiRepository viewModel;

    /**
     * 当前加载第几页
     */
    public int pageNumber = 1;

    public static void start(Activity act) {
        if (act == null) {
            return;
        }

        Intent intent = new Intent(act, ILikeActivity.class);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492911;
    }

    // ##################################################
    // Lifecycle Methods
    // ##################################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        reload();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A relaunch that reaches an existing instance reloads from page 1 so the list is current.
        super.onNewIntent(intent);

        reload();
    }

    // ##################################################
    // View Click Methods
    // ##################################################

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch ((int) id) {
            case 0: // 跳转详情
                long userId = adapter.getItem(position).id;
                DetailActivity.start(this, userId);
                break;

            case 1: // 取消喜欢
                cancelFavorite(true, position);
                break;

            default:
                break;
        }
    }

    // ##################################################
    // Private Methods
    // ##################################################

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        refreshLayout = findViewById(R.id.refresh_ilike);
        backButton = findViewById(R.id.button_back);
        recyclerView = findViewById(R.id.recycler_ilike);
        emptyView = findViewById(R.id.layout_nolike_ilike);

        titleView = findViewById(R.id.textview_browse_ilike);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt opens the main screen and closes this one.
                MainActivity.start(ILikeActivity.this);
                finish();
            }
        });

        backButton.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(2131099733);
        refreshLayout.setOnRefreshListener(this);

        adapter = new LikeListAdapter(this, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(2131099839);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request because requestLikeList reads pageNumber into the
                // search parameters.
                pageNumber++;

                requestLikeList(false);
            }
        });
    }

    public final void reload() {
        // Clears the rows first so stale entries are not shown while page 1 loads.
        adapter.clear();
        adapter.notifyDataSetChanged();

        pageNumber = 1;
        requestLikeList(true);
    }

    /**
     * A null result or an empty first page hides the list, shows the empty view and clears the adapter.
     */
    public final void showLikeList(List<UserDetail2> list) {
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // An empty page after the first only ends paging and keeps the rows already shown. An
        // empty first page switches to the empty view.
        if (list.size() == 0) {
            if (pageNumber > 1) {
                recyclerView.setHasMore(false);
                adapter.setFooterState(3);
                adapter.notifyDataSetChanged();
                return;
            }
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Page 1 replaces the list and later pages append to it.
        if (pageNumber == 1) {
            adapter.clear();
        }

        adapter.setShowFooter(true);
        adapter.addItems(list);

        // A short page marks the end. Example: 20 items keep load-more on with footer state 1,
        // while 7 items turn it off with footer state 3.
        if (list.size() < 20) {
            recyclerView.setHasMore(false);
            adapter.setFooterState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setFooterState(1);
        }

        adapter.notifyDataSetChanged();
    }

    // ##################################################
    // Network Requests
    // ##################################################

    private void rollBackPage() {
        // Undoes the load-more increment. Page 1 stays at 1.
        if (pageNumber > 1) {
            pageNumber--;
        }
    }

    /**
     * The reload flag only decides whether the refresh spinner is turned on. On every early exit
     * the spinner is turned off and the page counter is rolled back.
     */
    public final void requestLikeList(boolean reload) {
        LogUtils.debug(pageName, "sendLikeRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            rollBackPage();
            refreshLayout.setRefreshing(false);
            return;
        }

        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            rollBackPage();
            refreshLayout.setRefreshing(false);
            return;
        }

        final String token = UserManager.getInstance().getLoginToken();

        if (TextUtils.isEmpty(token)) {
            rollBackPage();
            refreshLayout.setRefreshing(false);
            showLogoutDialog();
            return;
        }

        if (reload) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }

        final UserSearchParam userSearchParam = new UserSearchParam();
        userSearchParam.cityId = user.getCityId();
        userSearchParam.gender = user.getGender();
        userSearchParam.pn = pageNumber;
        userSearchParam.type = 6;
        userSearchParam.locationInfo = UserManager.getInstance().getFeatureConfig();

        // The spinner is stopped on any response. Failure codes roll the page back so the next
        // load-more retries the same page.
        viewModel.getUserList(token, userSearchParam).observe(this, new Observer<ResponseWrapper<List<UserDetail2>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<UserDetail2>> dataMap) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                switch (dataMap.code) {
                    case 200:
                        List<UserDetail2> data = dataMap.data;
                        showLikeList(data);
                        break;

                    case 4000302:
                    case 4000353:
                        rollBackPage();
                        showLogoutDialog();
                        break;

                    default:
                        rollBackPage();
                        ToastUtil.showToast(dataMap.message);
                }
            }
        });
    }

    /**
     * Uses the user's aqsToken rather than the login token. When show is true a loading dialog
     * covers the request.
     */
    public final void cancelFavorite(boolean show, final int position) {
        LogUtils.debug(pageName, "sendUnFavoriteRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }

        String aqsToken = user.getAqsToken();

        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }

        if (show) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        final FavoriteStatus status = new FavoriteStatus();
        // The flag is the inverse of the row's current value, read when the request is built.
        // position is captured for removing the row once the request succeeds.
        status.favorite = !adapter.getItem(position).favorite;
        status.otherUserId = adapter.getItem(position).id;

        viewModel.setFavorite(aqsToken, status).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> dataMap) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (dataMap.code) {
                    case 200:
                        // Posts the affected user's id as a Long under the "EVENT_FAVORITE_CANCLE"
                        // tag so RxBus subscribers to that tag can react.
                        RxBus.get().post("EVENT_FAVORITE_CANCLE", new Long(status.otherUserId));

                        adapter.removeItem(position);
                        adapter.notifyItemRemoved(position);
                        // After the row is removed, the empty view and the list swap visibility
                        // according to how many rows remain.
                        emptyView.setVisibility(adapter.data.size() > 0 ? View.GONE : View.VISIBLE);
                        recyclerView.setVisibility(adapter.data.size() > 0 ? View.VISIBLE : View.GONE);
                        break;

                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    default:
                        ToastUtil.showToast(dataMap.message);
                }
            }
        });
    }
}
