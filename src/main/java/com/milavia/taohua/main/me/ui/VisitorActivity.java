/*
 * Shows a paged list of the user's visitors together with a total count, with pull-to-refresh and
 * load-more. resetAndLoad restarts at page 1, and the load-more listener asks for pageNum + 1.
 * loadVisitors checks network, user and token, then requests 20 items per page. On success pageNum
 * becomes the page that came back. showVisitors then either replaces the list (page 1) or appends
 * to it, and shows the empty view, ends paging or allows more depending on the batch size. Tapping
 * an item opens its detail screen with the item's id.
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.activity.BaseActivity;

import app.bank.bean.ApiRepository;
import viewmodel.VisitorRequest;

import com.milavia.taohua.R;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.widget.LMRecyclerView;

import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.List;

import app.ui.dialog.LoadingDialog;

import app.config.UserManager;

import adapter.VisitorAdapter;

import app.net.ResponseWrapper;

import model.VisitorItem;
import model.VisitorPage;

public class VisitorActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    public VisitorAdapter adapter;
    public ApiRepository viewModel;
    public LoadingDialog loadingDialog;

    /**
     * Holds the last page shown successfully, not the page being requested; only the success
     * callback changes it.
     */
    public int pageNum = 1;

    public SwipeRefreshLayout swipeRefresh;
    public ImageView backButton;
    public LMRecyclerView recyclerView;
    public LinearLayout emptyView;
    public TextView guestCountView;

    public static void startVisitor(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, VisitorActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        resetAndLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        resetAndLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VisitorItem item = adapter.getItem(position);
        DetailActivity.start(this, item.id);
    }

    public final void initViews() {
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rv_visitor);
        emptyView = findViewById(R.id.ll_empty_view);

        backButton.setOnClickListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(this);

        guestCountView = findViewById(R.id.tv_guest_count);

        adapter = new VisitorAdapter(this, this);
        // Load-more starts disabled in the adapter, and showVisitors turns it on once a non-empty
        // page arrives.
        adapter.setRefreshEnabled(false);
        adapter.setLoadMoreEnabled(false);
        adapter.setEmptyLayoutRes(R.color.color_gray);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The request asks for the next page. The page number is raised only once that
                // page arrives.
                loadVisitors(false);
            }
        });
    }

    public final void resetAndLoad() {
        pageNum = 1;
        loadVisitors(true);
    }

    public final void loadVisitors(boolean showRefresh) {
        LogUtils.debug(pageName, "sendLikeRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.msg_network_not_available);
            // Each early exit stops the spinner, since a pull-to-refresh may already have started
            // it.
            swipeRefresh.setRefreshing(false);
            return;
        }
        if (UserManager.getInstance().getUserInfo() == null) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            swipeRefresh.setRefreshing(false);
            showLogoutDialog();
            return;
        }

        // Load-more requests do not show the swipe spinner; the adapter's load state is their only
        // progress indicator.
        if (showRefresh) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
        }
        final VisitorRequest request = new VisitorRequest();
        // Example: after page 1 is shown, load-more sends 2. A refresh sends 1, because
        // resetAndLoad set pageNum back to 1 first.
        request.pageNum = showRefresh ? pageNum : pageNum + 1;
        request.pageSize = 20;
        viewModel.fetchVisitors(token, request).observe(this, new Observer<ResponseWrapper<VisitorPage>>() {
            @Override
            public void onChanged(ResponseWrapper<VisitorPage> response) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                switch (response.code) {
                    case 200:
                        if (response.data != null) {
                            // This is set before showVisitors, which reads pageNum to choose
                            // between replacing and appending. A failed or non-200 response leaves
                            // pageNum unchanged, so the next load-more asks for the same page
                            // again.
                            pageNum = request.pageNum;
                            // guestNum is the count reported by the server and is shown apart from
                            // how many items are listed.
                            guestCountView.setText("" + (response.data.guestNum));
                            showVisitors(response.data.guestUserList);
                        }
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    public final void showVisitors(List<VisitorItem> data) {
        // A null list shows the empty view and clears the adapter on any page.
        if (data == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // An empty list on the first page does the same. After pages already shown it only ends paging.
        if (data.size() == 0) {
            if (pageNum > 1) {
                recyclerView.setHasMore(false);
                adapter.setLoadState(3);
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

        // Page 1 replaces the list; later pages are appended to it.
        if (pageNum == 1) {
            adapter.clear();
        }
        adapter.setLoadMoreEnabled(true);
        adapter.addAll(data);
        // The page size tested here must match request.pageSize in loadVisitors. Example: 20 items
        // sets hasMore to true and load state 1, while 15 items sets hasMore to false and load
        // state 3.
        if (data.size() < 20) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }
}
