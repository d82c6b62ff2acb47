package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;

/**
 * An adapter over a list of {@code T} for a refreshable grid or list: subclasses make and fill the item views
 * (onCreateItemViewHolder / onBindItemViewHolder); it keeps the data and tells item clicks.
 */
public abstract class RefreshRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * Only passes the context on; all behaviour comes from BaseRecyclerAdapter.
     */
    public RefreshRecyclerAdapter(Context context) {
        super(context);
    }
}
