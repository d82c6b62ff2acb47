package app.cloud.core.ask.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.activities.DepAskListActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.BureausEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.DepartListEntity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.cms.ask.news.adapters.BureauAdapter;

/**
 * 部门列表（旧版两页式）的第二页：委办局，点一个看它收到的问政。
 * 参数 buerid 为委办局这一分类的编号，bur_name 为分类名称。
 */
public class BureFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private int bureauType;
    private String bureauTypeName;
    private LoadingView loadingView;
    private BureauAdapter adapter;
    private OpenCmsClient listRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.city_dep_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            bureauType = getArguments().getInt("buerid", 0);
            bureauTypeName = getArguments().getString("bur_name", "");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.dep_list_loading_view);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadBureaus();
            }
        });
        ListView listView = findView(R.id.dep_list_view);
        adapter = new BureauAdapter(currentActivity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadBureaus();
    }

    private void loadBureaus() {
        loadingView.startLoading();
        listRequest = CTMediaCloudRequest.getInstance().requestDeptlistbytype(bureauType, DepartListEntity.class,
                new CmsSubscriber<DepartListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(DepartListEntity entity) {
                        if (entity == null || entity.getApp() == null || entity.getApp().isEmpty()) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.stopLoading();
                        adapter.setData(currentActivity, entity.getApp());
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BureausEntity item = adapter.getItem(position);
        Intent intent = new Intent(currentActivity, DepAskListActivity.class);
        intent.putExtra("dept_id", item.dept_id);
        intent.putExtra("list_type", 1);
        intent.putExtra("dept_name", item.dept_name);
        intent.putExtra("area", item.area);
        intent.putExtra("deptypeNme", bureauTypeName);
        intent.putExtra("deptypeID", bureauType);
        intent.putExtra("cityNmae", "");
        intent.putExtra("areaName", "");
        intent.putExtra("type", "buredeptlist");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
    }
}
