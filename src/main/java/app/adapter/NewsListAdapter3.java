/*
 * Adapts NewItem lists for a ListView. Every list that enters through setData, addItems or
 * insertItemsAtFront is passed through AppUtil.setReadedProperty before the base class stores it.
 * Row views are built by NewsItemUtils from the item, its position, the style and the ListView.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.List;

public class NewsListAdapter3 extends BaseListAdapter<NewItem> {

    protected final ListView listView;
    /**
     * Stays Integer.MAX_VALUE when the constructor without a style argument is used.
     */
    protected int style = Integer.MAX_VALUE;

    public NewsListAdapter3(Context context, List<NewItem> items, int style, ListView listView) {
        // The style is stored before setData so it is already in place when the data arrives.
        this.style = style;
        setData(context, items);
        this.listView = listView;
    }

    public NewsListAdapter3(Context context, List<NewItem> items, ListView listView) {
        setData(context, items);
        this.listView = listView;
    }

    @Override
    public void addItems(List<NewItem> newItems) {
        super.addItems(AppUtil.setReadedProperty(context, newItems));
    }

    @Override
    public void insertItemsAtFront(List<NewItem> newItems) {
        super.insertItemsAtFront(AppUtil.setReadedProperty(context, newItems));
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return getItemView2(position, convertView, parent);
    }

    @Override
    public void setData(Context context, List<NewItem> items) {
        super.setData(context, AppUtil.setReadedProperty(context, items));
    }

    protected View getItemView2(int position, View convertView, ViewGroup parent) {
        return NewsItemUtils.getNewsItemView(context, items.get(position), position, style, convertView, parent, listView);
    }

    @Override
    protected boolean isDeduplicated() {
        // Returns true on every call to the base class's deduplication check.
        return true;
    }
}
