/*
 * Shows a title bar and hosts one BrokeMediaFragment for a given content id. launch puts the id
 * and title into the intent. initData reads them back, initView puts the title on the title bar,
 * and afterViewInit adds the fragment with a BrokeMenuItem that carries only the id.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.views.TitleView;
import com.mobile.auth.R;

import app.norrilio.BrokeMediaFragment;

public class BrokeMoreActivity extends BaseFragmentActivity {

    private String contentId;
    private TitleView titleView;
    private String title;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. The extra
     * keys must match the ones read in initData.
     */
    public static void launch(Context context,String contentId,String title){
        Intent intent = new Intent(context, BrokeMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("contentId",contentId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // If the extras are missing, contentId and title stay null; the null title still goes to
        // setTitle, and the fragment gets an item with a null id.
        if (intent!=null){
            contentId = intent.getStringExtra("contentId");
            title = intent.getStringExtra("title");
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(com.cj.yun.chibi.R.id.title_view);
        titleView.setTitle(title);

    }

    @Override
    protected int getLayoutId() {
        return com.cj.yun.chibi.R.layout.aty_broke_more_layout;
    }

    @Override
    protected void afterViewInit() {
        // If the container already holds a fragment, for example one the fragment manager restored
        // after recreation, adding another would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        Fragment fragment = new BrokeMediaFragment();
        Bundle bundle = new Bundle();
        // Only the id is set. The fragment receives it under the "menuItem" key.
        BrokeMenuItem brokeMenuItem = new BrokeMenuItem();
        brokeMenuItem.setId(contentId);
        bundle.putSerializable("menuItem",brokeMenuItem);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container,fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {

    }
}
