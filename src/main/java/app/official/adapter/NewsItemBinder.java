/*
 * Creates and binds news list rows by the style code from getNewsItemStyle: 0 gives a gallery row,
 * 2 a big-picture row, 4 a platform row, and any other value the right-picture layout.
 * getViewHolder inflates the layout for a code, and bindItem casts back using the same code. The
 * list is passed to the inherited holders so they can use it while binding.
 */
package app.official.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.PlatformNewsViewHolder;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class NewsItemBinder extends FiveNewsItemUtils {

    /**
     * The style is recomputed from newItem here, so it must equal the viewType used in
     * getViewHolder for the casts to succeed. For example, style 3 takes the default branch and
     * expects a RightPicHolder. The platform holder receives only the item, not the list.
     */
    public static void bindItem(RecyclerViewWithHeaderFooter footer, RecyclerViewWithHeaderFooter.ItemViewHolder holder, NewItem newItem) {
        switch (getNewsItemStyle(newItem)) {
            case 0:
                ((GalleryHolder) holder).bindData(footer, newItem);
                break;
            case 2:
                ((BigPicHolder) holder).bindData(footer, newItem);
                break;
            case 4:
                ((PlatformNewsViewHolder) holder).bindData(newItem);
                break;
            default:
                ((RightPicHolder) holder).bindData(footer, newItem);
                break;
        }
    }

    /**
     * Every branch assigns a holder, so this never returns null. Inflating with attachToRoot false
     * leaves adding the view to the RecyclerView while still using the parent to build layout
     * params.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder getViewHolder(ViewGroup parent, int type) {
        View view = null;
        RecyclerViewWithHeaderFooter.ItemViewHolder holder = null;
        switch (type) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.five_news_item_sytle_gallery_pic, parent, false);
                holder = new GalleryHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.five_news_item_sytle_big_pic, parent, false);
                holder = new BigPicHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_news_list_paltform, parent, false);
                holder = new PlatformNewsViewHolder(parent.getContext(), view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.five_news_item_sytle_right_pic, parent, false);
                holder = new RightPicHolder(view);
                break;
        }
        return holder;
    }

    /**
     * This holder and the two below add no behaviour of their own; each bindData override
     * delegates straight to the inherited holder.
     */
    public static class RightPicHolder extends RightPicViewHolder {

        public RightPicHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter mRecyclerView, NewItem newItem) {
            super.bindData(mRecyclerView, newItem);
        }
    }

    public static class GalleryHolder extends GalleryViewHolder {

        public GalleryHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter mRecyclerView, NewItem newItem) {
            super.bindData(mRecyclerView, newItem);
        }
    }

    public static class BigPicHolder extends BigPicViewHolder {

        public BigPicHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter mRecyclerView, NewItem newItem) {
            super.bindData(mRecyclerView, newItem);
        }
    }
}
