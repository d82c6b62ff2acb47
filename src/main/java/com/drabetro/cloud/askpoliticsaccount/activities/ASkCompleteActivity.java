/*
 * Confirmation screen shown after a question is put, offering a return either to the home activity
 * or to the previous screen. Both buttons end in finish(), which is overridden to post an
 * EBAskEntity on the default EventBus, so each exit through finish notifies subscribers. The title
 * back button always opens HomeAppFiveActivity with the "ask" extra. The back-to-consult button
 * does so only when the "weizhen" extra equals "weizhen"; otherwise it just closes.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.entity.EBAskEntity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.mob.MobSDK;

import de.greenrobot.event.EventBus;

public class ASkCompleteActivity extends BaseActivity {
    private TextView tv_back_to_consult;
    private String weizhen;

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitleRes(R.string.put_question_label);
        ((View) titleView.findViewById(R.id.title_left)).setOnClickListener(this);
        tv_back_to_consult = (TextView) findViewById(R.id.back_to_consult);
        tv_back_to_consult.setOnClickListener(this);
        // Writes the "askstatement" preference key as soon as the view is set up, before any
        // button is pressed.
        XmlUtils.getInstance(activity).saveKey("askstatement", "askstatement");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults to an empty string when the extra is absent, which leaves back-to-consult on
        // its plain-close path.
        weizhen = getIntent().getStringExtra("weizhen") != null ? getIntent().getStringExtra("weizhen") : "";
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_complet_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                Intent intent3 = new Intent(this, HomeAppFiveActivity.class);
                intent3.putExtra("ask", "ask");
                startActivity(intent3);
                finish();
                // The transition animation is applied after finish, using the context from MobSDK.
                AnimationUtil.setActivityAnimation(MobSDK.getContext(), 1);
                break;
            case R.id.back_to_consult:

                if ("weizhen".equals(weizhen)) {
                    Intent intent = new Intent(this, HomeAppFiveActivity.class);
                    intent.putExtra("ask", "ask");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The event is posted after super.finish, on every call to finish from either button path.
        EBAskEntity isSuccess = new EBAskEntity();
        EventBus.getDefault().post(isSuccess);
    }
}
