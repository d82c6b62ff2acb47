/*
 * Pages a fixed list of ImageViews and, when a page is instantiated, loads its image from the
 * matching news item's thumb. The view itself serves as the page key.
 */
package app.views.slide.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.List;

/**
 * 幻灯片的图片页。页数比条目多时（首尾各多一页用于循环），第 0 页显示最后一条、最后一页显示第一条。
 */
public class SlideImageAdapter extends PagerAdapter {
    private final List<ImageView> imageViews;
    private final List<NewItem> items;

    public SlideImageAdapter(List<ImageView> imageViews, List<NewItem> items) {
        this.imageViews = imageViews;
        this.items = items;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        int count = items.size();
        // With more pages than items, page p shows item (p - 1) mod count, kept non-negative. For
        // 3 items and 5 pages, page 0 shows item 2, pages 1 to 3 show items 0 to 2, and page 4
        // shows item 0. Otherwise page p shows item p.
        int index = imageViews.size() > count ? ((position - 1) % count + count) % count : position;
        ImageLoadUtils.displayImage(items.get(index).getThumb(), imageView, null);
        // A view can have only one parent, so it is taken out of any earlier container before
        // being added.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
