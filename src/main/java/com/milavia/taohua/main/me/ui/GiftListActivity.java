package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import app.adapter.BaseListAdapter;
import app.chat.holder.GiftViewHolder;
import app.net.ResponseWrapper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.user.bean.GiftItem;
import app.user.bean.GiftSummaryRsp;
import app.userlist.UserRepository;
import app.util.NetworkUtils;
import app.util.ToastUtil;

/**
 * 礼物背包: the gifts the user has received (aqs/uapi/gift/giftList), with the totals.
 */
public class GiftListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public TextView summaryText;
    public View emptyView;
    public LMRecyclerView giftList;
    public GiftAdapter adapter;
    public LoadingDialog loadingDialog;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, GiftListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.gift_back_button).setOnClickListener(this);
        summaryText = findViewById(R.id.gift_summary_text);
        emptyView = findViewById(R.id.gift_empty_view);
        giftList = findViewById(R.id.gift_list_view);
        giftList.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GiftAdapter(this, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        giftList.setAdapter(adapter);
        loadingDialog = new LoadingDialog(this);
        loadGifts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gift_back_button) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public final void loadGifts() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.net_invalid);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new UserRepository().getGiftList().observe(this, new Observer<ResponseWrapper<GiftSummaryRsp>>() {
            @Override
            public void onChanged(ResponseWrapper<GiftSummaryRsp> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (response.code) {
                    case 200:
                        showGifts(response.data);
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

    public final void showGifts(GiftSummaryRsp summary) {
        adapter.clear();
        if (summary != null) {
            summaryText.setText(getString(R.string.gift_list_summary, summary.totalGift, summary.totalGold));
            adapter.addItems(summary.list);
        }
        adapter.notifyDataSetChanged();
        boolean empty = adapter.data.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        giftList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Gift cells: picture, name, count and the petals each is worth. */
    public static class GiftAdapter extends BaseListAdapter<GiftItem, RecyclerView.ViewHolder> {

        public GiftAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
            super(context, itemClickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GiftViewHolder(inflater.inflate(R.layout.item_gift_received, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, GiftItem item, int position) {
            GiftViewHolder giftHolder = (GiftViewHolder) holder;
            giftHolder.bind(context, item);
            giftHolder.setItemClickListener(itemClickListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }
}
