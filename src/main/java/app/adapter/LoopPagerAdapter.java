/*
 * Builds looping banner pages for a ViewPager from IntegarlViewPagerItem entries. setItems creates
 * one ImageView per banner plus two extra pages: a copy of the last banner before the first and a
 * copy of the first after the last, so n banners give n + 2 pages. Each click reports the banner's
 * real index, not the page index. instantiateItem and destroyItem add and remove these prebuilt
 * views by page position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.IntegarlViewPagerItem;

import java.util.ArrayList;
import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Views are created once in setItems and reused; paging never recreates them.
     */
    private List<View> items = new ArrayList<>();
    private OnBannerClickListener listener;

    public LoopPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = items.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = items.get(position);
        ((ViewPager) container).removeView(view);
    }

    public void clearItems() {
        // Only the views are dropped; the ViewPager is not notified here.
        if (items != null && items.size() != 0) {
            items.clear();
        }
    }

    public void setItems(List<IntegarlViewPagerItem> banners) {
        // Views are appended, not replaced, so calling this twice without clearItems yields a
        // second set; an empty list adds nothing because isEmpty is checked first.
        for (int i = 0; !banners.isEmpty() && i < banners.size() + 2; i++) {
            final int position;
            // Example: banners [A,B,C] produce pages [C,A,B,C,A]; page 0 maps to index 2, pages 1
            // to 3 map to 0 to 2, and page 4 maps to 0.
            if (i == 0) { //第一位
                position = banners.size() - 1;
            } else if (i == (banners.size() + 1)) { //最后一位
                position = 0;
            } else {
                position = i - 1;
            }
            ImageView imgIv = new ImageView(context);
            imgIv.setScaleType(ImageView.ScaleType.FIT_XY);
            imgIv.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            AppImageUtils.setNewsItemImage(context, banners.get(position).getThumb_url(), imgIv,
                    ImageOptionsUtils.getListOptions(0), R.drawable.loadfail_default_bg);
            imgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is final and captured per view, so a click on either copy of a
                        // banner reports the same index.
                        listener.onClick(position);
                    }
                }
            });
            items.add(imgIv);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public interface OnBannerClickListener {
        void onClick(int position);
    }

}
