package app.cms.ask.news.adapters;

import android.content.Context;

/**
 * 某类别下的部门（右列），条目同委办局，只显示部门名。
 * NewDepartmentListActivity 先判 instanceof DepartAdapter 再判 BureauAdapter，所以是这个继承那个。
 */
public class DepartAdapter extends BureauAdapter {

    /**
     * Adds nothing; rows look exactly as in BureauAdapter.
     */
    public DepartAdapter(Context context) {
        super(context);
    }
}
