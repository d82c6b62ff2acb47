/*
 * Shows news rows in a list that supports headers and footers, where each row holds a nested
 * two-column staggered grid of that row's contents. In select mode the user can pick one item at a
 * time. Selection state lives in two places: the selected flag on each NewItem, and
 * selectedPosition, an index into a row's contents. setSelectMode passes the mode to the rows by
 * rebinding them all, and leaving the mode clears the flag at selectedPosition within the first
 * row's contents.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

public class NewsFlowAdapter extends HeaderFooterAdapter<NewItem> {
    private boolean selectMode;
    /**
     * -1 means nothing is selected. Otherwise the value is an index into a row's contents list,
     * not an adapter position.
     */
    private int selectedPosition = -1;

    public NewsFlowAdapter(Context context) {
        super(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode && selectedPosition >= 0) {
            ((NewItem) dataList.get(0).getContents().get(selectedPosition)).setSelected(false);
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_video_special, parent, false);
        return new FlowViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder viewHolder, int position) {
        FlowViewHolder holder = (FlowViewHolder) viewHolder;
        holder.bindItem(position);
    }

    private class FlowViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private RecyclerView recyclerView;

        public FlowViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_flow);
        }

        @Override
        public void bindItem(int position) {
            // The layout manager is set only once per holder, so recycled holders keep theirs. A
            // fresh grid adapter is still built on every bind.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL));
            }
            final WaterfallAdapter adapter = new WaterfallAdapter();
            final List<NewItem> contents = dataList.get(position).getContents();
            adapter.setData(context, contents);
            adapter.setSelectMode(selectMode);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    NewItem item = contents.get(position);
                    if (selectMode) {
                        // In select mode only items with download equal to 1 can be picked, and
                        // taps on any other item do nothing.
                        if (item.getDownload() != 1) return;
                        if (item.isSelected()) {// 取消选中
                            item.setSelected(false);
                            selectedPosition = -1;
                        } else {// 选中
                            // Single selection: the previously selected item is unflagged and
                            // redrawn before the new one is flagged. Picking index 3 while 1 is
                            // selected clears 1, sets 3 and leaves selectedPosition at 3.
                            if (selectedPosition >= 0) {
                                contents.get(selectedPosition).setSelected(false);
                                adapter.notifyItemChanged(selectedPosition);
                            }
                            item.setSelected(true);
                            selectedPosition = position;
                        }
                        adapter.notifyItemChanged(position);
                    } else {
                        // Outside select mode a tap opens the item's detail screen.
                        ActivityUtils.startNewsDetailActivity(context, item);
                    }

                }
            });
            recyclerView.setAdapter(adapter);
        }
    }
}
