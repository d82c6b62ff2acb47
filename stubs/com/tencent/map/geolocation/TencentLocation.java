// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocation), which no registry
// serves: one location fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    String getNation();

    String getCity();

    String getDistrict();

    String getAddress();
}
