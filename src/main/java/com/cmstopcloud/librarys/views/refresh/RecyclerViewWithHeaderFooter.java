package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views before its adapter's items and one footer view after them. An
 * adapter that does not place the headers and footer itself (only {@link HeaderFooterRecyclerAdapter} and
 * its subclass {@link HeaderFooterAdapter} do) is shown through a wrapper that does; with no layout manager
 * given, the list is vertical.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {
    static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 100000;

    final List<View> headerViews = new ArrayList<>();
    View footerView;
    /** The lookup set on a grid for the headers and footer, and the grid's own lookup that it asks for items. */
    private GridLayoutManager.SpanSizeLookup headerSpanLookup, itemSpanLookup;

    public RecyclerViewWithHeaderFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null || adapter instanceof HeaderFooterRecyclerAdapter) {
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new Wrapper(this, adapter));
        }
    }

    /** Adds {@code view} after the headers added before. */
    public void addHeaderView(View view) {
        headerViews.add(view);
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    /** Puts the layout {@code layoutRes} after the items, in place of the footer there was. */
    public void setFooterLayout(int layoutRes) {
        setFooterView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    /** The footer after the items; null takes it away. */
    void setFooterView(View view) {
        View old = footerView;
        footerView = view;
        Adapter adapter = getAdapter();
        if (adapter == null || old == view) {
            return;
        }
        int position = adapter.getItemCount() - (view == null ? 0 : 1);
        if (old == null) {
            adapter.notifyItemInserted(position);
        } else if (view == null) {
            adapter.notifyItemRemoved(position);
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    int headerCount() {
        return headerViews.size();
    }

    int footerCount() {
        return footerView == null ? 0 : 1;
    }

    /** The item type of a header or the footer at {@code position}, or 0 for an item. */
    int headerFooterType(int position, int dataCount) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        if (footerView != null && position >= headerViews.size() + dataCount) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    static boolean isHeaderFooterType(int viewType) {
        return viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + 100000 || viewType == TYPE_FOOTER;
    }

    /** The view of a header or footer type, taken from wherever it was shown before. */
    View headerFooterView(int viewType) {
        View view = viewType == TYPE_FOOTER ? footerView : headerViews.get(viewType - TYPE_HEADER_BASE);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /** The position among the adapter's data of the item {@code holder} shows in {@code recyclerView}. */
    static int dataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (holder.itemView.getParent() instanceof RecyclerViewWithHeaderFooter) {
            position -= ((RecyclerViewWithHeaderFooter) holder.itemView.getParent()).headerCount();
        }
        return position;
    }

    /** Makes headers and the footer span the whole width of a grid. */
    void spanHeadersAndFooter(final Adapter<?> adapter) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            if (grid.getSpanSizeLookup() != headerSpanLookup) {
                itemSpanLookup = grid.getSpanSizeLookup();
            }
            final GridLayoutManager.SpanSizeLookup itemLookup = itemSpanLookup;
            headerSpanLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderFooterType(adapter.getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    return itemLookup.getSpanSize(position - headerCount());
                }
            };
            grid.setSpanSizeLookup(headerSpanLookup);
        }
    }

    static void spanFull(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    /** A holder of the item views of this list's adapters. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /** Shows the item at {@code position} of the adapter's data; holders that bind themselves override it. */
        public void bindItem(int position) {
        }
    }

    /** A holder of the item views of this list's adapters. */
    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** A holder of the item views of this list's adapters (a {@link ViewHolder}, as the callers take either). */
    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The holder of a header or of the footer. */
    static class HeaderFooterHolder extends ItemViewHolder {
        HeaderFooterHolder(View itemView) {
            super(itemView);
        }
    }

    /** Shows another adapter's items between this list's headers and footer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class Wrapper extends Adapter<RecyclerView.ViewHolder> {
        private final RecyclerViewWithHeaderFooter recyclerView;
        private final Adapter inner;

        Wrapper(RecyclerViewWithHeaderFooter recyclerView, Adapter inner) {
            this.recyclerView = recyclerView;
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(offset() + positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(offset() + positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(offset() + positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(offset() + positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(offset() + fromPosition + i, offset() + toPosition + i);
                    }
                }
            });
        }

        private int offset() {
            return recyclerView.headerCount();
        }

        @Override
        public int getItemCount() {
            return recyclerView.headerCount() + inner.getItemCount() + recyclerView.footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            int type = recyclerView.headerFooterType(position, inner.getItemCount());
            return type != 0 ? type : inner.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            int type = recyclerView.headerFooterType(position, inner.getItemCount());
            return type != 0 ? type : inner.getItemId(position - offset());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (isHeaderFooterType(viewType)) {
                return new HeaderFooterHolder(recyclerView.headerFooterView(viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof HeaderFooterHolder)) {
                inner.onBindViewHolder(holder, position - offset(), new ArrayList<>());
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof HeaderFooterHolder)) {
                inner.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof HeaderFooterHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof HeaderFooterHolder) {
                spanFull(holder);
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof HeaderFooterHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView rv) {
            recyclerView.spanHeadersAndFooter(this);
            inner.onAttachedToRecyclerView(rv);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView rv) {
            inner.onDetachedFromRecyclerView(rv);
        }
    }
}
