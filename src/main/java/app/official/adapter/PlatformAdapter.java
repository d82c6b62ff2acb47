/*
 * A header/footer list of platform news items whose row creation and binding are delegated to
 * NewsItemBinder. getItemType supplies the style code that both sides rely on.
 */
package app.official.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class PlatformAdapter extends HeaderFooterAdapter<PlatformItem> {

    /**
     * The list view handed to NewsItemBinder on every bind; it is set once in the constructor.
     */
    RecyclerViewWithHeaderFooter footer;

    public PlatformAdapter(Context context, RecyclerViewWithHeaderFooter footer) {
        super(context);
        this.footer = footer;
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        NewsItemBinder.bindItem(footer, holder, dataList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return NewsItemBinder.getViewHolder(parent, viewType);
    }

    /**
     * Uses the same style code that bindItem recomputes, so creation and binding pick matching
     * holders.
     */
    @Override
    public int getItemType(int position) {
        return FiveNewsItemUtils.getNewsItemStyle(dataList.get(position));
    }

}
