/*
 * Owns the data list and the item-click wiring, and leaves making and filling item views to
 * subclasses. setList, appendToList and clearList each notify the RecyclerView. getList hands out
 * the live list, so changes made through it need a notify from the caller.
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
 * An adapter over a list of {@code T}: subclasses make and fill the item views
 * (onCreateItemViewHolder / onBindItemViewHolder); it keeps the data and tells item clicks.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.BaseViewHolder> {
    protected Context mContext;
    /**
     * Never null: setList swaps a null list for an empty one.
     */
    protected List<T> mList = new ArrayList<>();
    private OnAddPhotoListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public abstract RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position);

    public void setOnItemClickListener(OnAddPhotoListener listener) {
        this.onItemClickListener = listener;
    }

    public void setList(List<T> list) {
        // The caller's list is kept, not copied, so later changes the caller makes to it show in
        // the adapter once notified.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** Adds {@code list} after the data there is; onto an empty list (one a caller may have cleared through
     *  getList()) it is a new data set. */
    public void appendToList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Counted before addAll, so it is the position of the first new item.
        int start = mList.size();
        mList.addAll(list);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            // Example: with 3 items and 2 appended, start is 3 and this sends
            // notifyItemRangeInserted(3, 2).
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // The position is read when the click happens, not at bind time, so a holder that has
        // moved since binding reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dataPosition = RecyclerViewWithHeaderFooter.dataPosition(holder);
                // Positions outside 0 to getItemCount()-1 are dropped, as is any click while no
                // listener is set.
                if (dataPosition >= 0 && dataPosition < getItemCount() && onItemClickListener != null) {
                    onItemClickListener.onItemClick(dataPosition, v);
                }
            }
        });
        // Runs after the click listener is set, so a subclass can replace that listener here.
        onBindItemViewHolder(holder, position);
    }
}
