// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocationManager), which no
// registry serves. It hands on to Android: a request is answered, on the listener's looper, with the device's
// newest last known location from LocationManager (when the app holds a location permission) and the place's
// names from Android's Geocoder where it has them (empty otherwise); with no fix, the listener hears an empty
// location and the SDK's "unknown error" code.
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TencentLocationManager {
    public static final int ERROR_OK = 0;
    public static final int ERROR_UNKNOWN = 404;
    private static final String NO_FIX = "no location fix on this device";
    private static TencentLocationManager instance;

    private final Context context;
    private final Set<TencentLocationListener> listeners = new HashSet<>();

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Asks for one fix; returns 0 (request accepted), the listener then hears the fix or ERROR_UNKNOWN. */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener,
                                          Looper looper) {
        // The request's options are ignored here, whereas the SDK uses them to decide what the fix
        // it returns holds.
        listeners.add(listener);
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        new Thread(() -> {
            Location fix = lastKnownLocation();
            TencentLocation location = fix == null ? new NoLocation() : new DeviceLocation(fix, addressOf(fix));
            handler.post(() -> {
                if (listeners.remove(listener)) {
                    listener.onLocationChanged(location, fix == null ? ERROR_UNKNOWN : ERROR_OK,
                            fix == null ? NO_FIX : "OK");
                }
            });
        }, "TencentLocation").start();
        // Always 0, even without permission or a fix, which reach the listener instead; the SDK
        // returns non-zero codes when it cannot start.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The newest last known location of the enabled providers, or null without permission or fix. */
    private Location lastKnownLocation() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // a provider the permission held does not cover
            }
        }
        return newest;
    }

    private Address addressOf(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // A fix from the device, named as far as the geocoder could
    private static class DeviceLocation implements TencentLocation {
        private final Location fix;
        private final Address address;

        DeviceLocation(Location fix, Address address) {
            this.fix = fix;
            this.address = address;
        }

        private static String orEmpty(String value) {
            return value == null ? "" : value;
        }

        @Override
        public double getLatitude() {
            return fix.getLatitude();
        }

        @Override
        public double getLongitude() {
            return fix.getLongitude();
        }

        @Override
        public String getNation() {
            return address == null ? "" : orEmpty(address.getCountryName());
        }

        @Override
        public String getCity() {
            return address == null ? "" : orEmpty(address.getLocality());
        }

        @Override
        public String getDistrict() {
            return address == null ? "" : orEmpty(address.getSubLocality());
        }

        @Override
        public String getAddress() {
            return address == null || address.getMaxAddressLineIndex() < 0 ? "" : orEmpty(address.getAddressLine(0));
        }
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
