package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link HeaderFooterRecyclerAdapter} whose data is {@code dataList}, replaced whole by {@link #setData}, and
 * whose items tell whether they are enabled through {@link #isItemEnabled}.
 */
public abstract class HeaderFooterAdapter<T> extends HeaderFooterRecyclerAdapter<T> {
    /** The same list as {@code items}. */
    protected List<T> dataList = items;

    /**
     * The dataList field is set after super returns, so it starts as the same empty list as items.
     */
    public HeaderFooterAdapter(Context context) {
        super(context);
    }

    /** Whether the item view of the data at {@code position} is enabled (can be pressed). */
    public boolean isItemEnabled(int position) {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        // Routes the parent's check to isItemEnabled, so subclasses may override either one.
        return isItemEnabled(position);
    }

    /** Replaces the data. */
    public void setData(List<T> list) {
        // Both fields are set to one list. Setting only items would leave dataList pointing at the
        // old data.
        items = dataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }
}
