/*
 * Hosts NewMyFragment in the layout's container, created with isFromActivity set to true, and
 * closes or rebuilds itself on EventBus events. initData registers the methods named completeTask
 * and changeFontSize for their event types. onDestroy unregisters the activity again.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.cjy.task.entity.TaskEntity;
import com.drabetro.cloud.entities.ChangeFontSizeEntity;
import com.drabetro.cloud.fragments.NewMyFragment;
import com.mobile.auth.R;

import app.misc.EventBusHelper;

public class MineActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusHelper.init(this, -1, true);
        // Registration looks up the handler by the method name given here, so renaming
        // completeTask or changeFontSize breaks delivery.
        de.greenrobot.event.EventBus.getDefault().register(this, "completeTask", TaskEntity.class);
        de.greenrobot.event.EventBus.getDefault().register(this, "changeFontSize", ChangeFontSizeEntity.class);
    }

    @Override
    protected int getLayoutId() {
        return com.cj.yun.chibi.R.layout.aty_mine;
    }

    @Override
    protected void afterViewInit() {
        NewMyFragment newMyFragment = new NewMyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromActivity",true);
        newMyFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, newMyFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Keep stops code shrinking from renaming or removing this method, which EventBus finds only
     * by its name.
     */
    @Keep
    public void completeTask(TaskEntity entity) {
        finish();
    }

    @Keep
    public void changeFontSize(ChangeFontSizeEntity entity) {
        recreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to the finished activity and
        // calling it later.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
