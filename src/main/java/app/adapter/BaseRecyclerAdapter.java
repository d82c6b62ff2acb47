/*
 * Holds the context, a list of items and one click listener shared by RecyclerView adapters.
 * Subclasses create BaseViewHolder views and bind them from items, and each holder reports taps
 * with its current adapter position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有 context、数据列表和条目点击监听，
 * ViewHolder 把点击转给 {@link OnItemClickListener}。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    protected Context context;
    protected List<T> items = new ArrayList<>();
    protected OnItemClickListener listener;

    public void setData(Context context, List<T> items) {
        this.context = context;
        // The caller's list is kept, not copied, so appendList and clearList change that same
        // list; null becomes an empty list.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void appendList(List<T> newItems) {
        if (newItems == null) {
            return;
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final OnItemClickListener listener;

        /**
         * The listener is captured when the holder is made, so setOnItemClickListener must be
         * called before holders are created to reach them.
         */
        public BaseViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed or the data is changing.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
