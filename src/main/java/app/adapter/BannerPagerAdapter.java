/*
 * Feeds a ViewPager with pages that are prebuilt Views supplied by the caller, pairing each
 * ThemeStyleEntity with the view at the same index. instantiateItem loads the entity's thumbnail
 * into that view, makes its tv_change_theme text report the position to the OnThemeClickListener,
 * and adds the view to the container. destroyItem removes it again. getCount follows items while
 * pages come from views, so the two lists are expected to line up.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<ThemeStyleEntity> items;
    private Context context;
    private List<View> views;
    private OnThemeClickListener listener;

    public BannerPagerAdapter(List<ThemeStyleEntity> items, Context context, List<View> views) {
        this.items = items;
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page View itself, so identity comparison is
        // enough.
        return view == o;

    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o) {
        viewGroup.removeView(views.get(i % views.size()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ThemeStyleEntity entity = items.get(position);
        View root = views.get(position);
        ImageView imgIv = root.findViewById(R.id.iv_cover);
        TextView selectedText = root.findViewById(R.id.tv_change_theme);
        selectedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the pages were built
                // still receives clicks.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        ImageLoader2.getInstance(context).displayImage(entity.getThumb(), imgIv, ImageOptionsUtils.getGlideOptions(19));
        container.addView(root);
        return root;
    }

    public void setOnThemeClickListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    public interface OnThemeClickListener {
        void onItemClick(int position);
    }

}
