/*
 * Renders NewItem entries in a RecyclerView with one of two row layouts, chosen once by the style
 * given to the constructor: style 0 uses the big-picture news row, any other value the slide-topic
 * card. Both holders receive the adapter's own clickListener, which setOnItemClickListener fills.
 * onBindViewHolder dispatches on the holder's type and passes null as the list view. The news
 * holder adjusts margins, padding, the timeline and the bottom bar for each item, then hands the
 * item to its top, center and read-mark views.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.drabetro.cloud.views.NewsItemReadedMarkView;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class NewsListAdapter extends BaseRecyclerAdapter<NewItem> {
    /**
     * Fixed for the adapter's life, so every row uses the same layout and viewType is ignored.
     */
    private final int style;
    /**
     * Holders are built with this field, which setOnItemClickListener fills instead of the base
     * class's listener.
     */
    protected OnItemClickListener clickListener;
    public NewsListAdapter(int style){
        this.style = style;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (style == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.five_news_item_sytle_big_pic, parent,false);
            return new NewsViewHolder(view,clickListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_slide_topic_item, parent,false);
            return new SlideTopicViewHolder(view,clickListener);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
       // The instanceof checks route each holder to its own bindData.
       if (holder instanceof NewsViewHolder){
           ((NewsViewHolder)holder).bindData(null,items.get(position));
       }else if (holder instanceof SlideTopicViewHolder){
           ((SlideTopicViewHolder)holder).bindData(null,items.get(position));
       }
    }



    private class SlideTopicViewHolder extends BaseViewHolder{

        private final ImageView cover;
        private final TextView title;

        public SlideTopicViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            this.title = itemView.findViewById(R.id.tv_title);
            this.cover = itemView.findViewById(R.id.iv_cover);
        }

        public void bindData(RecyclerViewWithHeaderFooter listView, NewItem item){
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            // Width is a third of the screen after subtracting 15dp twice and then 15dp twice
            // again, 60dp in all; the height keeps 16:9. Example: a 1080px screen with 15dp equal
            // to 45px gives (1080 - 180) / 3 = 300px wide and 300 * 9 / 16 = 168px high.
            params.width = (DeviceUtils.getScreenWidth(context)-context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)*2-context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)*2)/3;
            params.height = params.width * 9 / 16;
            ImageLoader2.getInstance(context).displayImage(item.getThumb(),cover,ImageOptionsUtils.getGlideOptions(15));
            title.setText(item.getTitle());
        }

    }

    private class NewsViewHolder extends BaseViewHolder{
        private FiveNewsItemTopView topView;  //文字标题部分
        private FiveNewsItemCenterView centerView;
        protected FiveNewsItemBottomView bottomView;
        private final NewsItemReadedMarkView markView;
        private TextView timelineView;

        public NewsViewHolder(View itemView,OnItemClickListener listener) {
            super(itemView,listener);
            topView = (FiveNewsItemTopView) itemView.findViewById(R.id.news_item_top);
            centerView = (FiveNewsItemCenterView) itemView.findViewById(R.id.news_item_big_pic);
            bottomView = (FiveNewsItemBottomView) itemView.findViewById(R.id.news_item_bottom);
            markView = (NewsItemReadedMarkView) itemView.findViewById(R.id.news_item_mark);
            timelineView = (TextView) itemView.findViewById(R.id.tv_timeline);
        }

        public void bindData(RecyclerViewWithHeaderFooter listView,NewItem newItem){
            // Margins are written for every item, zeros included, because a reused row would
            // otherwise keep the previous item's values.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            // Slider items with slidertype 1 get 15dp side margins, plus a 10dp bottom margin only
            // when isPaddingBottom is set.
            if (newItem.getSlidertype() == 1) {
                //最里面是10dp
                int paddingTopAndBottom = itemView.getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP);
                int paddingLeftAndRight = itemView.getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
                if (newItem.isPaddingBottom()) {
                    layoutParams.setMargins(paddingLeftAndRight, 0, paddingLeftAndRight, paddingTopAndBottom);
                }else {
                    layoutParams.setMargins(paddingLeftAndRight, 0, paddingLeftAndRight, 0);
                }
            } else {
                layoutParams.setMargins(0,0,0,0);
            }

            // 24-hour items show the timeline text, take a fixed 10dp top padding and drop the
            // bottom bar entirely.
            if(newItem.isIs24Hour()){
                timelineView.setVisibility(View.VISIBLE);
                timelineView.setText(newItem.getPublishedNew());
                int paddingTop = itemView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP);
                itemView.setPadding(0, paddingTop, 0, 0);
                bottomView.setVisibility(View.GONE);
            }else{
                timelineView.setVisibility(View.GONE);
                int paddingTop = itemView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
                // Otherwise the 15dp top padding applies only when isPaddingTop is set.
                itemView.setPadding(0, newItem.isPaddingTop ? paddingTop : 0, 0, 0);
                String account_id = newItem.getAccount_id();
                // A non-empty account_id other than "0" gets a one-line title and a reset, rebound
                // bottom bar; any other value gets a two-line title and an INVISIBLE bottom bar
                // that still takes up space.
                if ( account_id != null && !TextUtils.isEmpty(account_id) && !account_id.equals("0")) {
                    topView.setMaxLines(1);  //标题最大一行
                    bottomView.setVisibility(View.VISIBLE);
                    bottomView.resetViews();
                    bottomView.bindData(listView, newItem, this);
                } else {
                    topView.setMaxLines(2);  //标题最大两行
                    bottomView.setVisibility(View.INVISIBLE);
                }
            }
            // The shared views are bound last, after the line limit and visibility are set.
            topView.bindData(newItem);
            centerView.bindData(listView, newItem, this);
            markView.bindData(newItem);
        }
    }
}
