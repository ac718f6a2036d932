package com.milavia.taohua.main.msg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.milavia.taohua.R;

import app.adapter.BaseListAdapter;
import app.chat.holder.PoiViewHolder;
import app.ui.activity.BaseActivity;
import app.util.LocationPoiUtil;

/**
 * Picks the place to send in a chat: the device is located once and the place found is offered;
 * send returns the chosen PoiItem under SELECT_ADDRESS_KEY. When locating fails the list stays
 * empty and the failure is shown.
 */
public class MessageLocationSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AMapLocationListener {

    public AMapLocationClient locationClient;
    public PoiAdapter adapter;
    public TextView stateText;
    public int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_location_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateText = findViewById(R.id.location_select_state);
        RecyclerView poiList = findViewById(R.id.location_select_list);
        findViewById(R.id.location_select_back).setOnClickListener(this);
        findViewById(R.id.location_select_send).setOnClickListener(this);
        adapter = new PoiAdapter(this, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        poiList.setAdapter(adapter);

        stateText.setText(R.string.location_select_locating);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            stateText.setText(R.string.location_select_failed);
            return;
        }
        PoiItem item = LocationPoiUtil.toPoiItem(location);
        if (item != null) {
            adapter.data.add(item);
            selectedPosition = 0;
            adapter.selectedPosition = 0;
            adapter.notifyDataSetChanged();
        }
        stateText.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_select_send) {
            if (selectedPosition < 0 || selectedPosition >= adapter.data.size()) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("SELECT_ADDRESS_KEY", adapter.getItem(selectedPosition));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    public static class PoiAdapter extends BaseListAdapter<PoiItem, RecyclerView.ViewHolder> {

        public int selectedPosition = -1;

        public PoiAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
            super(context, itemClickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PoiViewHolder(inflater.inflate(R.layout.item_poi, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, PoiItem item, int position) {
            PoiViewHolder holder1 = (PoiViewHolder) holder;
            holder1.bind(item, selectedPosition);
            holder1.setOnItemClickListener(itemClickListener);
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }
}
