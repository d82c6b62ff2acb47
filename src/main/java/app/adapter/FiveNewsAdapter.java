/*
 * Feeds a header/footer RecyclerView with news items whose row style, view holder and enabled
 * state all come from FiveNewsItemUtils. Pages arrive through setList and appendToList and are
 * normally marked as read through AppUtil. When a new page continues a flow block, the old block's
 * entries are folded into the new one instead, and the whole list is run again through
 * processFlowItems.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

public class FiveNewsAdapter extends BaseRecyclerViewAdapter<NewItem> {

    RecyclerViewWithHeaderFooter recyclerView;

    public FiveNewsAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public void appendToList(List<NewItem> d) {
        if (d == null || d.size() == 0) return;
        if (data.size() > 0) {
            NewItem last = data.get(data.size() - 1);
            String appStyle = last.getAppstyle();
            NewItem newLast = d.get(d.size() - 1);
            // Merging happens only when the current last item and the new page's last item are
            // both flow blocks. Example: data [A, F1{x,y}] and page [B, F2{y,z}] give F2{x,y,y,z},
            // then data [A, B, F2] before duplicates are removed.
            if (appStyle != null && appStyle.equals("flow")
                    && "flow".equals(newLast.getAppstyle()) && newLast.getContents() != null) {
                List<NewItem> flows = data.get(data.size() - 1).getContents();
                // Inserting at index 0 keeps the earlier page's entries ahead of the new ones.
                // This edits the caller's list in place.
                d.get(d.size() - 1).getContents().addAll(0, flows);
                data.remove(data.size() - 1);
                data.addAll(d);

                // supportsFlow is true in this class, so the merged list is always reprocessed
                // here unless a subclass overrides it.
                if (supportsFlow()) {
                    data = processFlowItems(data);
                }
                notifyDataSetChanged();

            } else {
                super.appendToList(AppUtil.setReadedProperty(context, d));
            }
        } else {
            super.appendToList(AppUtil.setReadedProperty(context, d));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        FiveNewsItemUtils.bindItem(recyclerView, holder, data.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FiveNewsItemUtils.getViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return FiveNewsItemUtils.getNewsItemStyle(data.get(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return FiveNewsItemUtils.isEnable(data.get(position));
    }

    @Override
    public void setList(List<NewItem> d) {
        super.setList(AppUtil.setReadedProperty(context, d));
    }

    @Override
    protected boolean supportsFlow() {
        return true;
    }

    // A flow's contents grow with each page: keep each news in it once
    @Override
    protected List<NewItem> processFlowItems(List<NewItem> items) {
        // Each flow's inner list is processed first, then the top-level list.
        for (NewItem item : items) {
            if ("flow".equals(item.getAppstyle())) {
                item.setContents(super.processFlowItems(item.getContents()));
            }
        }
        return super.processFlowItems(items);
    }
}
