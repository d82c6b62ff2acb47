package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of {@code T} that places the headers and footer of its
 * {@link RecyclerViewWithHeaderFooter} itself: its positions count them (the first item follows the
 * headers), the hooks get positions among the data.
 */
public abstract class HeaderFooterRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.BaseViewHolder> {
    protected Context context;
    protected List<T> items = new ArrayList<>();
    /**
     * Set only while this adapter is attached to a RecyclerViewWithHeaderFooter. When it is null,
     * no headers or footer are counted.
     */
    private RecyclerViewWithHeaderFooter recyclerView;

    public HeaderFooterRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position);

    /** The item type of the data at {@code position}. */
    public int getItemType(int position) {
        return 0;
    }

    /** Whether the data items take their types from {@link #getItemType}; when not, all are of type 0. */
    protected boolean useCustomItemViewType() {
        return true;
    }

    /** Whether the item view of the data at {@code position} is enabled (can be pressed). */
    public boolean isEnabled(int position) {
        return true;
    }

    /** The number of data items, without headers and footer. */
    public int getDataCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** Adds {@code list} after the data there is. */
    public void addItems(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Adapter positions count the headers. For example, with 2 headers and 5 items, 3 new
        // items are inserted at 7 to 9.
        int start = headerCount() + items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    private int headerCount() {
        return recyclerView == null ? 0 : recyclerView.headerCount();
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers + 5 items + 1 footer give 8.
        return recyclerView == null ? items.size()
                : recyclerView.headerCount() + items.size() + recyclerView.footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type = recyclerView == null ? 0 : recyclerView.headerFooterType(position, items.size());
        // A nonzero type marks a header or footer. For a data item, getItemType gets its position
        // among the data, for example adapter position 3 with 2 headers gives 1.
        return type != 0 ? type : useCustomItemViewType() ? getItemType(position - headerCount()) : 0;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer views come from the list, not from the subclass.
        if (recyclerView != null && RecyclerViewWithHeaderFooter.isHeaderFooterType(viewType)) {
            return new RecyclerViewWithHeaderFooter.HeaderFooterHolder(recyclerView.headerFooterView(viewType));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // Header and footer holders get no binding. The enabled state is set before the subclass
        // binds, so the subclass may still change it.
        if (!(holder instanceof RecyclerViewWithHeaderFooter.HeaderFooterHolder)) {
            int dataPosition = position - headerCount();
            holder.itemView.setEnabled(isEnabled(dataPosition));
            onBindItemViewHolder((RecyclerViewWithHeaderFooter.ItemViewHolder) holder, dataPosition);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewWithHeaderFooter.BaseViewHolder holder) {
        if (holder instanceof RecyclerViewWithHeaderFooter.HeaderFooterHolder) {
            // Done on every attach, since a holder may be reused at another position.
            RecyclerViewWithHeaderFooter.spanFull(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        if (rv instanceof RecyclerViewWithHeaderFooter) {
            recyclerView = (RecyclerViewWithHeaderFooter) rv;
            // Called on attach, so the headers and footer are handled for whatever layout the list
            // has then.
            recyclerView.spanHeadersAndFooter(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        // After detaching, counts and positions fall back to the data alone.
        recyclerView = null;
    }
}
