/*
 * Shows the signed-in user's profile and charm level. onCreate styles the status bar, binds the
 * views in initView and then calls loadData, which needs those views already bound. loadData fills
 * the profile fields at once from the cached user. It fills the level fields later, when the
 * asynchronous getVipLevel call returns.
 */
package com.milavia.taohua.video;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavia.taohua.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.bank.bean.ApiService;
import app.config.UserManager;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.net.bean.UserInfo;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import retrofit2.Response;

public class MeiLiWomenActivity extends app.ui.activity.BaseActivity {

    public TextView titleText, subtitleText, priceText;
    public ProgressBar progressBar;
    public TextView tipText, countText, nameText, ageText, heightText, weightText, cityText, jobText, hobbyText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meili;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.applyTranslucentStatus(this, true);
        StatusBarUtil.setStatusBarStyle(this, true, true);

        // initView must run before loadData, because the profile part of loadData writes into
        // these fields synchronously.
        initView();

        loadData();
    }

    public final void initView() {
        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);
        priceText = findViewById(R.id.price);
        progressBar = findViewById(R.id.progress_bar);
        tipText = findViewById(R.id.tip_text);
        countText = findViewById(R.id.count);
        nameText = findViewById(R.id.name);
        ageText = findViewById(R.id.age);
        heightText = findViewById(R.id.height);
        weightText = findViewById(R.id.weight);
        cityText = findViewById(R.id.city);
        jobText = findViewById(R.id.job);
        hobbyText = findViewById(R.id.hobby);
    }

    /**
     * The user's own profile from UserManager, then the charm level, its progress and tip from
     * getVipLevel, read as MeiLimanActivity reads it.
     */
    public final void loadData() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // With no cached user the profile fields keep their layout text, but the level request
        // below still goes out.
        if (user != null) {
            nameText.setText(user.getNickName());
            // The age is whatever ClickUtils.getAge derives from the birthday, with the
            // me_birthday string appended.
            ageText.setText(ClickUtils.getAge(user.getBirthday()) + getString(R.string.me_birthday));
            // A height or weight of zero or less gives an empty string; for example, height 170
            // gives the label_height text, a space and 170cm.
            heightText.setText(user.getHeight() > 0 ? getString(R.string.label_height) + " " + user.getHeight() + "cm" : "");
            weightText.setText(user.getWeight() > 0 ? getString(R.string.label_weight) + " " + user.getWeight() + "kg" : "");
            cityText.setText(ClickUtils.getCityName(user.getCityId()));
            jobText.setText(ClickUtils.getProfessionName(user.getProfessionType()));
            StringBuilder hobbies = new StringBuilder();
            // Each programme name is followed by a space and trim removes the last one, so names A
            // and B give "A B" and an empty list gives an empty string.
            for (int type : user.getProgrammeTypes()) {
                hobbies.append(ClickUtils.getProgrammeName(type)).append(" ");
            }
            hobbyText.setText(hobbies.toString().trim());
        }

        // The service is built from the shared Retrofit client and the request is queued
        // asynchronously, so the level fields keep their layout text until a response arrives.
        ApiService api = NetworkClients.getRetrofit().create(ApiService.class);
        api.getVipLevel(UserManager.getInstance().getLoginToken())
                .enqueue(new retrofit2.Callback<ResponseWrapper<Object>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseWrapper<Object>> call, Response<ResponseWrapper<Object>> response) {
                        ResponseWrapper<Object> apiResponse = response.body();
                        // A missing body, as Retrofit gives for a non-2xx reply, or missing data
                        // leaves the level fields untouched with no message.
                        if (apiResponse == null || apiResponse.data == null) {
                            return;
                        }
                        try {
                            // The untyped data is serialized back to JSON text and reparsed, so
                            // the nested userVipLevelsVo object can be read by key.
                            JSONObject vipObject = new JSONObject(JsonUtil.toJson(apiResponse.data)).optJSONObject("userVipLevelsVo");
                            if (vipObject == null) {
                                return;
                            }
                            // e.g. "V2", "白银", the bar at nextScore, "升级还需150魅力值" and "v3"
                            priceText.setText("V" + vipObject.optInt("level", -1));
                            // Missing keys fall back to -1 or an empty name, so an empty object
                            // shows V-1 and 升级还需-1魅力值.
                            subtitleText.setText(vipObject.optString("levelName", ""));
                            // The raw nextScore becomes the progress, measured against whatever
                            // max the layout gives the bar.
                            progressBar.setProgress(vipObject.optInt("nextScore", -1));
                            tipText.setText("升级还需" + vipObject.optInt("score", -1) + "魅力值");
                            countText.setText("v" + vipObject.optInt("nextLevel", -1));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseWrapper<Object>> call, Throwable t) {
                        // Network or conversion failures show the throwable's message as a toast.
                        ToastUtil.showToast(t.getMessage());
                    }
                });
    }
}
