/*
 * Reuses the inherited pick list for accounts in the device's located area. Parent setup runs
 * first, so the empty type id, area tag and title below replace whatever it set.
 */
package com.drabetro.cloud.changjiangahao.activity;

import android.os.Bundle;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.LocationUtils;

/**
 * 长江号“同城”：所在地区（定位得到的“市,区”）的号。
 */
public class JcwSameCityAcitivity extends JCWPickListActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        typeId = "";
        tag = LocationUtils.getInstance().getAreas();
        title = getString(R.string.jcw_same_city);
    }
}
