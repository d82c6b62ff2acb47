/*
 * Shows a two-pane department browser: a left list of department types and a right list of the
 * departments of the selected type. afterViewInit calls loadDepTypes with a key read from
 * preferences. On success, saveDepTypes fills the type list and records the first two types, and
 * loadDepartments fetches the first type's departments, which showDepartments puts on the right
 * list. Both lists share one click handler, onItemClick, which tells them apart by adapter class.
 * A type click reloads the right list, and a department click opens DepAskListActivity with extras
 * built from the department and the stored type.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.BureausEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.DepTypeEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.DepartListEntity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.mob.MobSDK;

import app.cms.ask.news.adapters.BureauAdapter;
import app.cms.ask.news.adapters.DepTypeAdapter;
import app.cms.ask.news.adapters.DepartAdapter;

import java.util.List;

public class NewDepartmentListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private MenuChildEntity menuItem;
    private TitleView titleView;
    private LoadingView loadingView;
    private DepTypeAdapter typeAdapter;
    private LoadingView platformTypeLoadingView;
    private ListView typeListView;
    private PullToRefreshListView pullRefreshListView;
    private ListView contentListView;
    private DepartAdapter contentAdapter;
    private BureauAdapter bureauAdapter;
    private String memberId;
    /**
     * Id of the type currently selected on the left; saveDepTypes presets it to the first entry
     * and each type click overwrites it, and it is passed as "deptypeID" when a department is
     * opened.
     */
    private int firstDeptype;
    /**
     * Id of the second type entry, recorded once by saveDepTypes; only the BureauAdapter branch of
     * onItemClick reads it and its name.
     */
    private int secondDeptype;
    private String firstDeptypeName;
    private String secondDeptypeName;
    private List<BureausEntity> bureaus;
    private String areaId = "0";
    private String cityId = "0";
    /**
     * provinceId is never reassigned in this class, so department clicks always send "0" as
     * "proid" and as the first segment of "area".
     */
    private String provinceId = "0";

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void afterViewInit() {
        // The type request is keyed by the string stored under "askkey" in preferences, or an
        // empty string when nothing is stored.
        loadDepTypes(XmlUtils.getInstance(activity).getKeyStringValue("askkey", ""));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuItem = (MenuChildEntity) getIntent().getSerializableExtra("itemEntity");
        memberId = AccountUtils.getMemberId(this);
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitleText("部门列表");
        platformTypeLoadingView = (LoadingView) findView(R.id.platform_type_loading_view);
        loadingView = (LoadingView) findView(R.id.loading_view);

        /*
          左侧类型
         */
        typeAdapter = new DepTypeAdapter(activity);
        typeListView = (ListView) findView(R.id.lv_platform_type);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(this);
        /*
          右侧内容
         */
        pullRefreshListView = (PullToRefreshListView) findView(R.id.lv_platform_content);
        // Pull-to-refresh is turned off; the right list only changes when a type is clicked.
        pullRefreshListView.setPullRefreshEnabled(false);
        // Adapters and clicks go to the inner ListView; the pull-to-refresh wrapper only hosts it.
        contentListView = pullRefreshListView.getRefreshableView();
        // Both lists use this activity as their listener, so onItemClick must branch on the
        // clicked list's adapter.
        contentListView.setOnItemClickListener(this);
        bureauAdapter = new BureauAdapter(activity);
        // contentAdapter is not attached here; showDepartments attaches it once the first
        // department list arrives.
        contentAdapter = new DepartAdapter(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_ask_depart_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BureausEntity item;
        // The adapter type identifies which list was clicked, because both lists report to this
        // one method.
        if (parent.getAdapter() instanceof DepTypeAdapter) {
            if (typeAdapter != null) {
                // Highlights the clicked type before its departments are fetched again.
                typeAdapter.setSelectedPosition(position);
            }
            DepTypeEntity typeEntity = (DepTypeEntity) typeAdapter.getItem(position);
            // The selected type is kept so a later department click can pass its id and name.
            firstDeptype = typeEntity.deptype;
            firstDeptypeName = typeEntity.deptype_name;
            //加载点击的数据
            loadDepartments(typeEntity.deptype);
        } else if (parent.getAdapter() instanceof DepartAdapter) {
            item = contentAdapter.getItem(position);
            Intent intent = new Intent(activity, DepAskListActivity.class);
            // "area" is built as province|dept_id|dept_id; for example, dept_id 12 with provinceId
            // "0" gives "0|12|12".
            intent.putExtra("area", provinceId + "|" + item.dept_id + "|" + item.dept_id);
            intent.putExtra("list_type", 2);
            intent.putExtra("deptypeNme", firstDeptypeName);
            intent.putExtra("dept_name", item.dept_name);
            intent.putExtra("dept_id", item.dept_id);
            intent.putExtra("proid", provinceId);
            // The department id also fills the city id, its name fills both the city and area
            // names, and "areaid" carries its dtypeid.
            intent.putExtra("cityid", String.valueOf(item.dept_id));
            intent.putExtra("areaid", item.dtypeid);
            intent.putExtra("deptypeID", firstDeptype);
            intent.putExtra("cityNmae", item.dept_name);
            intent.putExtra("areaName", item.dept_name);
            intent.putExtra("type", "deptlist");
            startActivity(intent);
        } else if (parent.getAdapter() instanceof BureauAdapter) {
            Intent intent = new Intent(activity, DepAskListActivity.class);
            // The extras are read from bureaus by position; if that list is null, nothing is
            // started.
            if (bureaus != null) {
                intent.putExtra("dept_id", bureaus.get(position).dept_id);
                intent.putExtra("list_type", 1);
                intent.putExtra("dept_name", bureaus.get(position).dept_name);
                intent.putExtra("area", bureaus.get(position).area);
                intent.putExtra("deptypeNme", secondDeptypeName);
                intent.putExtra("deptypeID", secondDeptype);
                intent.putExtra("cityNmae", "");
                intent.putExtra("areaName", "");
                intent.putExtra("type", "buredeptlist");
                startActivity(intent);
            }

        }
    }

    /**
     * Expects depTypes.app to hold at least two entries, because indexes 0 and 1 are read. The
     * first entry becomes the default selection, and the second is kept for the bureau branch.
     */
    private void saveDepTypes(DepTypeEntity depTypes) {
        List<DepTypeEntity> items = depTypes.app;
        typeAdapter.setItems(items);
        //设置默认选择第一个
        DepTypeEntity type = depTypes.app.get(0);
        firstDeptypeName = type.deptype_name;
        firstDeptype = type.deptype;
        DepTypeEntity typeSecond = depTypes.app.get(1);
        secondDeptypeName = typeSecond.deptype_name;
        secondDeptype = typeSecond.deptype;
    }

    private void showDepartments(DepartListEntity depList) {
        if (depList != null) {
            // The department adapter is attached again on every load, replacing whatever the right
            // list showed before.
            contentListView.setAdapter(contentAdapter);
            if (bureauAdapter != null){
                bureauAdapter.clear();
            }
            contentAdapter.setData(this, depList.getApp());
        }
    }

    private void loadDepTypes(String ask_key) {
        // While the loading view is busy, repeated calls return at once, so only one type request
        // runs at a time.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.startLoading();
        CTMediaCloudRequest.getInstance().requestDepTypelist(ask_key, DepTypeEntity.class, new CmsSubscriber<DepTypeEntity>(activity) {

            @Override
            public void onSuccess(DepTypeEntity depTypes) {
                // A null body shows the empty state and leaves the type list unfilled, so no
                // department request follows.
                if (depTypes == null) {
                    loadingView.showNoData();
                    return;
                }
                //保存分类
                saveDepTypes(depTypes);
                // The loading view is stopped before the department request, which runs without
                // any indicator.
                loadingView.stopLoading();
                //获取第一个部门列表
                loadDepartments(depTypes.app.get(0).deptype);
            }

            @Override
            public void onFailure(String msg) {
                loadingView.stopLoading();
                // On failure only a toast is shown and the type list stays empty; because the view
                // is no longer loading, a later call is not blocked.
                ToastUtils.show(MobSDK.getContext(), getString(R.string.load_fail));
            }
        });
    }


    private void loadDepartments(int deptype) {
        // Unlike loadDepTypes, this has no in-progress guard, so each type click sends its own
        // request.
        CTMediaCloudRequest.getInstance().requestDeptlistbytype(deptype, DepartListEntity.class, new CmsSubscriber<DepartListEntity>(activity) {

            @Override
            public void onSuccess(DepartListEntity depList) {
                // A null result leaves the previously shown departments in place.
                if (depList == null) {
                    return;
                }
                //展示部门列表
                showDepartments(depList);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the current department list stays as it was and only a toast appears.
                ToastUtils.show(MobSDK.getContext(), getString(R.string.load_fail));
            }
        });
    }
}
