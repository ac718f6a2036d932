/*
 * Shows the user's blocked accounts page by page and lets each one be opened or unblocked. reload
 * empties the adapter and asks for page 1, while scrolling to the end raises pageIndex and asks
 * for the next page. Both replies go through showList, which chooses between the list, the empty
 * hint and the end-of-list footer. Unblocking runs in a fixed order: the entry is first removed
 * from the NIM SDK's blacklist, and only when that succeeds is the server told, after which the
 * row is removed locally.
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.milavia.taohua.R;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.widget.LMRecyclerView;

import app.config.UserManager;
import app.adapter.BlackListAdapter;
import app.net.bean.ResultFlag;
import app.net.bean.UnblockParam;
import app.net.bean.UserInfo;
import app.net.bean.UserProfile;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.net.ResponseWrapper;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.List;

public class BlackListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public ImageView backView;
    public LMRecyclerView recyclerView;
    public BlackListAdapter adapter;
    public LinearLayout emptyLayout;
    public ApiRepository viewModel;
    /**
     * One-based page number sent as pn. reload resets it to 1, and load-more increments it before
     * each request and takes it back when offline or on an error reply.
     */
    public int pageIndex = 1;
    public LoadingDialog loadingDialog;

    /**
     * A null activity is ignored, so callers need no check of their own.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, BlackListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492897;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        reload();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        // Must exist before reload runs in onCreate, because requestBlackList and requestUnblock
        // use it without a null check.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        refreshLayout = findViewById(R.id.refresh_layout);
        backView = findViewById(R.id.back_view);
        recyclerView = findViewById(R.id.recycler_view_id);
        emptyLayout = findViewById(R.id.empty_hint_layout);

        backView.setOnClickListener(this);

        adapter = new BlackListAdapter(this, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(2131099839);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(2131099733);
        refreshLayout.setOnRefreshListener(this);
        // After a full page of 20 rows setHasMore(true) lets this fire, turning pn=1 into pn=2 for
        // the next request.
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                requestBlackList(false);
            }
        });
    }

    public final void reload() {
        // Clearing before the request keeps old rows off screen while page 1 loads; pageIndex must
        // be 1 first so that showList treats the reply as a first page.
        adapter.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        requestBlackList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the adapter reports the action as the item id: 0 opens the profile, 1 unblocks
        switch (((int) id)) {
            case 0:
                UserProfile userProfile = adapter.getItem(position);
                DetailActivity.start(this, userProfile.id);
                break;
            case 1:
                removeFromBlackList(position);
                break;
            default:
                break;
        }
    }

    /**
     * position is captured at tap time and reused in the SDK callback; the server request follows
     * only from onSuccess, so the SDK list is changed before the server's.
     */
    public final void removeFromBlackList(final int position) {
        NIMClient.getService(FriendService.class).removeFromBlackList(adapter.getItem(position).nimAccid).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // true shows the loading dialog while the server call runs.
                requestUnblock(true, position);
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });

    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * A null page and an empty first page are handled the same way: the adapter is emptied and the
     * empty hint is shown. An empty later page keeps the rows and ends load-more.
     */
    public final void showList(List<UserProfile> dataList) {
        if (dataList == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        if (dataList.size() == 0) {
            if (pageIndex > 1) {
                recyclerView.setHasMore(false);
                adapter.setFooterState(3);
                adapter.notifyDataSetChanged();
                return;
            }
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Only the first page replaces the rows; later pages append, for example pn=2 adds rows 21
        // to 40 after the first 20.
        if (pageIndex == 1) {
            adapter.clear();
        }

        adapter.setShowFooter(true);
        adapter.addItems(dataList);

        // a page shorter than 20 entries is the last one
        if (dataList.size() < 20) {
            recyclerView.setHasMore(false);
            adapter.setFooterState(3);
        } else {
            // A page of exactly 20 keeps paging open even when nothing follows; the next, empty
            // page then closes it through the pageIndex > 1 branch above.
            recyclerView.setHasMore(true);
            adapter.setFooterState(1);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * showRefreshingUI is true for reload and false for load-more; besides the spinner, it decides
     * whether a failure rolls pageIndex back.
     */
    public final void requestBlackList(final boolean showRefreshingUI) {
        LogUtils.debug(pageName, "sendBlackListRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            if (!showRefreshingUI) {
                pageIndex--;
            }
            // The spinner is stopped on each early return below as well, so a pull-to-refresh
            // never stays spinning.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        if (showRefreshingUI) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }

        // Missing user info ends quietly, while a missing token also shows the logout dialog.
        if (UserManager.getInstance().getUserInfo() == null) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            showLogoutDialog();
            return;
        }
        ResultFlag resultFlag = new ResultFlag();
        // pn carries the one-based page, for example search?pn=3 for the third page.
        String path = String.format("aqs/uapi/user/blacklist/search?pn=%s", pageIndex);
        viewModel.fetchDynamicList(path, token, resultFlag).observe(this, new Observer<ResponseWrapper<List<UserProfile>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<UserProfile>> response) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                // Any code other than 200 is a failure; 4000302 shows the logout dialog in place
                // of the server message.
                if (response.code != 200) {
                    if (!showRefreshingUI) {
                        pageIndex--;
                    }
                    if (response.getCode() == 4000302) {
                        showLogoutDialog();
                        return;
                    }
                    ToastUtil.showToast(response.message);
                    return;
                }
                // A null data field reaches showList, which treats it like an empty first page.
                showList(response.data);
            }
        });
    }

    /**
     * Takes the aqs token from the stored UserInfo rather than getLoginToken, and sends
     * blacklist=false with the row's user id.
     */
    public final void requestUnblock(boolean showLoadingDialog, final int position) {
        LogUtils.debug(pageName, "sendUnBlockRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        if (showLoadingDialog) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        UserInfo meInfo = UserManager.getInstance().getUserInfo();
        if (meInfo == null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }

        String aqsToken = meInfo.getAqsToken();
        if (TextUtils.isEmpty(aqsToken)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showLogoutDialog();
            return;
        }
        UnblockParam unblockParam = new UnblockParam();
        unblockParam.blacklist = false;
        unblockParam.otherUserId = adapter.getItem(position).id;

        viewModel.setBlacklist(aqsToken, unblockParam).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (result.code != 200) {
                    if (result.getCode() == 4000302) {
                        showLogoutDialog();
                        return;
                    }
                    ToastUtil.showToast(result.message);
                    return;
                }
                ToastUtil.showToastRes(2131887272);
                // The row goes only after the server confirms; removeItem with notifyItemRemoved
                // takes it out without reloading the page.
                adapter.removeItem(position);
                adapter.notifyItemRemoved(position);
                // When the last row is removed, the empty hint replaces the list, as showList does
                // for an empty first page.
                emptyLayout.setVisibility(adapter.data.size() > 0 ? View.GONE : View.VISIBLE);
                recyclerView.setVisibility(adapter.data.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
