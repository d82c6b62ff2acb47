/*
 * Holds a list of items behind an Android list adapter and leaves only row rendering to subclasses
 * through getItemView. Each of addItem, addItems, insertItemsAtFront and setData changes the list
 * and then calls notifyDataSetChanged so the attached view redraws. Before that call, each one
 * replaces the list with a de-duplicated copy when a subclass overrides isDeduplicated to return
 * true. The context field is set only by setData, so a subclass that inflates views needs setData,
 * or its own assignment, before the first row is built.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected ImageLoader imageLoader;
    protected Context context;
    /**
     * The list is replaced rather than changed in place whenever de-duplication runs or setData is
     * called. A reference taken earlier from getItems then stops tracking the adapter.
     */
    protected List<T> items = new LinkedList<>();

    public BaseListAdapter() {
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * 加入单项
     */
    public void addItem(T item) {
        if (item == null) return;
        items.add(item);
        if (isDeduplicated())
            items = removeDuplicates(items);
        notifyDataSetChanged();
    }

    /**
     * 加入多项到末尾
     */
    public void addItems(List<T> newItems) {
        if (newItems == null) return;
        items.addAll(newItems);
        if (isDeduplicated())
            items = removeDuplicates(items);
        notifyDataSetChanged();
    }

    /**
     * 加入多项到起始位置（头部）
     */
    public void insertItemsAtFront(List<T> newItems) {
        if (newItems == null) return;
        items.addAll(0, newItems);
        if (isDeduplicated())
            items = removeDuplicates(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 按 equals 去重，保持原有顺序
     */
    protected List<T> removeDuplicates(List<T> items) {
        HashSet<T> set = new HashSet<>();
        List<T> dataList = new ArrayList<>();
        for (T item : items) {
            if (!dataList.contains(item)) {
                dataList.add(item);
            }
        }
        return dataList;
    }

    public void setData(Context context, List<T> items) {
        this.context = context;
        // A null list leaves the current items untouched but still records the context. A non-null
        // list is stored by reference unless de-duplication runs, so later changes the caller
        // makes to it show up in the adapter.
        if (items == null) return;
        this.items = items;
        if (isDeduplicated())
            this.items = removeDuplicates(this.items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end yields null instead of throwing.
        if (position > items.size() - 1)
            return null;
        return items.get(position);
    }

    protected boolean isDeduplicated() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
