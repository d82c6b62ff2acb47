/*
 * Shows an address and its coordinates, read from the intent, under a "位置" title, with a notice in
 * place of a map.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

import java.util.Locale;

/**
 * 网页请求查看的位置（JS 的 locationMap）：显示地址与经纬度；地图服务不在本应用中，不显示地图。
 */
public class NavMapActivity extends BaseActivity {
    private double latitude;
    private double longitude;
    private String address;
    private TitleView titleView;
    private TextView addressView;
    private TextView locationView;
    private TextView tipView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nav_map;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Missing coordinates default to 0.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        address = getIntent().getStringExtra("address");
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        addressView = (TextView) findView(R.id.tv_address);
        locationView = (TextView) findView(R.id.tv_location);
        tipView = (TextView) findView(R.id.tv_map_tip);
    }

    @Override
    protected void afterViewInit() {
        titleView.setTitle("位置");
        addressView.setText(address);
        // Locale.US keeps a dot as the decimal separator, so latitude 30.5 and longitude 114.25
        // print as "30.500000, 114.250000".
        locationView.setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        tipView.setText("地图服务不可用");
    }

    @Override
    public void onClick(View v) {

    }
}
