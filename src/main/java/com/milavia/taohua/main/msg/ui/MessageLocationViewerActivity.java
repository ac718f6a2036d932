package com.milavia.taohua.main.msg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;

import java.util.Locale;

import app.ui.activity.BaseActivity;

/** Shows the place of a location message: its address and coordinates. */
public class MessageLocationViewerActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context, LocationAttachment location) {
        if (context == null || location == null) {
            return;
        }
        Intent intent = new Intent(context, MessageLocationViewerActivity.class);
        intent.putExtra("LOCATION_ADDRESS_KEY", location.getAddress());
        intent.putExtra("LOCATION_LATITUDE_KEY", location.getLatitude());
        intent.putExtra("LOCATION_LONGITUDE_KEY", location.getLongitude());
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_location_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView addressView = findViewById(R.id.location_viewer_address);
        TextView pointView = findViewById(R.id.location_viewer_point);
        findViewById(R.id.location_viewer_back).setOnClickListener(this);
        Intent intent = getIntent();
        addressView.setText(intent.getStringExtra("LOCATION_ADDRESS_KEY"));
        pointView.setText(String.format(Locale.US, "%.6f, %.6f",
                intent.getDoubleExtra("LOCATION_LATITUDE_KEY", 0), intent.getDoubleExtra("LOCATION_LONGITUDE_KEY", 0)));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
