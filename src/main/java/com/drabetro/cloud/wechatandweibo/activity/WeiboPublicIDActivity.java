/*
 * Shows one account's content. It reads the "id", "type" and "title" extras, puts the title in the
 * title bar, and adds a list fragment chosen by type into public_id_content, passing it the id.
 */
package com.drabetro.cloud.wechatandweibo.activity;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.TitleView;

import app.ralrofen.fragment.WeChatListFragment;
import app.ralrofen.fragment.WeiBoListFragment;

/**
 * 一个微博号（type 0）或微信公众号（type 1）的主页：标题为号的名称（title），下面是这个号（id）的内容列表。
 */
public class WeiboPublicIDActivity extends BaseActivity {
    private String id;
    private int type;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo_public_id;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // May be null when the extra is absent; it is handed to the fragment unchanged.
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.public_id_title_view);
        titleView.setTitle(title);
    }

    @Override
    protected void afterViewInit() {
        // After recreation the fragment manager restores the fragment added earlier, so adding
        // another one here would stack a second list.
        if (savedInstanceState != null) {
            return;
        }
        BaseFragment fragment;
        // Only type 1 gets WeChatListFragment; 0 or any other value gets WeiBoListFragment.
        if (type == 1) {
            WeChatListFragment weChatList = new WeChatListFragment();
            weChatList.setWeChatId(id);
            fragment = weChatList;
        } else {
            WeiBoListFragment weiBoList = new WeiBoListFragment();
            weiBoList.setWeiBoId(id);
            fragment = weiBoList;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.public_id_content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
    }
}
