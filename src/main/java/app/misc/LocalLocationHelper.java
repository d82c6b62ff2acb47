/*
 * Finds local news for a location-based menu. startLocationLookup picks the first child of type
 * "lbs" and asks for one fresh fix on the main looper, and onLocationChanged stores the
 * coordinates, stops updates and calls loadLocalNews for the first page of 20 items. When the
 * response carries a location, its area name is posted on the default EventBus in an
 * EBChangeLocalEntity. The fields carry state between these steps, so startLocationLookup must run
 * first.
 */
package app.misc;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drabetro.cloud.entities.EBChangeLocalEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.List;

import de.greenrobot.event.EventBus;

public class LocalLocationHelper implements TencentLocationListener {
    private MenuChildEntity menuChild;
    private Context context;
    private String longitude;
    private String latitude;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    private void loadLocalNews() {
        // Passing an empty menuid makes loadLocalNewsList send the stored longitude and latitude.
        // Errors are dropped, so a failed request posts no event.
        ContentRequester.getInstance().loadLocalNewsList(this.context, this.menuChild, 1, 20, "", this.longitude, this.latitude, new ContentRequester.DataCallback<MenuListEntity>() {
            public void onSuccess(MenuListEntity data) {
                if (data != null && data.getLocation() != null) {
                    EventBus.getDefault().post(new EBChangeLocalEntity(LocalLocationHelper.this.menuChild, data.getLocation().getAreaname(), false));
                }

            }

            public void onError(String message) {
            }
        });
    }

    public void startLocationLookup(Context context, List<MenuChildEntity> childList) {
        Log.d("LocalHelper", "init: ");
        this.context = context;

        // Only the first "lbs" child is used; if there is none, no location is requested and
        // nothing else happens.
        for (MenuChildEntity menuChildEntity : childList) {
            if ("lbs".equals(menuChildEntity.getType())) {
                this.menuChild = menuChildEntity;
                this.locationManager = TencentLocationManager.getInstance(context);
                this.locationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());
                break;
            }
        }

    }

    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        Log.d("LocalHelper", "onLocationChanged: " + tencentLocation.getLongitude() + "; " + tencentLocation.getLatitude());
        // Only code 0 counts as a fix; any other code leaves the fields unset and loads nothing.
        if (i == 0) {
            this.longitude = Double.toString(tencentLocation.getLongitude());
            this.latitude = Double.toString(tencentLocation.getLatitude());
            if (TextUtils.isEmpty(this.longitude) || TextUtils.isEmpty(this.latitude)) {
                TencentLocationRequest.copy(this.locationRequest, this.locationRequest);
            } else {
                // The listener is detached before the news load starts.
                this.locationManager.removeUpdates(this);
                this.loadLocalNews();
            }
        }

    }

    public void onStatusUpdate(String s, int i, String s1) {
        Log.d("LocalHelper", "onStatusUpdate: name = " + s + "; status = " + i + "; desc = " + s1);
    }
}
