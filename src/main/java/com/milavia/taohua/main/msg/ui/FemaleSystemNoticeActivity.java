/*
 * Shows a paged list of system messages of type 500, with pull-to-refresh, load-more and delete.
 * reload resets pageNo to 1 and clears the list, load-more advances pageNo, and a failed load-more
 * steps it back. listVersion counts the changes that drop or shift rows, namely clears and
 * removals. deleteMessage records it before sending and removes the row by position only if the
 * count is unchanged when the reply arrives; otherwise it reloads the whole list.
 */
package com.milavia.taohua.main.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.client.core.adapter.SystemNoticeAdapter;
import app.bank.bean.ApiRepository;
import app.net.ResponseWrapper;
import app.net.bean.MessageListParm;
import app.net.bean.MessageRecord;
import app.net.bean.ResultFlag;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.client.core.module.ui.dialog.SysMsgDeleteTipDialog;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.List;

/**
 * 系统消息
 */
public class FemaleSystemNoticeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public ImageView backButton;
    public SwipeRefreshLayout refreshLayout;
    public LMRecyclerView recyclerView;
    public SystemNoticeAdapter adapter;
    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;
    public int msgType = 500;
    public int pageNo = 1;
    /**
     * Raised on every clear and every removal. Appending a page leaves it as it is, because the
     * existing rows keep their positions.
     */
    private int listVersion;

    private void initViews() {
        loadingDialog = new LoadingDialog(this);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(ApiRepository.class);
        refreshLayout = findViewById(R.id.refresher);
        backButton = findViewById(R.id.return_btn);
        recyclerView = findViewById(R.id.rv_system_notice);

        adapter = new SystemNoticeAdapter(this, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setFooterBackgroundColor(R.color.white);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.blueStrong);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is raised before requesting; canRefresh false marks the call as a
                // load-more, so its failure paths step pageNo back.
                pageNo++;
                requestMessages(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_female_system_notice;
    }

    public final void reload() {
        adapter.clear();
        // Raised together with the clear, so a delete still in flight falls back to reload instead
        // of removing by an old position.
        listVersion++;
        adapter.notifyDataSetChanged();
        pageNo = 1;
        requestMessages(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            default:

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only id -1 is handled: it asks to delete the row. Any other id is ignored.
        switch ((int) id) {
            case -1:
                showDeleteDialog(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reload();
    }

    public final void showMessages(List<MessageRecord> messages) {
        // Null data empties the list, marks it changed and returns without touching the footer or
        // the hasMore flag.
        if (messages == null) {
            adapter.clear();
            listVersion++;
            adapter.notifyDataSetChanged();
            return;
        }
        // Page 1 replaces the list, which counts as a change; later pages are appended without
        // one.
        if (pageNo == 1) {
            adapter.clear();
            listVersion++;
        }
        adapter.setShowFooter(true);
        adapter.addItems(messages);
        // A page shorter than 20 items ends paging. Example: 20 items keep load-more on, and 5
        // items turn it off.
        if (messages.size() < 20) {
            recyclerView.setHasMore(false);
            adapter.setFooterState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setFooterState(1);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * The dialog keeps the position chosen now; deleteMessage reads the row at that position only
     * on confirm.
     */
    public final void showDeleteDialog(int position) {
        final SysMsgDeleteTipDialog dialog = new SysMsgDeleteTipDialog();
        dialog.setOnConfirmListener(new SysMsgDeleteTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteMessage(position);
            }
        });
        dialog.show(getSupportFragmentManager(), "SysMsgDeleteTipDialog");
    }

    @Override
    public void onRefresh() {
        reload();
    }

    public final void requestMessages(boolean canRefresh) {
        LogUtils.debug(pageName, "sendSysMsgDetailRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // With no network a load-more steps pageNo back before returning, so the next scroll
            // retries the same page.
            if (!canRefresh && pageNo > 1) pageNo--;
            ToastUtil.showToastRes(R.string.common_text_net_error);
            refreshLayout.setRefreshing(false);
            return;
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        // Without a user or a token the spinner is stopped and nothing is requested; an empty
        // token also opens the logout dialog.
        if (user == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        String aqsToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(aqsToken)) {
            refreshLayout.setRefreshing(false);
            showLogoutDialog();
            return;
        }
        // Only a refresh shows the pull spinner.
        if (canRefresh) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }
        MessageListParm parm = new MessageListParm();
        parm.msgType = msgType;
        parm.pn = pageNo;
        viewModel.getSystemMessages(aqsToken, parm).observe(this, new Observer<ResponseWrapper<List<MessageRecord>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<MessageRecord>> messageListRspWrapper) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                switch (messageListRspWrapper.code) {
                    case 200: // 成功
                        showMessages(messageListRspWrapper.data);
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        // An error reply to a load-more returns pageNo to the last loaded page,
                        // while a refresh stays on page 1. The logout codes do not step it back.
                        if (!canRefresh && pageNo > 1) pageNo--;
                        ToastUtil.showToast(messageListRspWrapper.message);
                        break;
                }
            }
        });

    }

    /**
     * Deletes the message at position on the server, then removes the row or reloads, depending on
     * listVersion.
     */
    public final void deleteMessage(int position) {
        LogUtils.debug(pageName, "sendDeleteSysMsgRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.common_text_net_error);
            return;
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) return;
        String aqsToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        MessageRecord record = adapter.getItem(position);
        // The message id goes into the path; the ResultFlag body is sent with no fields set here.
        String url = String.format("aqs/uapi/sysMsg/%s/del", record.id); // 设置端点
        ResultFlag req = new ResultFlag();
        // Snapshot of listVersion at send time. Example: 5 is captured, the user pulls to refresh
        // (6) before the reply arrives, and the callback then reloads instead of removing the row
        // at position.
        final int version = listVersion;
        viewModel.postWithIdBody(url, aqsToken, req).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> objectResponseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (objectResponseWrapper.code) {
                    case 200: // 成功
                        if (version == listVersion) {
                            adapter.removeItem(position);
                            adapter.notifyItemRemoved(position);
                            // Raised after the removal, so any other delete sent before it reloads
                            // rather than removing a row that has shifted.
                            listVersion++;
                        } else {
                            reload();
                        }
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(objectResponseWrapper.message);
                        break;
                }
            }
        });

    }
    /**
     * Post-increment: returns the current page, then advances it. Example: pageNo 1 returns 1 and
     * leaves 2.
     */
    public static int nextPageNo(FemaleSystemNoticeActivity activity) {
        return activity.pageNo ++;
    }

    /**
     * Static pass-throughs: each one either delegates to the instance method or returns the field
     * unchanged.
     */
    public static void requestMessages(FemaleSystemNoticeActivity activity, boolean canRefresh) {
        activity.requestMessages(canRefresh);
    }

    public static SwipeRefreshLayout getRefreshLayout(FemaleSystemNoticeActivity activity) {
        return activity.refreshLayout;
    }

    public static LoadingDialog getLoadingDialog(FemaleSystemNoticeActivity activity) {
        return activity.loadingDialog;
    }

    public static void deleteMessage(FemaleSystemNoticeActivity activity, int position) {
        activity.deleteMessage(position);
    }

    public static SystemNoticeAdapter getAdapter(FemaleSystemNoticeActivity activity) {
        return activity.adapter;
    }

    public static void showMessages(FemaleSystemNoticeActivity activity, List<MessageRecord> messages) {
        activity.showMessages(messages);
    }
}
