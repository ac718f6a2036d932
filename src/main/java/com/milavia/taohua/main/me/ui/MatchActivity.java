/*
 * Lets the user pick one match option from a server list and submit it, returning RESULT_OK to the
 * caller on success. startMatch launches the screen for a result and passes the current choice.
 * onCreate loads the options, showMatches preselects the item whose content equals that choice,
 * item taps change the selection, and submit posts the selected content. Both requests share the
 * same guards: network, logged-in user and non-empty token. Each then shows a loading dialog that
 * the LiveData callback dismisses before it branches on the response code.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ui.activity.BaseActivity;

import app.bank.bean.ApiRepository;
import viewmodel.MatchRequest;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.List;

import app.ui.dialog.LoadingDialog;

import app.config.UserManager;

import adapter.UserMatchAdapter;

import app.net.ResponseWrapper;

import model.MatchItem;

public class MatchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public UserMatchAdapter adapter;
    public String defaultContent;
    /**
     * This is the value submitMatch sends. It is set by showMatches or by a tap, and it stays null
     * until one of them runs.
     */
    public String selectedContent;
    public ApiRepository viewModel;
    public LoadingDialog loadingDialog;

    public ImageView backButton;
    public LMRecyclerView recyclerView;
    public TextView submitView;

    public static void startMatch(Activity activity, String defaultContent) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MatchActivity.class);
        intent.putExtra("default_content", defaultContent);
        // The caller receives request code 2 in onActivityResult. The result Intent carries no
        // extras, so the caller has to reload to see the new choice.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_match;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultContent = getIntent().getStringExtra("default_content");
        initViews();
        requestMatches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submitMatch();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The highlighted row and selectedContent are updated together, so the value submitted
        // always matches the row shown as selected.
        adapter.setSelectedPosition(position);
        selectedContent = adapter.getItem(position).content;
    }

    public final void initViews() {
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);

        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        adapter = new UserMatchAdapter(this, this);
        adapter.setRefreshEnabled(false);
        adapter.setLoadMoreEnabled(false);
        adapter.setEmptyLayoutRes(R.color.color_gray);
        recyclerView.setAdapter(adapter);
    }

    public final void requestMatches() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.msg_network_not_available);
            return;
        }
        // With no user info the method returns silently, while a missing token prompts the logout
        // dialog.
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // observe(this) ties the callback to this activity's lifecycle, so it stops once the
        // activity is destroyed.
        viewModel.fetchMatches(token).observe(this, new Observer<ResponseWrapper<List<MatchItem>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<MatchItem>> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (response.code) {
                    case 200:
                        // A null or empty list on success leaves the adapter untouched.
                        // showMatches is therefore reached only with at least one item, which its
                        // get(position) needs.
                        if (response.data != null && response.data.size() > 0) {
                            showMatches(response.data);
                        }
                        break;
                    // Both of these codes open the logout dialog; any other non-200 code shows the
                    // server's message.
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

    public final void submitMatch() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.msg_network_not_available);
            return;
        }
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        MatchRequest request = new MatchRequest();
        request.content = selectedContent;
        viewModel.submitMatch(token, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (response.code) {
                    case 200:
                        // An empty Intent marks success; the chosen content is not sent back in
                        // it.
                        setResult(RESULT_OK, new Intent());
                        finish();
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

    public final void showMatches(List<MatchItem> data) {
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();

        // Example: with defaultContent "B" and items A, B, C, index 1 is selected. With no
        // default, or no item whose content is equal, index 0 is selected.
        int position = 0;
        if (!TextUtils.isEmpty(defaultContent)) {
            for (int i = 0; i < data.size(); i++) {
                if (defaultContent.equals(data.get(i).content)) {
                    position = i;
                    break;
                }
            }
        }
        adapter.setSelectedPosition(position);
        selectedContent = data.get(position).content;
    }
}
