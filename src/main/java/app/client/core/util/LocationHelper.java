package app.client.core.util;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavia.taohua.MainApplication;

import app.net.bean.LocationInfo;
import app.util.Logger;

/**
 * Locates the device once. The LiveData gets a LocationInfo whose locate flag says whether it
 * worked.
 */
public class LocationHelper {

    public LiveData<LocationInfo> locate() {
        final MutableLiveData<LocationInfo> result = new MutableLiveData<>();
        final AMapLocationClient client = new AMapLocationClient(MainApplication.getContext());
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                LocationInfo info = new LocationInfo();
                if (location.getErrorCode() == 0) {
                    info.setLocate(true);
                    info.setAddress(location.getAddress());
                    info.setProvince(location.getProvince());
                    info.setLatitude(location.getLatitude());
                    info.setLongitude(location.getLongitude());
                    if (!TextUtils.isEmpty(location.getAdCode())) {
                        info.setAdCode(Integer.parseInt(location.getAdCode()));
                    }
                } else {
                    Logger.log("locate failed:" + location.getErrorCode() + " " + location.getErrorInfo());
                }
                client.stopLocation();
                client.onDestroy();
                result.postValue(info);
            }
        });
        client.startLocation();
        return result;
    }
}
