/*
 * Loads the consult department list, picks the entry whose id matches the groupid extra, and shows
 * an AskQuestionFragment for it. loadingView reports loading, failure with retry, or no data;
 * groupRequest is kept so onDestroy can cancel it; once shown, questionFragment gets first chance
 * at the back key.
 */
package com.drabetro.cloud.consult.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentListDataEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.ask.deptselect.AskQuestionFragment;

/**
 * 向某个部门咨询：咨询详情里点一个答复部门（extra groupid）打开。先在咨询部门中找到这个部门，
 * 再给出咨询的几步（选部门、填写、提交），部门已选好。
 */
public class ConsultTwoDepartmentActivity extends BaseFragmentActivity {
    private String groupId;
    private TitleView titleView;
    private LoadingView loadingView;
    private AskQuestionFragment questionFragment;
    private OpenCmsClient groupRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_two_department_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // May be null when the extra is missing; no department then matches, and the no-data state
        // is shown.
        groupId = getIntent().getStringExtra("groupid");
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.setTitle(getString(R.string.put_question_label));
        loadingView = findView(R.id.consult_loading_view);
        // A tap on the failed state runs the same load again.
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadDepartment();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadDepartment();
    }

    /**
     * Uses loadingView, so initView must have run first. Each call replaces groupRequest, so only
     * the latest request is kept for cancelling.
     */
    private void loadDepartment() {
        loadingView.startLoading();
        groupRequest = CTMediaCloudRequest.getInstance().requestConsultGroupList(0, 0, 0,
                ConsultDepartmentListDataEntity.class, new CmsSubscriber<ConsultDepartmentListDataEntity>(this) {
                    @Override
                    public void onSuccess(ConsultDepartmentListDataEntity data) {
                        ConsultDepartmentEntity department = null;
                        if (data != null && data.getLists() != null) {
                            for (ConsultDepartmentEntity entity : data.getLists()) {
                                // The int id is compared as text: id 12 matches "12" but not
                                // "012". The loop does not stop at a match, so with duplicate ids
                                // the last one wins.
                                if (String.valueOf(entity.getId()).equals(groupId)) {
                                    department = entity;
                                }
                            }
                        }
                        if (department == null) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.stopLoading();
                        showAskPages(department);
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    private void showAskPages(ConsultDepartmentEntity department) {
        titleView.setTitle(department.getName());
        questionFragment = new AskQuestionFragment();
        Bundle bundle = new Bundle();
        // The department is passed whole through the Bundle, which needs ConsultDepartmentEntity
        // to be Serializable.
        bundle.putSerializable("entity", department);
        questionFragment.setArguments(bundle);
        // replace rather than add, so a later successful load swaps in a new fragment instead of
        // stacking another one.
        getSupportFragmentManager().beginTransaction().replace(R.id.consult_container, questionFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the fragment first; the activity handles the key only when the fragment
        // returns false or before any fragment exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && questionFragment != null && questionFragment.handleBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No view here registers this activity as its click listener, so it stays empty.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(groupRequest);
    }
}
