/*
 * Shows a paged list of system messages of type 400, with pull-to-refresh, load-more, delete and
 * appeal actions. reload clears the adapter and requests page 1. Load-more raises pageNo and
 * requests the next page, and rollBackPage lowers it again when that request cannot be sent or
 * fails. showMessages replaces or appends the results and decides from the page length whether
 * more can be loaded. Row actions arrive through onItemClick: one id leads through a confirmation
 * dialog to deleteMessage, and another parses the row's extData into appeal choices whose picked
 * ids go to submitAppeal.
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

import app.client.core.adapter.EvaluationNoticeAdapter;
import app.bank.bean.ApiRepository;
import app.net.ResponseWrapper;
import app.client.core.bean.AppraiseExtData;
import app.client.core.bean.AppealParam;
import app.net.bean.MessageListParm;
import app.net.bean.MessageRecord;
import app.net.bean.ResultFlag;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.ui.activity.BaseActivity;
import app.ui.dialog.GridSelectDialog;
import app.ui.dialog.LoadingDialog;
import app.client.core.module.ui.dialog.SysMsgDeleteTipDialog;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.List;

public class EvaluationNoticeActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public ImageView backButton;
    public SwipeRefreshLayout refreshLayout;
    public LMRecyclerView recyclerView;
    public EvaluationNoticeAdapter adapter;
    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;
    /**
     * Sent as msgType in every list request, so only messages of this type are listed.
     */
    public int msgType = 400;
    /**
     * Page sent with the next list request, starting at 1. Load-more raises it before requesting,
     * and rollBackPage lowers it after a failure.
     */
    public int pageNo = 1;

    private void initViews() {
        loadingDialog = new LoadingDialog(this);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(ApiRepository.class);
        refreshLayout = findViewById(R.id.refresher);
        backButton = findViewById(R.id.return_btn);
        recyclerView = findViewById(R.id.rv);

        adapter = new EvaluationNoticeAdapter(this, this);
        // Header and footer start hidden; showMessages turns the footer on once a page has
        // arrived.
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setFooterBackgroundColor(R.color.white);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.blueStrong);
        refreshLayout.setOnRefreshListener(this);
        // pageNo is raised before the call, so requestMessages always sends the page being
        // fetched. canRefresh false marks the call as a load-more, which lets rollBackPage undo
        // the raise.
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                requestMessages(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluation_notice;
    }

    /**
     * Empties the list at once, then restarts at page 1 with the refresh spinner. It runs on
     * create, on pull-to-refresh and on a new intent.
     */
    public final void reload() {
        adapter.clear();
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
        // The id argument chooses the action: -1 asks to delete the row, 1 opens the appeal
        // picker, and any other value does nothing.
        switch ((int) id) {
            case -1:
                showDeleteDialog(position);
                break;
            case 1:
                MessageRecord wxNotice = adapter.getItem(position);
                String extData = wxNotice.extData;
                // A row with empty extData, or with extData that JsonUtil turns into null, opens
                // no dialog.
                if (!TextUtils.isEmpty(extData)) {
                    AppraiseExtData appraiseExtData = JsonUtil.fromJson(extData, AppraiseExtData.class);
                    if (appraiseExtData != null) {
                        GridSelectDialog gridSelectDialog = new GridSelectDialog(this);
                        gridSelectDialog.setItems(appraiseExtData.appraiseAppealVos);
                        gridSelectDialog.setListener(new GridSelectDialog.SelectionListener() {
                            @Override
                            public void onSelected(List<Integer> selectedIds) {
                                // position is captured now and used again both when the appeal is
                                // sent and when its reply arrives.
                                submitAppeal(position, selectedIds);
                            }
                        });
                        gridSelectDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity reloads the list from page 1.
        reload();
    }

    public final void showMessages(List<MessageRecord> messages) {
        // Null data empties the list and returns without touching the footer or the hasMore flag.
        if (messages == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Page 1 replaces the list; later pages are appended to it.
        if (pageNo == 1) {
            adapter.clear();
        }
        adapter.setShowFooter(true);
        adapter.addItems(messages);
        // A page shorter than 20 items ends paging. Example: 20 items keep load-more on; a
        // following page of 0 or 7 items turns it off.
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
     * The row position chosen now is held by the dialog, and deleteMessage reads the record at
     * that position only when the user confirms.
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

    /**
     * Undoes the pageNo raise of a failed load-more, so the next scroll asks for the same page
     * again. Example: pageNo 3 fails, drops to 2, and the next load-more requests 3 again.
     * Refreshes and page 1 are left as they are.
     */
    private void rollBackPage(boolean canRefresh) {
        if (!canRefresh && pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * Requests page pageNo of msgType. Each early exit (no network, no user, empty token) rolls
     * pageNo back and stops the spinner, so the screen is never left refreshing without a request.
     */
    public final void requestMessages(boolean canRefresh) {
        LogUtils.debug(pageName, "sendSysMsgDetailRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.common_text_net_error);
            rollBackPage(canRefresh);
            refreshLayout.setRefreshing(false);
            return;
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            rollBackPage(canRefresh);
            refreshLayout.setRefreshing(false);
            return;
        }
        String aqsToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(aqsToken)) {
            rollBackPage(canRefresh);
            refreshLayout.setRefreshing(false);
            showLogoutDialog();
            return;
        }
        // Only a refresh shows the pull spinner; a load-more request does not.
        if (canRefresh) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }
        MessageListParm parm = new MessageListParm();
        parm.msgType = msgType;
        parm.pn = pageNo;
        viewModel.getSystemMessages(aqsToken, parm).observe(this,
                new Observer<ResponseWrapper<List<MessageRecord>>>() {
                    @Override
                    public void onChanged(ResponseWrapper<List<MessageRecord>> messageListRspWrapper) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Any code other than 200, the logout codes included, undoes the page
                        // raise before the code is handled.
                        if (messageListRspWrapper.code != 200) {
                            rollBackPage(canRefresh);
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
                                ToastUtil.showToast(messageListRspWrapper.message);
                                break;
                        }
                    }
                });

    }

    /**
     * Deletes the message at position on the server, then removes its row. The record is taken
     * from the adapter before the request is sent.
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
        viewModel.postWithIdBody(url, aqsToken, req).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> objectResponseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (objectResponseWrapper.code) {
                    case 200: // 成功
                        // The row is looked up again, as the list may have changed meanwhile. The
                        // data is removed first, then the removal is notified, so the row
                        // animation matches the adapter contents.
                        int index = adapter.data.indexOf(record);
                        // A record that is no longer in the list (index -1), for example after a
                        // reload cleared it, is left alone. The same header offset is applied to
                        // both calls, so they name the same row.
                        if (index >= 0) {
                            adapter.removeItem(index + adapter.getHeaderCount());
                            adapter.notifyItemRemoved(index + adapter.getHeaderCount());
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
     * 提交异议申请
     */
    public final void submitAppeal(int position, List<Integer> selectedIds) {
        // Sends the ids picked in the appeal dialog, together with the row's relationUserId and
        // message id. Unlike the other requests here, the token comes from the UserInfo object
        // rather than from UserManager.getLoginToken.
        LogUtils.debug(pageName, "sendEvaluationAppealRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.common_text_net_error);
            return;
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) return;
        String aqsToken = user.getAqsToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        AppealParam req = new AppealParam();
        req.appraiseaIds = selectedIds;
        // Both values are read from the row at the captured position at send time.
        req.userId = adapter.getItem(position).relationUserId;
        req.sysMsgId = adapter.getItem(position).id;

        viewModel.appealAppraise(aqsToken, req).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> objectResponseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (objectResponseWrapper.code) {
                    case 200: // 成功
                        // On success the row at the same position is read again, its dealStatus is
                        // set to 4 in place, and only that row is redrawn.
                        MessageRecord messageItem = adapter.getItem(position);
                        messageItem.dealStatus = 4;
                        adapter.notifyItemChanged(position); // 更新消息处理状态
                        ToastUtil.showToastRes(R.string.toast_appeal_success);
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
     * Post-increment: returns the current page, then advances it. Example: pageNo 2 returns 2 and
     * leaves 3.
     */
    public static int nextPageNo(EvaluationNoticeActivity activity) {
        return activity.pageNo ++;
    }

    /**
     * Static pass-throughs: each one either delegates to the instance method or returns the field
     * unchanged.
     */
    public static void requestMessages(EvaluationNoticeActivity activity, boolean canRefresh) {
        activity.requestMessages(canRefresh);
    }

    public static SwipeRefreshLayout getRefreshLayout(EvaluationNoticeActivity activity) {
        return activity.refreshLayout;
    }

    public static LoadingDialog getLoadingDialog(EvaluationNoticeActivity activity) {
        return activity.loadingDialog;
    }

    public static void deleteMessage(EvaluationNoticeActivity activity, int position) {
        activity.deleteMessage(position);
    }

    public static EvaluationNoticeAdapter getAdapter(EvaluationNoticeActivity activity) {
        return activity.adapter;
    }

    public static void submitAppeal(EvaluationNoticeActivity activity, int position, List<Integer> selectedIds) {
        activity.submitAppeal(position, selectedIds);
    }

    public static void showMessages(EvaluationNoticeActivity activity, List<MessageRecord> messages) {
        activity.showMessages(messages);
    }

}
