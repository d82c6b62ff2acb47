package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

/** The device's last known location, found through the Tencent location service. */
public class LocationUtils implements TencentLocationListener {
    private static LocationUtils instance;
    private TencentLocation location;
    private LocationChangedListener listener;

    private LocationUtils() {
    }

    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /** The last location found, or null when none has been found yet. */
    public TencentLocation getLocation() {
        return location;
    }

    public void setOnLocationChangedListener(LocationChangedListener listener) {
        this.listener = listener;
    }

    /** Asks the location service for one fresh location; the listener hears of it (null when none was found). */
    public void location(Activity activity) {
        TencentLocationManager.getInstance(activity.getApplicationContext())
                .requestSingleFreshLocation(null, this, Looper.getMainLooper());
    }

    /** The area of the last location as the server expects it, "city,district"; empty when unknown. */
    public String getAreas() {
        if (location == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{location.getCity(), location.getDistrict()}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        TencentLocation found = error == 0 ? tencentLocation : null;
        if (found != null) {
            location = found;
        }
        if (listener != null) {
            listener.locationChanged(found);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    public interface LocationChangedListener {
        void locationChanged(TencentLocation location);
    }
}
