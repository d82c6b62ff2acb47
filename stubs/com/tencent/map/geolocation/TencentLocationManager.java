// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocationManager), which no
// registry serves. There is no location service in this build: a request is answered, on the listener's
// looper, with an empty location and the SDK's "unknown error" code, so no position is ever reported.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TencentLocationManager {
    public static final int ERROR_UNKNOWN = 404;
    private static final String NO_SERVICE = "Tencent location service is not available";
    private static TencentLocationManager instance;

    private final Set<TencentLocationListener> listeners = new HashSet<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Asks for one fix; returns 0 (request accepted), the listener then hears ERROR_UNKNOWN. */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener,
                                          Looper looper) {
        listeners.add(listener);
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> {
            if (listeners.remove(listener)) {
                listener.onLocationChanged(new NoLocation(), ERROR_UNKNOWN, NO_SERVICE);
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    // What the SDK hands over with an error: no position, no address
    private static class NoLocation implements TencentLocation {
        @Override
        public double getLatitude() {
            return 0;
        }

        @Override
        public double getLongitude() {
            return 0;
        }

        @Override
        public String getNation() {
            return "";
        }

        @Override
        public String getCity() {
            return "";
        }

        @Override
        public String getDistrict() {
            return "";
        }

        @Override
        public String getAddress() {
            return "";
        }
    }
}
