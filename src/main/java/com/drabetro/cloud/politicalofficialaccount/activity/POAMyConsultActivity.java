/*
 * Reuses the parent's two-tab paged screen with its own layout, title and view ids, and fills the
 * pages with an open-consultation list and a closed-consultation list.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.officialaccount.activity.PlatformQaHomeActivity;

import app.poa.fragment.ClosedConsultListFragment;
import app.poa.fragment.OpenConsultListFragment;

/**
 * 我的咨询（“我的”页登录后进入）：两页，处理中的咨询和已办结的咨询。
 * 两个页签加翻页同号的问答 PlatformQaHomeActivity，只换布局、标题和页。
 */
public class POAMyConsultActivity extends PlatformQaHomeActivity {

    public POAMyConsultActivity() {
        layoutId = R.layout.poa_my_consult_activity;
        title = "我的咨询";
        firstTabId = R.id.poa_consult_open_tab;
        secondTabId = R.id.poa_consult_closed_tab;
        pagerId = R.id.poa_consult_pager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: the open list is added first and the closed list second, matching the
        // first and second tab ids set in the constructor.
        fragments.add(new OpenConsultListFragment());
        fragments.add(new ClosedConsultListFragment());
    }
}
