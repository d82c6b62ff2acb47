/*
 * Shows the departments of one category as a list and opens the inquiries addressed to a tapped
 * department. initData reads the category id and name from the arguments, initView wires the
 * loading view and the list adapter, and afterViewInit starts the first load. The retry button of
 * the loading view repeats the same load. A successful reply fills the adapter. A row click builds
 * the extras for DepAskListActivity from that row and the stored category. The pending request is
 * kept so that onDestroy can hand it to cancelApiRequest.
 */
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

import app.cms.ask.news.adapters.DepartAdapter;

/**
 * 部门列表（旧版两页式）的第一页：某一部门分类（如市直部门）下的部门，点一个看它收到的问政。
 * 参数 OneCityID 为分类编号，OneCityName 为分类名称。
 */
public class CityDepListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /** 分类编号、分类名称的参数名；BureFragment 换成委办局的 buerid、bur_name */
    String typeIdKey = "OneCityID", typeNameKey = "OneCityName";
    /**
     * Category id from the arguments; it stays 0 when there are no arguments or the key is absent,
     * and it is sent as is to the department request and as the deptypeID extra.
     */
    int deptType;
    String deptTypeName;
    private LoadingView loadingView;
    DepartAdapter adapter;
    /**
     * Handle of the latest department request; each retry overwrites it, so onDestroy only ever
     * sees the most recent one.
     */
    private OpenCmsClient listRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.city_dep_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            deptType = getArguments().getInt(typeIdKey, 0);
            deptTypeName = getArguments().getString(typeNameKey, "");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.dep_list_loading_view);
        // Tapping the failed state reruns the whole load with the same category id.
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadDepartments();
            }
        });
        ListView listView = findView(R.id.dep_list_view);
        adapter = new DepartAdapter(currentActivity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadDepartments();
    }

    private void loadDepartments() {
        // startLoading runs first so the view shows progress until onSuccess or onFailure switches
        // it to data, no-data or failed.
        loadingView.startLoading();
        listRequest = CTMediaCloudRequest.getInstance().requestDeptlistbytype(deptType, DepartListEntity.class,
                new CmsSubscriber<DepartListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(DepartListEntity entity) {
                        // A null reply, a null app list and an empty one all count as no data, and
                        // in that case the adapter keeps whatever rows it already held.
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
        // The area extra has the form 0|id|id; for a dept_id of 12 it reads 0|12|12.
        intent.putExtra("area", "0|" + item.dept_id + "|" + item.dept_id);
        intent.putExtra("list_type", 2);
        intent.putExtra("deptypeNme", deptTypeName);
        intent.putExtra("dept_name", item.dept_name);
        intent.putExtra("dept_id", item.dept_id);
        intent.putExtra("proid", "0");
        // cityid repeats the department id as a string, while the dept_id extra carries it in its
        // own type.
        intent.putExtra("cityid", String.valueOf(item.dept_id));
        intent.putExtra("areaid", item.dtypeid);
        intent.putExtra("deptypeID", deptType);
        intent.putExtra("cityNmae", item.dept_name);
        intent.putExtra("areaName", item.dept_name);
        intent.putExtra("type", "deptlist");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the request held in listRequest is passed to cancelApiRequest; an earlier request
        // replaced by a retry is not.
        cancelApiRequest(listRequest);
    }
}
