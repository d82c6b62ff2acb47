/*
 * Changes only the data source of CommonNewsFragment. Each page asks for local news with the
 * current location's coordinates, and the replies go to the same showData and showFailure.
 */
package com.drabetro.cloud.fragments;

import com.drabetro.cloud.entities.MenuListEntity;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.tencent.map.geolocation.TencentLocation;

import app.misc.ContentRequester;

/**
 * 类型为 lbs 的本地栏目：按当前位置取本地内容列表（没有定位时由服务端给默认地区），其余见 {@link CommonNewsFragment}。
 */
public class LbsFragment extends CommonNewsFragment {

    @Override
    protected void loadData() {
        // Read again for every page, so later pages may use a newer location than the first.
        TencentLocation location = LocationUtils.getInstance().getLocation();
        // Without a location, both coordinates are sent as null.
        String longitude = location == null ? null : Double.toString(location.getLongitude());
        String latitude = location == null ? null : Double.toString(location.getLatitude());
        ContentRequester.getInstance().loadLocalNewsList(currentActivity, menuEntity, pageIndex, pageSize, "", longitude, latitude,
                new ContentRequester.DataCallback<MenuListEntity>() {
                    @Override
                    public void onSuccess(MenuListEntity data) {
                        showData(data);
                    }

                    @Override
                    public void onError(String msg) {
                        showFailure();
                    }
                });
    }
}
