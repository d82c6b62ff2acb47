package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * An adapter over a list of {@code T} whose subclasses make and fill the item views themselves
 * (onCreateViewHolder / onBindViewHolder, with positions among the data); it keeps the data and tells
 * clicks on enabled items. Shown in a {@link RecyclerViewWithHeaderFooter}, it sits between the
 * list's headers and footer.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.BaseViewHolder> {
    protected Context context;
    /**
     * Never null: setList puts an empty list in place of null.
     */
    protected List<T> data = new ArrayList<>();
    private OnAddPhotoListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    // The subclasses written in Kotlin take these parameters as nullable, as the library always declared them.
    @Override
    public abstract RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(@Nullable RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position);

    public void setOnItemClickListener(OnAddPhotoListener listener) {
        this.onItemClickListener = listener;
    }

    /** The listener of item clicks, as {@link #setOnItemClickListener}. */
    public void setOnAddPhotoListener(OnAddPhotoListener listener) {
        setOnItemClickListener(listener);
    }

    /** Replaces the data. */
    public void setList(List<T> list) {
        // The list is kept, not copied. Later outside changes need a notify call.
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** Adds {@code list} after the data there is. */
    public void appendToList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(list);
        // This is always a range insert, even onto an empty list. For example, 3 added to 10 items
        // are inserted at 10 to 12.
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /** Whether the data is tidied with {@link #processFlowItems} after pages merge into it. */
    protected boolean supportsFlow() {
        // False here. Subclasses return true to have processFlowItems used.
        return false;
    }

    /** The data after pages merged into it: each item once, the repeats (equal to an item before them) dropped. */
    protected List<T> processFlowItems(List<T> list) {
        // LinkedHashSet keeps the first of each equal item, in order, comparing by equals and
        // hashCode. For example, [a, b, a, c] gives [a, b, c]. The result is a new list.
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    public List<T> getDataList() {
        return data;
    }

    public int getDataSize() {
        return data.size();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to size - 1.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Whether a click on the item at {@code position} counts. */
    public boolean isEnabled(int position) {
        return true;
    }

    /** An enabled item was clicked: tells the listener. */
    protected void onItemClick(int position, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, view);
        }
    }

    /**
     * RecyclerView calls this overload. super then calls the two-argument onBindViewHolder that
     * subclasses write, so the click listener is set on every bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position, List<Object> payloads) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dataPosition = RecyclerViewWithHeaderFooter.dataPosition(holder);
                // Clicks on disabled items, or at positions no longer in the data, are ignored.
                if (dataPosition >= 0 && dataPosition < data.size() && isEnabled(dataPosition)) {
                    onItemClick(dataPosition, v);
                }
            }
        });
        super.onBindViewHolder(holder, position, payloads);
    }
}
