/*
 * Reuses CityDepListFragment with its own argument key names, and opens DepAskListActivity for a
 * tapped bureau.
 */
package app.cloud.core.ask.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.askpoliticsaccount.activities.DepAskListActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.BureausEntity;

/**
 * 部门列表（旧版两页式）的第二页：委办局，点一个看它收到的问政。
 * 参数 buerid 为委办局这一分类的编号，bur_name 为分类名称；列表和加载同第一页 CityDepListFragment。
 */
public class BureFragment extends CityDepListFragment {

    public BureFragment() {
        // These key names are set in the constructor, before the fragment is attached or created.
        typeIdKey = "buerid";
        typeNameKey = "bur_name";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BureausEntity item = adapter.getItem(position);
        Intent intent = new Intent(currentActivity, DepAskListActivity.class);
        // Extras are looked up by exact key, so these keys, spelling included, must stay as they
        // are. The city and area names are sent empty.
        intent.putExtra("dept_id", item.dept_id);
        intent.putExtra("list_type", 1);
        intent.putExtra("dept_name", item.dept_name);
        intent.putExtra("area", item.area);
        intent.putExtra("deptypeNme", deptTypeName);
        intent.putExtra("deptypeID", deptType);
        intent.putExtra("cityNmae", "");
        intent.putExtra("areaName", "");
        intent.putExtra("type", "buredeptlist");
        startActivity(intent);
    }
}
