/*
 * Lets the user choose between a classic theme and the themes from the start-up config that are
 * marked for sync, shown in a two-column grid. The saved theme is read from SharePreferenceHelper,
 * and a null value means classic is active. The classic check mark and the grid selection exclude
 * each other: picking a grid theme unchecks classic and hands that theme to AppData to download
 * its resources. Picking classic clears the stored theme and the grid selection.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.views.TitleView;
import com.vivo.push.R;

import app.adapter.ThemeStyleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThemeSettingActivity extends BaseActivity implements ThemeStyleAdapter.OnThemeSelectListener {
    private TitleView titleView;
    private ImageView classicChoose;
    private RecyclerView themesRecycler;
    private List<ThemeStyleEntity> themeList;
    private ThemeStyleEntity currentTheme;
    private ThemeStyleAdapter themeAdapter;
    private TextView defaultThemeText;


    private void setupThemeList() {
        // With no synced themes the grid gets no adapter, so themeAdapter stays null; onClick
        // checks for that.
        if (themeList == null || themeList.size() == 0) {
            return;
        }
        themesRecycler.setLayoutManager(new GridLayoutManager(ThemeSettingActivity.this, 2));
        themeAdapter = new ThemeStyleAdapter();
        themeAdapter.setListener(ThemeSettingActivity.this);
        themeAdapter.setSelectedTheme(currentTheme);
        themesRecycler.setAdapter(themeAdapter);
        themeAdapter.setData(ThemeSettingActivity.this, themeList);
    }

    @Override
    public void onThemeSelected(int position) {
        // The position indexes the same themeList that was given to the adapter.
        ThemeStyleEntity theme = themeList.get(position);
        themeAdapter.setSelectedTheme(theme);
        classicChoose.setSelected(false);
        AppData.getInstance().downloadThemeRes(this, theme);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == com.cj.yun.chibi.R.id.iv_choose_classic) {
            // Tapping classic while it is already selected does nothing.
            if (classicChoose.isSelected()) {
                return;
            }
            classicChoose.setSelected(true);
            // Storing null marks classic as current, matching the currentTheme == null check in
            // afterViewInit.
            SharePreferenceHelper.setCurrentTheme(this, null);
            if (themeAdapter != null) {
                themeAdapter.setSelectedTheme(null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return com.cj.yun.chibi.R.layout.activity_theme_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps only themes with is_sync equal to 1; e.g. four configured themes, two of them with
        // is_sync 1, give a themeList of two. If the config list is null or empty, themeList stays
        // null.
        List<ThemeStyleEntity> themestylelist = AppData.getInstance().getSplashStartEntity(this).getConfig().getGlobal().getThemestylelist();
        if (themestylelist != null && themestylelist.size() > 0) {
            themeList = new ArrayList<>();
            for (int i = 0; i < themestylelist.size(); i++) {
                ThemeStyleEntity theme = themestylelist.get(i);
                if (theme.getIs_sync() == 1) {
                    themeList.add(theme);
                }
            }
        }
        currentTheme = SharePreferenceHelper.getCurrentTheme(this);
    }

    @Override
    protected void initView() {
        titleView = findView(com.cj.yun.chibi.R.id.titleView);
        classicChoose = findView(com.cj.yun.chibi.R.id.iv_choose_classic);
        themesRecycler = findView(com.cj.yun.chibi.R.id.recycler_themes);
        defaultThemeText = findView(com.cj.yun.chibi.R.id.tv_default_theme);
        classicChoose.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Label is the app name, a dash, then the theme name from the config's display style.
        defaultThemeText.setText(getString(R.string.app_name) + "-" + AppData.getInstance().getSplashStartEntity(this).getDisplay().getStyle().getTheme().getName());
        titleView.setTitleRes(com.cj.yun.chibi.R.string.theme_setting);
        // Relies on currentTheme from initData being loaded before this runs; classic starts
        // checked only when no theme is saved.
        classicChoose.setSelected(currentTheme == null);

        setupThemeList();
    }
}
