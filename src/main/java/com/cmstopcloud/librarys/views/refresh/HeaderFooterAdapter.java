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
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.BaseViewHolder> {
    protected Context context;
    protected List<T> dataList = new ArrayList<>();
    private RecyclerViewWithHeaderFooter recyclerView;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    public abstract RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position);

    /** The item type of the data at {@code position}. */
    public int getItemType(int position) {
        return 0;
    }

    /** Whether the item view of the data at {@code position} is enabled (can be pressed). */
    public boolean isItemEnabled(int position) {
        return true;
    }

    /** Replaces the data. */
    public void setData(List<T> list) {
        dataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    private int headerCount() {
        return recyclerView == null ? 0 : recyclerView.headerCount();
    }

    @Override
    public int getItemCount() {
        return recyclerView == null ? dataList.size()
                : recyclerView.headerCount() + dataList.size() + recyclerView.footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type = recyclerView == null ? 0 : recyclerView.headerFooterType(position, dataList.size());
        return type != 0 ? type : getItemType(position - headerCount());
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView != null && RecyclerViewWithHeaderFooter.isHeaderFooterType(viewType)) {
            return new RecyclerViewWithHeaderFooter.HeaderFooterHolder(recyclerView.headerFooterView(viewType));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        if (holder instanceof RecyclerViewWithHeaderFooter.HeaderFooterHolder) {
            return;
        }
        int dataPosition = position - headerCount();
        holder.itemView.setEnabled(isItemEnabled(dataPosition));
        onBindItemViewHolder((RecyclerViewWithHeaderFooter.ItemViewHolder) holder, dataPosition);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewWithHeaderFooter.BaseViewHolder holder) {
        if (holder instanceof RecyclerViewWithHeaderFooter.HeaderFooterHolder) {
            RecyclerViewWithHeaderFooter.spanFull(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        if (rv instanceof RecyclerViewWithHeaderFooter) {
            recyclerView = (RecyclerViewWithHeaderFooter) rv;
            recyclerView.spanHeadersAndFooter(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        recyclerView = null;
    }
}
