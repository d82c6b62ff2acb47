/*
 * Lets the user pick one entry from a list passed in by the caller, and returns that entry with
 * setResult. The "city" extra selects the mode. initData reads every candidate list from the
 * intent; initView converts the list for the chosen mode into CityNeiEntity objects in items and
 * hands them to AreaAdapter. onItemClick reads items again by position, so items and the adapter
 * must hold the same entries in the same order.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.CountyEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.DepTypeEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.ProvinceEntity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import app.cms.ask.news.adapters.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市
 */
public class SelectAreaActivity extends BaseFragmentActivity implements OnAddPhotoListener {

    private TitleView titleView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PullToRefreshRecyclerView pullRefreshView;
    private AreaAdapter areaAdapter;
    private TextView cityLabel;
    /**
     * Backs both the adapter and onItemClick; it starts empty, and initView fills or replaces it.
     */
    private List<CityNeiEntity> items = new ArrayList<>();
    private List<CityNeiEntity> cityList;
    private List<CountyEntity> countyList;
    private List<ProvinceEntity> provinceList;
    private List<DepTypeEntity> deptypeList;
    /**
     * Mode from the "city" extra: "city", "area", "dep_type", "dep" or "pro" each choose which
     * passed list is shown.
     */
    private String type;
    private List<DepTypeEntity> deptList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the list for the current mode has to be present, because initView reads just the
        // branch that matches type.
        cityList = (List<CityNeiEntity>) getIntent().getSerializableExtra("city_list");
        countyList = (List<CountyEntity>) getIntent().getSerializableExtra("area_list");
        deptypeList = (List<DepTypeEntity>) getIntent().getSerializableExtra("dep_type_list");
        deptList = (List<DepTypeEntity>) getIntent().getSerializableExtra("dep");
        type = getIntent().getStringExtra("city");
        provinceList = (List<ProvinceEntity>) getIntent().getSerializableExtra("pro_list");
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        cityLabel = (TextView) findView(R.id.tv_city);

        pullRefreshView = (PullToRefreshRecyclerView) findView(R.id.public_platform);
        pullRefreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = pullRefreshView.getRefreshableView();
        areaAdapter = new AreaAdapter(this);
        areaAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(areaAdapter);

        if ("city".equals(type)) {
            titleView.setTitleResource(R.string.select_area);
            cityLabel.setText("地级市/州");
            // In "city" mode the caller's list is used directly, with no conversion or copy.
            items = cityList;
        } else if ("area".equals(type)) {
            titleView.setTitleResource(R.string.select_area);
            cityLabel.setText("区/县");
            // County entries are converted to CityNeiEntity with name and id, so the adapter and
            // click handler deal with a single type.
            for (int a = 0; a < countyList.size(); a++) {
                CityNeiEntity cityNeiEntity = new CityNeiEntity();
                CountyEntity entity = countyList.get(a);
                cityNeiEntity.name = entity.name;
                cityNeiEntity.id = entity.id;
                items.add(cityNeiEntity);
            }
        } else if ("dep_type".equals(type)) {
            titleView.setTitleResource(R.string.select_dep);
            cityLabel.setVisibility(View.GONE);
            // Type entries carry name and deptype; their id is not set.
            for (int a = 0; a < deptypeList.size(); a++) {
                CityNeiEntity cityNeiEntity = new CityNeiEntity();
                DepTypeEntity entity = deptypeList.get(a);
                cityNeiEntity.name = entity.deptype_name;
                cityNeiEntity.deptype = entity.deptype;
                items.add(cityNeiEntity);
            }
        } else if ("dep".equals(type)) {
            //所有部门
            titleView.setTitleResource(R.string.select_depa);
            cityLabel.setVisibility(View.GONE);
            // Department entries come from DepTypeEntity objects, with dept_name and dept_id
            // mapped to name and deptid.
            for (int a = 0; a < deptList.size(); a++) {
                CityNeiEntity cityNeiEntity = new CityNeiEntity();
                DepTypeEntity entity = deptList.get(a);
                cityNeiEntity.name = entity.dept_name;
                cityNeiEntity.deptid = entity.dept_id;
                items.add(cityNeiEntity);
            }
        } else if ("pro".equals(type)) {
            titleView.setTitleText("选择省份");
            cityLabel.setText("省/直辖市");
            for (int a = 0; a < provinceList.size(); a++) {
                CityNeiEntity cityNeiEntity = new CityNeiEntity();
                ProvinceEntity entity = provinceList.get(a);
                cityNeiEntity.name = entity.name;
                cityNeiEntity.id = entity.id;
                items.add(cityNeiEntity);
            }
        }
        // For a missing or unknown mode, items stays empty and the list shows nothing.
        areaAdapter.addData(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_select_area;
    }

    @Override
    public void onItemClick(int position, View view) {
        // All four fields are returned whatever the mode, but each mode fills only some of them,
        // so the caller should read only the fields its mode sets.
        String name = items.get(position).name;
        String id = items.get(position).id;
        int deptype = items.get(position).deptype;
        int deptid = items.get(position).deptid;
        Intent intent = new Intent();
        intent.putExtra("result", name);
        intent.putExtra("id", id);
        intent.putExtra("deptype", deptype);
        intent.putExtra("deptid", deptid);
        // In "dep_type" mode, the entry at position 1 also gets a "bure" extra; this matches
        // NewDepartmentListActivity, which treats the second type entry as the one used for
        // bureaus.
        if ("dep_type".equals(type) && position == 1) {
            intent.putExtra("bure", "bure");
        }
        // The choice goes back through the result intent, and the screen closes right away.
        setResult(RESULT_OK, intent);
        finish();
    }
}
