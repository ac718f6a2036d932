package com.milavia.taohua.video;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.util.StatusBarUtil;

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

        // Styling is prepared and then applied only after super.onCreate has run, and always
        // before any view is looked up.
        StatusBarUtil.applyTranslucentStatus(this, true);
        StatusBarUtil.setStatusBarStyle(this, true, true);

        // Views are bound before loadData, so anything it fills already has its field set.
        initView();

        loadData();
    }

    /**
     * Binds every text and progress view from activity_meili. The fields stay null until this
     * runs, so nothing may touch them earlier.
     */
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
    public final void loadData() {
    }
}
