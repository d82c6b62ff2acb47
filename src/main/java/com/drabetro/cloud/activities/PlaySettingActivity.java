/*
 * One switch edits the mute flag that SharePreferenceHelper stores for the sketch module. initView
 * shows the stored value and writes each change straight back, so there is no separate save step.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.views.TitleView;

/**
 * 播放设置：列表中的视频是否静音播放
 */
public class PlaySettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.play_setting_title_view);
        titleView.setTitle("播放设置");
        Switch muteSwitch = findView(R.id.play_setting_mute_switch);
        // Set before the listener is attached, so loading the stored value does not trigger a
        // write.
        muteSwitch.setChecked(SharePreferenceHelper.getSketchModuleMute(this));
        muteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every toggle; getSketchModuleMute returns the new value without this
                // screen returning a result.
                SharePreferenceHelper.setSketchModuleMute(PlaySettingActivity.this, isChecked);
            }
        });
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
