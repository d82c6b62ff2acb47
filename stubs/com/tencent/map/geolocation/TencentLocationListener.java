// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocationListener), which no
// registry serves.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** A fix, or an error ({@code error} not 0, with {@code reason}). */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
