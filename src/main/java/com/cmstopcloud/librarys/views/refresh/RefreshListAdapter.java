/*
 * Holds the data list and reports its size as the item count. It is not a
 * HeaderFooterRecyclerAdapter, so RecyclerViewWithHeaderFooter wraps it, and positions here count
 * data only while the wrapper shifts them past the headers. Subclasses create and fill item views.
 * Each bind also sets a click listener that, at click time, turns the holder's adapter position
 * back into a data position before telling the OnAddPhotoListener.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of {@code T} for a refreshable list: subclasses make and fill the item views
 * (onCreateItemViewHolder / onBindItemViewHolder); it keeps the data and tells item clicks.
 */
public abstract class RefreshListAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.ViewHolder> {
    protected Context mContext;
    /**
     * Starts empty and is never null. setList keeps the caller's list itself rather than a copy,
     * so later addAll and clear change that same list.
     */
    protected List<T> mList = new ArrayList<>();
    private OnAddPhotoListener onAddPhotoListener;

    public RefreshListAdapter(Context context) {
        this.mContext = context;
    }

    public abstract RecyclerViewWithHeaderFooter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position);

    public void setOnAddPhotoListener(OnAddPhotoListener listener) {
        this.onAddPhotoListener = listener;
    }

    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** Adds {@code list} after the data there is. */
    public void addAll(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = mList.size();
        mList.addAll(list);
        // Example: with 10 items, adding 5 gives notifyItemRangeInserted(10, 5); a null or empty
        // list returns before any notify.
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dataPosition = RecyclerViewWithHeaderFooter.dataPosition(holder);
                // The position is read on click, not at bind, so it stays right after items move.
                // The range test drops clicks whose holder has no adapter position (-1) or whose
                // position falls outside the data.
                if (dataPosition >= 0 && dataPosition < getItemCount() && onAddPhotoListener != null) {
                    onAddPhotoListener.onItemClick(dataPosition, v);
                }
            }
        });
        onBindItemViewHolder(holder, position);
    }
}
