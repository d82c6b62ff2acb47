/*
 * Builds and binds a PlatformItem row whose bottom bar is placed around a thumbnail and a title.
 * createHolder inflates the row and keeps its title, thumbnail and bottom-bar views in a holder,
 * and bind casts a generic holder back and calls bindItem. bindItem fills the three views and then
 * changes the bar's RelativeLayout rules and margins. With no thumbnail the bar sits under the
 * title. With a thumbnail, the title's wrapped line count, read after layout, decides whether the
 * bar sits beside the image or below it.
 */
package app.ask.link;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.view.ASKNewsItemBottom;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class NewsItemBinder {
    /**
     * Keeps the three child views found at construction so that rebinding a recycled row skips
     * findViewById.
     */
    public static class RightNewsHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView centerView;
        private ASKNewsItemBottom bottomView;

        public RightNewsHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.news_item_top);
            centerView = itemView.findViewById(R.id.ask_news_item_right_pic);
            bottomView = itemView.findViewById(R.id.ask_news_item_bottom);
        }

        /**
         * The bottom view's own params object is changed in place, so rules and margins from a
         * previous bind of this row stay until they are overwritten. Each branch therefore clears
         * the rules it does not use by passing 0.
         */
        public void bindItem(final Context context, final PlatformItem platformItem) {
            topView.bindData(platformItem);
            centerView.bindData(null, platformItem, this);
            bottomView.bindData(context, platformItem, this);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();

            // No thumbnail: the bar goes below the title with a 25dp top margin, and any LEFT_OF
            // or ALIGN_PARENT_BOTTOM rule left from a thumbnail row is cleared.
            if (TextUtils.isEmpty(platformItem.getThumb())) {
                params.topMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_25DP);
                params.addRule(RelativeLayout.BELOW, R.id.news_item_top);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.LEFT_OF, 0);
            } else {
                // getLineCount is only valid after the title has been laid out, so the placement
                // is deferred to the view's message queue and applied with its own setLayoutParams
                // call.
                topView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Up to two title lines: the bar stays left of the thumbnail with a 1dp
                        // right margin, pinned to the row's bottom.
                        if (topView.getLineCount() < 3) {
                            params.addRule(RelativeLayout.BELOW, 0);
                            params.addRule(RelativeLayout.LEFT_OF, R.id.ask_news_item_right_pic);
                            params.rightMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            params.addRule(RelativeLayout.LEFT_OF, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            params.topMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);
                            params.rightMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_120DP);
                            params.addRule(RelativeLayout.BELOW, R.id.ask_news_item_right_pic);
                        }
                        bottomView.setLayoutParams(params);
                    }
                });
            }
            // Applied immediately so a row without a thumbnail is placed at once. A row with a
            // thumbnail keeps these params until the posted task replaces them.
            bottomView.setLayoutParams(params);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * viewType is ignored; every holder comes from the same right-thumbnail layout.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_view_news_item_right, parent, false);
        RightNewsHolder holder = new RightNewsHolder(itemView);
        return holder;
    }

    /**
     * Works only with holders made by createHolder; any other subclass makes the cast throw
     * ClassCastException.
     */
    public static void bind(Context context, RecyclerViewWithHeaderFooter.ItemViewHolder holder, PlatformItem platformItem) {
        RightNewsHolder mHolder = (RightNewsHolder) holder;
        mHolder.bindItem(context, platformItem);
    }
}
