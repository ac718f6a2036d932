/*
 * Shows the user's charm level and a list of advert texts, and confirms payments. onCreate calls
 * initView, which binds the views and builds the ApiRepository view model and the pay helper;
 * loadVipInfo then fills the level views and the list from one getVipLevel response. When a
 * payment succeeds, onPayResult calls queryPayStatus, which asks the server for the result of
 * recordNumber and clears payPending and renewPending on success. Clicks go to onClick, which
 * either closes the screen or opens the member center.
 */
package com.milavia.taohua.video;

import app.bank.bean.ApiRepository;
import app.bank.bean.ApiService;
import app.net.NetworkClients;
import app.net.ResponseWrapper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.support.pay.callback.PayCallback;

import com.milavia.taohua.R;
import com.milavia.taohua.bean.PayResultRes;
import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.park.model.AdvertItem;

import app.net.bean.RecordNoParm;

import app.util.JsonUtil;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.UserManager;

public class MeiLimanActivity extends app.ui.activity.BaseActivity implements
        View.OnClickListener,
        PayCallback {

    public TextView vipLevelBadge; // 顶部 VIP 等级
    public TextView levelNameText; // 等级名称
    public TextView unusedTextF, unusedTextL, unusedTextM, unusedTextN, unusedTextO;
    public ProgressBar vipProgressBar;
    public TextView levelBadgeText; // v1 等级标识
    public TextView scoreHintText; // 升级提示
    public TextView nextLevelText; // v2 等级标识
    public TextView memberCenterButton; // 点击进入会员特权

    public ListView advertListView;
    public AdvertAdapter adapter;
    public ImageView backButton;
    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and survives
     * configuration changes.
     */
    public ApiRepository viewModel;
    public app.support.pay.PayHelper payHelper;
    /**
     * payPending and renewPending are cleared only in queryPayStatus, when the result code is 200.
     */
    public boolean payPending = false;
    public boolean renewPending = false;
    /**
     * Sent as recordNo when the server is asked for the pay result.
     */
    public String recordNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meilii;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because loadVipInfo writes into the bound views and the advert
        // list.
        initView();
        loadVipInfo();
    }



    public final void loadVipInfo() {
        String token = UserManager.getInstance().getLoginToken();
        ApiService api = NetworkClients.getRetrofit().create(ApiService.class);

        api.getVipLevel(token)
                .enqueue(new retrofit2.Callback<ResponseWrapper<Object>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseWrapper<Object>> call, Response<ResponseWrapper<Object>> response) {

                        ResponseWrapper<Object> apiResponse = response.body();

                        // A null body leaves everything as laid out. The level block and the
                        // advert block are read independently, so either one may be absent from
                        // the data.
                        if (apiResponse != null) {
                            Object data = apiResponse.data;
                            JSONObject jsonObject = null;
                            try {
                                // The data object is written back to JSON text. A JSONException
                                // is rethrown unchecked and is never shown as a toast.
                                jsonObject = new JSONObject(JsonUtil.toJson(data));

                                JSONObject vipObject = jsonObject.optJSONObject("userVipLevelsVo");
                                if (vipObject != null) {
                                    // Missing keys give -1 or an empty name. For example, level 2,
                                    // nextLevel 3 and score 150 show V2 at the top, v2 and v3
                                    // beside the bar, and 升级还需150魅力值; nextScore becomes the bar's
                                    // progress directly.
                                    int score = vipObject.optInt("score", -1);
                                    int nextScore = vipObject.optInt("nextScore", -1);
                                    int level = vipObject.optInt("level", -1);
                                    String levelName = vipObject.optString("levelName", "");
                                    int nextLevel = vipObject.optInt("nextLevel", -1);

                                    vipLevelBadge.setText("V" + level);
                                    levelNameText.setText(levelName);

                                    levelBadgeText.setText("v"+level);
                                    scoreHintText.setText("升级还需"+score+"魅力值");
                                    nextLevelText.setText("v"+nextLevel);
                                    vipProgressBar.setProgress(nextScore);
                                }


                                // Each advert object contributes only its text, empty if absent.
                                // The adapter is replaced only when the array has at least one
                                // entry, so an empty or missing array keeps any earlier list.
                                JSONArray advertArray = jsonObject.optJSONArray("advertisingVo");
                                if (advertArray != null && advertArray.length() > 0) {
                                    List<AdvertItem> advertList = new ArrayList<>();
                                    for (int i = 0; i < advertArray.length(); i++) {
                                        JSONObject advertObject = advertArray.optJSONObject(i);
                                        AdvertItem ad = new AdvertItem();
                                        ad.setText(advertObject.optString("text", ""));
                                        advertList.add(ad);
                                    }
                                    if (advertList.size() > 0) {
                                        adapter = new AdvertAdapter(advertList);
                                        advertListView.setAdapter(adapter);
                                    }
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseWrapper<Object>> call, Throwable t) {
                        ToastUtil.showToast(t.getMessage());
                    }
                });
    }


    public final void queryPayStatus() {
        // With no network the check stops at a toast, and no retry is scheduled.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_error);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        // A null or empty token shows the logout dialog instead of querying.
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        RecordNoParm request = new RecordNoParm();
        request.recordNo = recordNumber;
        // The result arrives through LiveData observed with this activity as lifecycle owner. It
        // is delivered only while the activity is at least started, and the observer is dropped on
        // destroy.
        viewModel.fetchPayResult(token, request).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(ResponseWrapper<PayResultRes> res) {
                // Results by code: 200 shows the success toast and clears both pending flags;
                // 4000302 and 4000353 show the logout dialog; 4000711 and 4000712 end silently;
                // any other code shows the server message.
                int code = res.code;
                if (code == 200) {
                    ToastUtil.showToastRes(R.string.pay_success);
                    if (payPending) {
                        payPending = false;
                    }
                    if (renewPending) {
                        renewPending = false;
                    }
                    return;
                }
                if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                    return;
                }
                if (code == 4000712 || code == 4000711) {
                    return;
                }
                ToastUtil.showToast(res.message);
            }
        });
    }

    // 支付回调
    @Override
    public void onPayResult(PayResultRes payResult, String prompt, boolean success) {
        // A failed payment shows the prompt as a toast. A reported success is confirmed with the
        // server before the success toast appears.
        if (!success) {
            ToastUtil.showToast(prompt);
            return;
        }
        queryPayStatus();
    }

    public final void initView() {
        // 1. 初始化所有组件
        vipLevelBadge = findViewById(R.id.f);
        levelNameText = findViewById(R.id.level_name);
        unusedTextF = findViewById(2131297903);
        vipProgressBar = findViewById(R.id.vip_progress);
        levelBadgeText = findViewById(R.id.v1_badge);
        scoreHintText = findViewById(R.id.mm);
        nextLevelText = findViewById(R.id.v2_badge);
        memberCenterButton = findViewById(R.id.member_special);
        unusedTextL = findViewById(2131297908);
        unusedTextM = findViewById(R.id.uu);
        unusedTextN = findViewById(2131297902);
        unusedTextO = findViewById(2131297910);
        backButton = findViewById(R.id.back_button);

        // 2. 设置点击事件：返回和会员特权
        backButton.setOnClickListener(this);
        // The activity is the only click listener, and onClick branches on the view id.
        memberCenterButton.setOnClickListener(this);

        advertListView = findViewById(R.id.ad);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        payHelper = new app.support.pay.PayHelper(this, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back_button) {
            // 返回按钮点击逻辑
            finish();
        } else if (viewId == R.id.member_special) {
            // The member center opens without finishing this screen, so back returns here.
            MemberCenterActivity.openMemberCenter(this);
        }
    }

    /**
     * Binds each AdvertItem's text into one meilii_item row, and uses the plain position as the
     * row id.
     */
    public class AdvertAdapter extends BaseAdapter {
        public List<AdvertItem> items;
        public AdvertAdapter(List<AdvertItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView offers no recycled view; a recycled row
            // just gets its text replaced.
            if (convertView == null) {
                // Inflating with a null parent drops the root's layout_* attributes, so the row
                // takes the ListView's default params.
                convertView = android.view.LayoutInflater.from(MeiLimanActivity.this)
                        .inflate(R.layout.meilii_item, null);
            }

            TextView textView = convertView.findViewById(R.id.meilii_item);
            AdvertItem item = items.get(position);
            textView.setText(item.getText());
            return convertView;
        }
    }

}
