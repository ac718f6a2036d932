/*
 * Converts AMap results into PoiItem objects, either from a device fix (AMapLocation) or from a
 * reverse-geocode result. Both overloads pick a title through a fallback chain that ends in a
 * fixed bracketed label, then copy the administrative fields. Both return null for null input or
 * when any step throws.
 */
package app.util;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

public class LocationPoiUtil {

    public static PoiItem toPoiItem(AMapLocation aLoc) {
        if (aLoc != null) {
            try {
                // Title order is description, then POI name, then street; for example, an empty
                // description with a POI name present uses the POI name.
                String description = aLoc.getDescription();
                if (TextUtils.isEmpty(description)) {
                    description = aLoc.getPoiName();
                }
                if (TextUtils.isEmpty(description)) {
                    description = aLoc.getStreet();
                }
                if (TextUtils.isEmpty(description)) {
                    description = "[位置]";
                }
                // The building id becomes the POI id and the full address the snippet; the street
                // doubles as the business area.
                PoiItem poiItem = new PoiItem(aLoc.getBuildingId(), new LatLonPoint(aLoc.getLatitude(), aLoc.getLongitude()), description, aLoc.getAddress());
                poiItem.setAdCode(aLoc.getAdCode());
                poiItem.setAdName(aLoc.getDistrict());
                poiItem.setBusinessArea(aLoc.getStreet());
                poiItem.setCityCode(aLoc.getCityCode());
                poiItem.setCityName(aLoc.getCity());
                poiItem.setProvinceName(aLoc.getProvince());
                return poiItem;
            } catch (Exception e) {
                // Exceptions from any getter or setter are printed and fall through to the null
                // return below.
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PoiItem toPoiItem(RegeocodeResult result) {
        if (result != null) {
            try {
                String description = result.getRegeocodeAddress().getBuilding();
                if (TextUtils.isEmpty(description)) {
                    description = result.getRegeocodeAddress().getNeighborhood();
                }
                if (TextUtils.isEmpty(description)) {
                    description = result.getRegeocodeAddress().getTownship();
                }
                if (TextUtils.isEmpty(description)) {
                    description = "[位置]";
                }
                // Unlike the location overload, the id is the building name, the point is the one
                // that was queried rather than a returned fix, and the formatted address becomes
                // the snippet.
                PoiItem poiItem = new PoiItem(result.getRegeocodeAddress().getBuilding(), result.getRegeocodeQuery().getPoint(), description, result.getRegeocodeAddress().getFormatAddress());
                poiItem.setAdCode(result.getRegeocodeAddress().getAdCode());
                poiItem.setAdName(result.getRegeocodeAddress().getDistrict());
                // The first business area is used when the list has one; otherwise it stays unset.
                if (!result.getRegeocodeAddress().getBusinessAreas().isEmpty()) {
                    poiItem.setBusinessArea(result.getRegeocodeAddress().getBusinessAreas().get(0).getName());
                }
                poiItem.setCityCode(result.getRegeocodeAddress().getCityCode());
                poiItem.setCityName(result.getRegeocodeAddress().getCity());
                poiItem.setProvinceName(result.getRegeocodeAddress().getProvince());
                return poiItem;
            } catch (Exception e) {
                // A missing regeocode address or query surfaces here as a NullPointerException,
                // and the method returns null.
                e.printStackTrace();
            }
        }
        return null;

    }
}
