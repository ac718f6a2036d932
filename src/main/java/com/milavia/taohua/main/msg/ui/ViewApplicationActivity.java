/*
 * Shows a paged list of message records of type 200 and lets the user act on each row: open the
 * related user's detail page, pass or refuse an application, view an image and mark it fired, or
 * delete the record. The first load, a new intent and pull-to-refresh all go through refreshData,
 * which resets pageNumber to 1, while scrolling to the end advances pageNumber and asks for the
 * next page. Each network action checks connectivity, the signed-in user and the login token
 * before calling the ApiRepository view model. Each then observes the returned LiveData with this
 * activity as owner, updates adapter rows from the reply, and opens the logout dialog on the two
 * login codes.
 */
package com.milavia.taohua.main.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.shared.app.adapter.ApplicationAdapter;
import app.net.bean.ApplyIdInfo;
import app.net.bean.ApplyResult;
import app.net.bean.MediaPostParm;
import app.net.bean.MessageListParm;
import app.net.bean.MessageRecord;
import app.net.bean.ResultFlag;
import app.config.UserManager;
import app.support.EventBus;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.client.core.module.ui.dialog.SysMsgDeleteTipDialog;
import app.bank.bean.ApiRepository;
import app.net.ResponseWrapper;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import com.milavia.taohua.R;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.widget.LMRecyclerView;

import java.util.List;

