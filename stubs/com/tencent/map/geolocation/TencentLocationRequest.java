// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocationRequest), which no
// registry serves: the options of a location request (the app sets none).
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    /** Copies the options of {@code src} into {@code dst} (there are none to copy); returns {@code dst}. */
    public static TencentLocationRequest copy(TencentLocationRequest dst, TencentLocationRequest src) {
        return dst;
    }
}
