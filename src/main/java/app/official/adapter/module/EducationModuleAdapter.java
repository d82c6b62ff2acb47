/*
 * A header/footer adapter for education modules that hands view type, holder creation and binding
 * to EducationModuleHelper, and forwards the category to it.
 */
package app.official.adapter.module;

import android.content.Context;
import android.view.ViewGroup;

import app.official.adapter.EducationModuleHelper;
import com.drabetro.cloud.officialaccount.entity.EducationModuleEntity;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class EducationModuleAdapter extends HeaderFooterAdapter<EducationModuleEntity> {

    public EducationModuleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        EducationModuleHelper.bindModule(holder, dataList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return EducationModuleHelper.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemType(int position) {
        return EducationModuleHelper.getModuleType(dataList.get(position));
    }

    /**
     * Reports every row as not enabled to the base adapter, whatever the position.
     */
    @Override
    public boolean isItemEnabled(int position) {
        return false;
    }

    /**
     * The category is kept statically in the helper, so setting it here affects every list that
     * binds through EducationModuleHelper, not only this adapter.
     */
    public void setCategory(String category) {
        EducationModuleHelper.setCategory(category);
    }
}
