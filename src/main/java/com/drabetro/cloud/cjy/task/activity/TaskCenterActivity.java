/*
 * Shows the member's points, sign-in info, and novice and daily task lists, each filled by its own
 * request. loadData starts all of these requests; it runs on first display and again after a
 * successful login. The login event arrives through EventBus on afterLogin, which is registered in
 * initData and unregistered in onDestroy. The do-tasks button posts an empty TaskEntity on the bus
 * and closes this screen.
 */
package com.drabetro.cloud.cjy.task.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.task.entity.SignInfoEntity;
import com.drabetro.cloud.cjy.task.entity.TaskEntity;
import com.drabetro.cloud.cjy.task.entity.TaskListEntity;
import com.drabetro.cloud.cjy.task.view.GradeTaskView;
import com.drabetro.cloud.cjy.task.view.MineSignView;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 任务中心：我的积分、每日签到、新手任务与日常任务。
 * “去完成任务”发出 TaskEntity，“我的”与“我的等级”页随之关闭，回到首页去做任务。
 */
public class TaskCenterActivity extends BaseActivity {
    private TextView integralText;
    private MineSignView signView;
    private GradeTaskView noviceTaskView;
    private GradeTaskView dailyTaskView;

    @Override
    protected int getLayoutId() {
        return R.layout.task_center_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers afterLogin by name as the handler for LoginAccountEntity events, so renaming
        // that method breaks the subscription.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.task_center_title_view);
        titleView.setTitle("任务中心");
        integralText = findView(R.id.task_center_integral);
        signView = findView(R.id.task_center_sign_view);
        noviceTaskView = findView(R.id.task_center_novice_tasks);
        dailyTaskView = findView(R.id.task_center_daily_tasks);
        findView(R.id.task_center_do_tasks).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Not being logged in does not stop the loading below; afterLogin loads everything again
        // once login succeeds.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
        }
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.task_center_do_tasks) {
            EventBus.getDefault().post(new TaskEntity());
            finish();
        }
    }

    public void afterLogin(LoginAccountEntity entity) {
        // A failed login leaves the screen as it is.
        if (entity.isSuccess) {
            loadData();
        }
    }

    private void loadData() {
        String memberId = AccountUtils.getMemberId(this);
        // Shows 0 points first, so a skipped, failed or empty points request still leaves a value
        // on screen.
        integralText.setText(getString(R.string.my_integral, "0"));
        // Points are requested only for a logged-in member; sign-in info and tasks are requested
        // either way.
        if (AccountUtils.isLogin(this)) {
            CTMediaCloudRequest.getInstance().requestMemberIntegral(memberId, GoodsDetailEntityData.class,
                    new CmsSubscriber<GoodsDetailEntityData>(this) {
                        @Override
                        public void onSuccess(GoodsDetailEntityData data) {
                            // A null response keeps the 0 set above.
                            if (data != null) {
                                integralText.setText(getString(R.string.my_integral, data.getCredits()));
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
        }
        CTMediaCloudRequest.getInstance().requestSignInfo(memberId, SignInfoEntity.class,
                new CmsSubscriber<SignInfoEntity>(this) {
                    @Override
                    public void onSuccess(SignInfoEntity data) {
                        signView.setSignInfo(data);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        // The two lists load independently, so either may arrive first.
        loadTasks(memberId, 1, noviceTaskView, getString(R.string.novice_task));
        loadTasks(memberId, 2, dailyTaskView, getString(R.string.daily_task));
    }

    /**
     * @param type 1 新手任务，2 日常任务
     */
    private void loadTasks(String memberId, final int type, final GradeTaskView taskView, final String title) {
        CTMediaCloudRequest.getInstance().requestTask(memberId, type, TaskListEntity.class,
                new CmsSubscriber<TaskListEntity>(this) {
                    @Override
                    public void onSuccess(TaskListEntity data) {
                        // A missing body or a missing list is handled as an empty one.
                        List<TaskEntity> list = data == null ? null : data.getList();
                        if (list == null || list.isEmpty()) {
                            // With no tasks, the novice section disappears, while the daily
                            // section shows its completed state instead.
                            if (type == 1) {
                                taskView.setVisibility(View.GONE);
                            } else {
                                taskView.showCompleted();
                            }
                            return;
                        }
                        // Made visible again because an earlier load or failure may have hidden
                        // it.
                        taskView.setVisibility(View.VISIBLE);
                        taskView.setTasks(title, list);
                        // When the view reports every task done, its completed state is shown as
                        // well.
                        if (taskView.isAllCompleted()) {
                            taskView.showCompleted();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed request hides the section whichever type it is.
                        taskView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops holding and calling this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