public class ViewApplicationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message type sent as msgType in every list request; nothing in this class changes it from
     * 200.
     */
    public int msgType = 200;
    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public LMRecyclerView recyclerView;
    public ApplicationAdapter adapter;
    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;
    /**
     * 1-based page of the list being requested; a load-more advances it before asking, and a
     * load-more that fails steps it back so the same page is asked for again on the next scroll.
     */
    public int pageNumber = 1;

    @Override
    public int getLayoutId() {
        return 2131492960;
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        // Scoped to this activity through ViewModelProvider, so the same ApiRepository instance is
        // returned for this activity across configuration changes.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        refreshLayout = findViewById(R.id.srl_fresh);
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rvContent);
        adapter = new ApplicationAdapter(this, this);
        // The footer stays off and loading is marked unfinished until a page arrives;
        // showApplications sets loading finished.
        adapter.setFooterEnabled(false);
        adapter.setLoadFinished(false);
        adapter.setEmptyView(2131099839);
        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(2131099733);
        refreshLayout.setOnRefreshListener(this);
        // Load-more calls requestSysMsgs with showDialog false, so no spinner shows, and
        // pageNumber is advanced first; cancelSysMsgRequest or the reply handler undoes that if
        // the request fails.
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNumber++;
                requestSysMsgs(false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // initViews must run first, because refreshData uses the adapter it creates.
        refreshData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Shows the delete confirmation dialog; deleteSysMsg runs only from its confirm callback.
     */
    public final void confirmDelete(final int position) {
        final SysMsgDeleteTipDialog dialog = new SysMsgDeleteTipDialog();
        dialog.setOnConfirmListener(new SysMsgDeleteTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSysMsg(position);
            }
        });
        dialog.show(getSupportFragmentManager(), "SysMsgDeleteTipDialog");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch((int)id) {
            case 1: {
                DetailActivity.start(this, adapter.getItem(position).relationUserId);
            }break;

            case 2: {
                sendConfirmApply(position, true);
            }break;

            case 3: {
                sendConfirmApply(position, false);
            }break;

            case 4: {
                if(adapter.getItem(position).fired) {
                    // 联系人已经是解锁状态，直接返回，不需要重复解锁
                    return;
                }
                // The viewer opens only when extData parses into a MediaPostParm, yet the fired
                // request below is sent either way, also when extData is empty or does not parse.
                if(!TextUtils.isEmpty(adapter.getItem(position).extData)) {
                    MediaPostParm detailPost = JsonUtil.fromJson(adapter.getItem(position).extData, MediaPostParm.class);
                    if (detailPost != null) {
                        MessagePictureViewerActivity.start(this, detailPost.oriImgUrl);
                    }
                }
                sendFiredApply(position);
            }break;

            case -1: {
                confirmDelete(position);
            }break;

            case 5: {
                EventBus.getInstance().post(7);
            }break;

            case 6: {
                DetailActivity.start(this, adapter.getItem(position).relationUserId);
            }break;
        }
    }

    /**
     * Null data clears every row. Otherwise page 1 clears the rows before setList while later
     * pages keep them, and a page of fewer than 20 rows is treated as the last: 20 rows keeps
     * load-more on with footer state 1, 7 rows turns it off with footer state 3.
     */
    public final void showApplications(List<MessageRecord> list) {
        if(list == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        } else {
            if(pageNumber == 1) {
                adapter.clear();
            }
            adapter.setLoadFinished(true);
            adapter.setList(list);
            if(list.size() < 20) {
                recyclerView.setHasMore(false);
                adapter.setFooterState(3);
            } else {
                recyclerView.setHasMore(true);
                adapter.setFooterState(1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows are cleared and the page reset before the request, so the new first page never follows
     * old rows or a page number left over from load-more.
     */
    public final void refreshData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        requestSysMsgs(true);
    }

    /**
     * Undoes what the caller set up when a request is dropped before sending: a refresh stops its
     * spinner, a load-more steps pageNumber back, e.g. 3 back to 2, so the next scroll asks for
     * page 3 again.
     */
    private void cancelSysMsgRequest(boolean showDialog) {
        if (showDialog) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        } else {
            pageNumber--;
        }
    }

    /**
     * showDialog true means a refresh, which shows the pull spinner; false means a load-more.
     * Every early return goes through cancelSysMsgRequest so the spinner and pageNumber stay
     * consistent.
     */
    public final void requestSysMsgs(final boolean showDialog) {
        LogUtils.debug(pageName, "sendSysMsgDetailRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            cancelSysMsgRequest(showDialog);
            return;
        }

        // Without user info the request is dropped silently, with no toast or dialog.
        if(UserManager.getInstance().getUserInfo() == null) {
            cancelSysMsgRequest(showDialog);
            return;
        }
        String loginToken = UserManager.getInstance().getLoginToken();
        if(TextUtils.isEmpty(loginToken)) {
            cancelSysMsgRequest(showDialog);
            showLogoutDialog();
            return;
        }

        if(showDialog) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }
        MessageListParm listParm = new MessageListParm();
        listParm.msgType = msgType;
        listParm.pn = pageNumber;
        // Because this activity is the lifecycle owner, LiveData delivers the reply only while the
        // activity is at least started and stops observing once it is destroyed.
        viewModel.getSystemMessages(loginToken, listParm).observe(this, new Observer<ResponseWrapper<List<MessageRecord>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<MessageRecord>> responseWrapper) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Same rollback as cancelSysMsgRequest: any non-200 reply to a load-more returns
                // pageNumber to the last page that loaded.
                if (responseWrapper.code != 200 && !showDialog) {
                    pageNumber--;
                }
                switch(responseWrapper.code) {
                    case 200: {
                        showApplications(responseWrapper.data);
                    } break;
                    // login no longer valid
                    case 4000302:
                    case 4000353: {
                        showLogoutDialog();
                    }break;
                    default: {
                        ToastUtil.showToast(responseWrapper.message);
                    } break;
                }
            }
        });
    }

    public final void deleteSysMsg(final int position) {
        LogUtils.debug(pageName, "sendDeleteSysMsgRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        if(UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if(TextUtils.isEmpty(loginToken)) {
            showLogoutDialog();
            return;
        }

        if(loadingDialog != null) {
            loadingDialog.show();
        }
        final MessageRecord record = adapter.getItem(position);
        // The record's id fills the path, and a newly built ResultFlag is sent as the body.
        String requestUri = String.format("aqs/uapi/sysMsg/%s/del", record.id);
        ResultFlag resultFlag = new ResultFlag();
        viewModel.postWithIdBody(requestUri, loginToken, resultFlag).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseWrapper) {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch(responseWrapper.code) {
                    case 200: {
                        // The row is looked up again, as the list may have changed meanwhile.
                        int index = adapter.data.indexOf(record);
                        if (index >= 0) {
                            // The data index plus the header count gives the adapter position,
                            // e.g. data index 3 with one header removes position 4.
                            adapter.removeItem(index + adapter.getHeaderCount());
                            adapter.notifyItemRemoved(index + adapter.getHeaderCount());
                        }
                    } break;
                    // login no longer valid
                    case 4000302:
                    case 4000353: {
                        showLogoutDialog();
                    } break;
                    default: {
                        ToastUtil.showToast(responseWrapper.message);
                    } break;
                }
            }
        });
    }

    /**
     * Sends the row's detailId with pass set to confirm; on a 200 reply the row's dealStatus
     * becomes 2 when passed or 3 when refused, and only that row is redrawn.
     */
    public final void sendConfirmApply(final int position, final boolean confirm) {
        LogUtils.debug(pageName, "sendConfirmApplyRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        if(UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if(TextUtils.isEmpty(loginToken)) {
            showLogoutDialog();
            return;
        }

        if(loadingDialog != null) {
            loadingDialog.show();
        }
        ApplyResult applyResult = new ApplyResult();
        applyResult.applyId = adapter.getItem(position).detailId;
        applyResult.pass = confirm;
        viewModel.confirmAlbumApply(loginToken, applyResult).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseWrapper) {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (responseWrapper.code) {
                    case 200: {
                        adapter.getItem(position).dealStatus = confirm ? 2 : 3;
                        adapter.notifyItemChanged(position);
                    } break;
                    // login no longer valid
                    case 4000302:
                    case 4000353: {
                        showLogoutDialog();
                    } break;
                    default: {
                        ToastUtil.showToast(responseWrapper.message);
                    }break;
                }
            }
        });
    }

    /**
     * Sends the row's detailId to record that its image was opened; on a 200 reply fired is set,
     * so later taps with action 4 on that row return early in onItemClick.
     */
    public final void sendFiredApply(final int position) {
        LogUtils.debug(pageName, "sendFiredApplyImgRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        if(UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if(TextUtils.isEmpty(loginToken)) {
            showLogoutDialog();
            return;
        }

        if(loadingDialog != null) {
            loadingDialog.show();
        }
        ApplyIdInfo applyIdInfo = new ApplyIdInfo();
        applyIdInfo.applyId = adapter.getItem(position).detailId;
        viewModel.submitFiredApplyImage(loginToken, applyIdInfo).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseWrapper) {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (responseWrapper.code) {
                    case 200: {
                        adapter.getItem(position).fired = true;
                        adapter.notifyItemChanged(position);
                    } break;
                    // login no longer valid
                    case 4000302:
                    case 4000353: {
                        showLogoutDialog();
                    } break;
                    default: {
                        ToastUtil.showToast(responseWrapper.message);
                    } break;
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads from page 1 by the same path as the first load.
     */
    @Override
    public void onRefresh() {
        refreshData();
    }
}
