/*
 * Splits a flat news list into pages of pageSize items. Each page is a vertical RecyclerView
 * backed by its own Tag24NewsAdapter. getItemCount rounds the page count up, and bindPage copies
 * one page's slice into the holder's own list. A tap on an item opens its detail screen using that
 * slice.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends BaseRecyclerAdapter<NewItem> {
    private final int pageSize;

    public NewsPagerAdapter(Context context, int pageSize) {
        this.context = context;
        this.pageSize = pageSize;
    }

    @Override
    public int getItemCount() {
        // Ceiling division: 7 items with pageSize 3 gives 7/3+1 = 3 pages, while 6 items gives
        // exactly 2. pageSize must not be 0.
        return items.size()%pageSize == 0? items.size()/pageSize : items.size()/pageSize+1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PageViewHolder pageViewHolder = (PageViewHolder) holder;
        pageViewHolder.bindPage(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_slide_24news_item, parent, false);
        return new PageViewHolder(view);
    }

    public class PageViewHolder extends BaseViewHolder implements OnItemClickListener{
        private final Tag24NewsAdapter adapter;
        private final RecyclerView recyclerView;

        /**
         * Holds only this page's slice, so positions reported by the inner adapter's clicks index
         * into it directly.
         */
        private List<NewItem> items;

        public PageViewHolder(View itemView) {
            super(itemView,null);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            items = new ArrayList<>();
            recyclerView.setLayoutManager( new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
            adapter = new Tag24NewsAdapter();
            adapter.onPositionSelected(41);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }

        public void bindPage(int position) {
            // Cleared first because a recycled holder still carries its previous page's slice.
            items.clear();
            // The end is clamped to the list size, so the last page may be short. For example,
            // page 2 of 7 items with pageSize 3 copies index 6 only.
            int posEnd = Math.min(NewsPagerAdapter.this.items.size(),(position+1)*pageSize);
            for (int i = position*pageSize; i < posEnd; i++) {
                items.add(NewsPagerAdapter.this.items.get(i));
            }
            adapter.setData(context,items);
        }

        @Override
        public void onItemClick(View v, int position) {
            ActivityUtils.startNewsDetailActivity(context, items.get(position));
        }
    }
}
