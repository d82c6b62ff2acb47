/*
 * Builds a personalised feed in which each entity becomes one of three row kinds, chosen by which
 * of its lists has entries: a service carousel, a news block or a media platform block.
 * getItemViewType decides the kind, onCreateViewHolder builds the matching custom view and holder,
 * and onBindViewHolder casts the holder back and binds it. Clicks inside any row go to one
 * IndividuationClickListener with the row kind, the row position and the index inside the row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseIndividuationNewsView;
import com.drabetro.cloud.views.FiveIndividuationNewsView;
import com.drabetro.cloud.views.IndividuationPlatformView;
import com.drabetro.cloud.views.IndividuationScrollView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class IndividuationListAdapter extends BaseRecyclerViewAdapter<IndividuationListEntity> {

    /**
     * Optional: every callback checks it for null, so rows work without it.
     */
    private IndividuationClickListener listener;

    public IndividuationListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setListener(IndividuationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // The type is computed again from the data, so it has to agree with the type the holder
        // was created for. Types outside 1 to 3 fall through with nothing bound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                ScrollViewHolder scrollHolder = (ScrollViewHolder) holder;
                scrollHolder.bindData(position);
                break;
            case 2:
                NewsViewHolder newsHolder = (NewsViewHolder) holder;
                newsHolder.bindData(position);
                break;
            case 3:
                PlatformViewHolder platformHolder = (PlatformViewHolder) holder;
                platformHolder.bindData(position);
                break;
        }
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewWithHeaderFooter.ItemViewHolder holder = null;
        // Each kind gets a new custom view built in code rather than inflated. Any other type
        // leaves the holder null.
        switch (viewType) {
            case 1:
                IndividuationScrollView scrollView = new IndividuationScrollView(context);
                holder = new ScrollViewHolder(scrollView);
                break;
            case 2:
                FiveIndividuationNewsView newsView = new FiveIndividuationNewsView(context);
                holder = new NewsViewHolder(newsView);
                break;
            case 3:
                IndividuationPlatformView platformView = new IndividuationPlatformView(context);
                holder = new PlatformViewHolder(platformView);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem may return null, and such rows get the base type.
        IndividuationListEntity object = getItem(position);
        if (object == null) {
            return super.getItemViewType(position);
        }
        // The checks run in this order, so an entity with both services and news lists shows as a
        // carousel. One with none of the three gets the base type.
        if (object.getService() != null && object.getService().size() > 0) {
            //轮播样式
            return 1;
        }
        if (object.getLists() != null && object.getLists().size() > 0) {
            //新闻图文样式
            return 2;
        }
        if (object.getCtmedia() != null && object.getCtmedia().size() > 0) {
            //媒体列表x样式
            return 3;
        }
        return super.getItemViewType(position);
    }

    /**
     * 轮播视图
     */
    class ScrollViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        IndividuationScrollView scrollView;

        ScrollViewHolder(IndividuationScrollView itemView) {
            super(itemView);
            this.scrollView = itemView;
        }

        /**
         * The click listener is set again on every bind because holders are recycled, and the
         * final position captured here must be the row now shown.
         */
        void bindData(final int position) {
            scrollView.bindData(data.get(position).getService());
            scrollView.setOnIndividuationServiceItemClickListener(new IndividuationScrollView.OnIndividuationServiceItemClickListener() {
                @Override
                public void onItemClick(View v, int index) {
                    if (listener != null) {
                        // Reports type 1, the row position and the tapped service index, with
                        // isFollow false.
                        listener.onItemClick(1, v, position, index, false);
                    }
                }
            });
        }
    }

    /**
     * 新闻视图布局
     */
    class NewsViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        FiveIndividuationNewsView newsView;

        NewsViewHolder(FiveIndividuationNewsView itemView) {
            super(itemView);
            this.newsView = itemView;
        }

        void bindData(final int position) {
            newsView.bindData(data.get(position));
            newsView.setOnNewsItemClickListener(new BaseIndividuationNewsView.OnNewsItemClickListener() {
                @Override
                public void onItemClick(View v, int index) {
                    if (listener != null) {
                        // Reports type 2 with the tapped news index.
                        listener.onItemClick(2, v, position, index, false);
                    }
                }
            });
        }
    }

    /**
     * 媒体优选布局
     */
    class PlatformViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private IndividuationPlatformView platformView;

        PlatformViewHolder(IndividuationPlatformView itemView) {
            super(itemView);
            this.platformView = itemView;
        }

        void bindData(final int position) {
            platformView.bindData(data.get(position));
            // The platform row has two click sources: the follow button reports isFollow true and
            // the card slide reports false. Both report type 3.
            platformView.setOnIndividuationPlatformFollowClickListener(new IndividuationPlatformView.OnIndividuationPlatformFollowClickListener() {
                @Override
                public void onFollowClick(View v, int index) {
                    if (listener != null) {
                        listener.onItemClick(3, v, position, index, true);
                    }
                }
            });

            platformView.setOnCardSlideNewsViewItemClickListener(new IndividuationPlatformView.OnCardSlideNewsViewItemClickListener() {
                @Override
                public void onItemClick(View v, int index) {
                    if (listener != null) {
                        listener.onItemClick(3, v, position, index, false);
                    }
                }
            });
        }
    }

    public interface IndividuationClickListener {
        /**
         * type is 1, 2 or 3 as in getItemViewType, position is the adapter row, index is the item
         * inside that row, and isFollow is true only for the platform follow button.
         */
        void onItemClick(int type, View v, int position, int index, boolean isFollow);
    }
}
