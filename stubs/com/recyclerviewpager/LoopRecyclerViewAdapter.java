// Stand-in for the RecyclerViewPager library the app bundles (com.recyclerviewpager.LoopRecyclerViewAdapter,
// zhouteng's loop banner), which no registry serves. Wraps the app's adapter for a LoopRecyclerViewPager:
// when looping, a copy of the last item goes before the first and a copy of the first after the last,
// so adapter position p shows item p - 1. Changes of the wrapped adapter's data are passed on.
package com.recyclerviewpager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LoopRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LoopRecyclerViewPager viewPager;
    private final RecyclerView.Adapter adapter;

    public LoopRecyclerViewAdapter(LoopRecyclerViewPager viewPager, RecyclerView.Adapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** Number of the wrapped adapter's items. */
    public int getActualItemCount() {
        return adapter.getItemCount();
    }

    public boolean isSupportLoop() {
        return getActualItemCount() >= viewPager.getMinLoopStartCount();
    }

    /** Position in the wrapped adapter of adapter position {@code position}. */
    public int getActualPosition(int position) {
        if (!isSupportLoop()) {
            return position;
        }
        if (position == 0) {
            return getActualItemCount() - 1;
        }
        if (position == getItemCount() - 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public int getItemCount() {
        return isSupportLoop() ? getActualItemCount() + 2 : getActualItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(getActualPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, getActualPosition(position));
    }
}
