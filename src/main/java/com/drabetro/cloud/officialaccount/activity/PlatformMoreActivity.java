/*
 * Reuses the parent pick-list screen and changes only its inputs: an empty type filter, plus a
 * keyword and a search title when the intent carries fromSearch.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.changjiangahao.activity.JCWPickListActivity;

/**
 * 更多号：全部号的列表；从搜索进来（fromSearch）时是名称含关键字（keyword）的号。
 * 列表、关注和进入号主页同长江号列表。
 */
public class PlatformMoreActivity extends JCWPickListActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The fields below are set after the parent's setup, so they replace any values it gave
        // them.
        typeId = "";
        if (getIntent().getBooleanExtra("fromSearch", false)) {
            keyword = getIntent().getStringExtra("keyword");
            title = getString(R.string.platform_more_search_title);
        } else {
            title = getString(R.string.platform_more_title);
        }
    }
}
