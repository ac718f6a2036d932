package com.milavia.taohua.main.msg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.taohua.R;
import com.milavia.taohua.main.park.ui.DetailActivity;
import com.milavia.taohua.widget.LMRecyclerView;

import java.util.List;

import app.adapter.GroupItemAdapter;
import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.MessageListParm;
import app.net.bean.MessageRecord;
import app.ui.activity.BaseActivity;
import app.util.NetworkUtils;
import app.util.ToastUtil;

/**
 * The notices of one kind (msgType from MSG_TYPE_KEY: likes 600, comments 800, follows 1000 ...)
 * a page of 20 at a time, with pull-to-refresh. A tap on a row's avatar opens that user.
 */
public class LikeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public ImageView backButton;
    public SwipeRefreshLayout refreshLayout;
    public LMRecyclerView recyclerView;
    public GroupItemAdapter adapter;
    public int msgType;
    public int pageNo = 1;

    public static void start(Activity activity, int msgType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LikeActivity.class);
        intent.putExtra("MSG_TYPE_KEY", msgType);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_like;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgType = getIntent().getIntExtra("MSG_TYPE_KEY", 0);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        backButton = findViewById(R.id.like_back);
        refreshLayout = findViewById(R.id.like_refresh);
        recyclerView = findViewById(R.id.like_list);
        adapter = new GroupItemAdapter(this, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                requestMessages();
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        requestMessages();
    }

    public final void requestMessages() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.common_network_unvailable);
            if (pageNo > 1) {
                pageNo--;
            }
            refreshLayout.setRefreshing(false);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        MessageListParm parm = new MessageListParm();
        parm.msgType = msgType;
        parm.pn = pageNo;
        viewModel.getSystemMessages(token, parm).observe(this, new Observer<ResponseWrapper<List<MessageRecord>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<MessageRecord>> result) {
                refreshLayout.setRefreshing(false);
                switch (result.code) {
                    case 200:
                        if (pageNo == 1) {
                            adapter.clear();
                        }
                        adapter.addItems(result.data);
                        recyclerView.setHasMore(result.data != null && result.data.size() >= 20);
                        adapter.notifyDataSetChanged();
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(result.message);
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id == 1) {
            DetailActivity.start(this, adapter.getItem(position).relationUserId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.like_back) {
            finish();
        }
    }
}
