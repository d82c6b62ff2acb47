/*
 * Hosts two department lists, one for cities and counties and one for bureaus, in a ViewPager
 * whose swiping is turned off and which is switched by two tab buttons. initView styles the city
 * tab as selected and requests the department types with the stored askkey. Only when that reply
 * arrives are the two fragments built, given their arguments and attached through the inner
 * adapter. The reply's first two entries supply the name and id for the city tab and the bureau
 * tab. Tapping a tab changes the page and swaps the red and white colours of the two tabs.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.DepTypeEntity;
import com.drabetro.cloud.askpoliticsaccount.view.NoSildeViewpager;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppManager;
import com.cmstopcloud.librarys.utils.XmlUtils;

import app.adapter.BaseFragmentPagerAdapter;
import app.cloud.core.ask.fragment.BureFragment;
import app.cloud.core.ask.fragment.CityDepListFragment;

import java.util.ArrayList;

/**
 * 问政公用部门列表类
 */
public class DepartmentListActivity extends BaseFragmentActivity {

    /**
     * Stays null until the department-type reply arrives; the pager adapter reads it for its count
     * and items.
     */
    private ArrayList<Fragment> fragments;
    private TitleView titleView;
    private TextView titleLeft;
    private TextView cityTab;
    private TextView bureauTab;
    private NoSildeViewpager viewPager;
    private OpenCmsClient deptTypeRequest;
    /**
     * Type ids and names taken from the reply's first and second entries and passed to the
     * matching fragment.
     */
    private int cityId;
    private int bureauId;
    private String cityName;
    private String bureauName;
    private LinearLayout rootLayout;
    /**
     * Passed under the key "type" to both fragments.
     */
    private MenuChildEntity menuEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.ask_depart_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read from the "itemEntity" extra; getSerializableExtra gives null when the extra is
        // absent.
        menuEntity = (MenuChildEntity) getIntent().getSerializableExtra("itemEntity");

    }

    @Override
    protected void initView() {
        rootLayout = (LinearLayout) findView(R.id.dep_ll);
        viewPager = (NoSildeViewpager) findView(R.id.dep_list_vp);
        cityTab = (TextView) findView(R.id.cities_counties);
        bureauTab = (TextView) findView(R.id.bureau);

        titleView = (TitleView) findView(R.id.title_view);
        titleLeft = (TextView) titleView.findViewById(R.id.title_left);
        // A tap on the left title button reaches onClick, which finishes this activity through
        // AppManager.
        titleLeft.setOnClickListener(this);
        titleView.setTitle("部门列表");

        cityTab.setOnClickListener(this);
        bureauTab.setOnClickListener(this);
        // Starts in the city-selected state: white text on a #DA5857 fill for the city tab, dark
        // text on white for the bureau tab. The casts need both tab backgrounds to be
        // GradientDrawable shapes.
        cityTab.setTextColor(Color.parseColor("#ffffff"));
        bureauTab.setTextColor(Color.parseColor("#333333"));
        GradientDrawable cityFrame = (GradientDrawable) cityTab.getBackground();
        DrawableUtils.setSolidColor(cityFrame, Color.parseColor("#DA5857"));
        GradientDrawable bureauFrame = (GradientDrawable) bureauTab.getBackground();
        DrawableUtils.setSolidColor(bureauFrame, Color.parseColor("#ffffff"));

        // The stored askkey, or an empty string if none was saved, is sent as the request token.
        String askKey = XmlUtils.getInstance(activity).getKeyStringValue("askkey", "");
        loadDeptTypes(askKey);
    }

    @Override
    protected void afterViewInit() {

    }

    /**
     * 问政部门类型列表
     */
    private void loadDeptTypes(String token) {
        // Loads the department types and builds the pager from them; nothing is shown until this
        // reply arrives.
        deptTypeRequest = CTMediaCloudRequest.getInstance().requestDepTypelist(token,
                DepTypeEntity.class, new CmsSubscriber<DepTypeEntity>(activity) {
                    @Override
                    public void onSuccess(DepTypeEntity data) {
                        if (data != null) {
                            // The app list needs at least two entries: index 0 feeds the city tab
                            // and index 1 the bureau tab, and a shorter list would throw here.
                            DepTypeEntity cityEntity = data.app.get(0);
                            cityName = cityEntity.deptype_name;
                            cityTab.setText(cityName);
                            cityId = cityEntity.deptype;

                            DepTypeEntity bureauEntity = data.app.get(1);
                            bureauName = bureauEntity.deptype_name;
                            bureauTab.setText(bureauName);
                            bureauId = bureauEntity.deptype;
                            fragments = new ArrayList<Fragment>();
                            CityDepListFragment cityDepFragment = new CityDepListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("type", menuEntity);
                            // The city fragment gets its id and name under "OneCityID" and
                            // "OneCityName", and the bureau fragment gets them under "buerid" and
                            // "bur_name".
                            bundle.putSerializable("OneCityID",cityId);
                            bundle.putSerializable("OneCityName",cityName);
                            cityDepFragment.setArguments(bundle);
                            fragments.add(cityDepFragment);
                            BureFragment bureauFragment = new BureFragment();
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("type", menuEntity);
                            bundle1.putSerializable("buerid", bureauId);
                            bundle1.putSerializable("bur_name", bureauName);
                            bureauFragment.setArguments(bundle1);
                            fragments.add(bureauFragment);
                            //禁止手势滑动
                            viewPager.setPagingEnabled(false);
                            // The adapter is created only after fragments is filled, because
                            // getCount and getItem read that list.
                            DepartmentPagerAdapter adapter = new DepartmentPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(0);
                        }
                    }

                    // A failure does nothing, so the pager is left without an adapter and the tabs
                    // keep their layout text.
                    @Override
                    public void onFailure(String msg) {

                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Each tab tap moves the pager to its page and swaps text and fill colours, so the
        // selected tab is always white on #DA5857.
        switch (v.getId()) {
            case R.id.cities_counties:
                viewPager.setCurrentItem(0);
                cityTab.setTextColor(Color.parseColor("#ffffff"));
                bureauTab.setTextColor(Color.parseColor("#333333"));
                GradientDrawable cityFrame = (GradientDrawable) cityTab.getBackground();
                DrawableUtils.setSolidColor(cityFrame, Color.parseColor("#DA5857"));
                GradientDrawable bureauFrame = (GradientDrawable) bureauTab.getBackground();
                DrawableUtils.setSolidColor(bureauFrame, Color.parseColor("#ffffff"));
                break;
            case R.id.bureau:
                viewPager.setCurrentItem(1);
                cityTab.setTextColor(Color.parseColor("#333333"));
                bureauTab.setTextColor(Color.parseColor("#ffffff"));
                GradientDrawable bureaueFrame = (GradientDrawable) bureauTab.getBackground();
                DrawableUtils.setSolidColor(bureaueFrame, Color.parseColor("#DA5857"));
                GradientDrawable cityeFrame = (GradientDrawable) cityTab.getBackground();
                DrawableUtils.setSolidColor(cityeFrame, Color.parseColor("#ffffff"));
                break;
            case R.id.title_left:
                AppManager.getAppManager().finishActivity(DepartmentListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the two fragments built in loadDeptTypes; it is only created after that list exists.
     */
    private class DepartmentPagerAdapter extends BaseFragmentPagerAdapter {

        public DepartmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Cancels the type request if it is still running and also asks AppManager to finish this
     * activity class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(deptTypeRequest);
        AppManager.getAppManager().finishActivity(DepartmentListActivity.class);
    }
}
