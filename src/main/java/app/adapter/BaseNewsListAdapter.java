/*
 * Adapts a ListView of NewItem rows by handing every row view to the subclass's
 * createNewsItemView, which can use the stored listView and itemType to pick the row style.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;

/**
 * ListView 新闻列表的基类：每条的样式由子类按 itemType 生成。
 */
public abstract class BaseNewsListAdapter extends BaseListAdapter<NewItem> {
    protected final ListView listView;
    protected final int itemType;

    public BaseNewsListAdapter(Context context, ListView listView, int itemType) {
        this.context = context;
        this.listView = listView;
        this.itemType = itemType;
    }

    /**
     * Reads the items list held by the base adapter; position must lie in 0 to getNewsCount() - 1.
     */
    protected NewItem getNewsItem(int position) {
        return items.get(position);
    }

    protected int getNewsCount() {
        return items.size();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return createNewsItemView(position, convertView, parent);
    }

    protected abstract View createNewsItemView(int position, View convertView, ViewGroup parent);
}
