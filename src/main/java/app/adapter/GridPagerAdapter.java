/*
 * Pages a fixed int array into ViewPager pages of a grid, with columns entries per page. The
 * constructor chunks the array once. instantiateItem builds a GridView with an EmojiGridAdapter
 * over that page's sublist and turns cell taps into overall indexes for the
 * OnGridItemClickListener. The listener is read on each tap, so it may be set at any time.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
    private final Context context;
    private final int columns;

    private List <List <Integer>> pages;
    private OnGridItemClickListener itemClickListener;

    public GridPagerAdapter(Context context, int[] items, int columns) {
        super();
        this.context = context;
        this.columns = columns;
        List <Integer> list = null;
        pages = new ArrayList <>();

        // A new sublist starts whenever i is a multiple of columns, so 20 items with columns 8
        // give pages of 8, 8 and 4. An empty array gives no pages, and columns must be positive or
        // the modulo throws.
        for (int i = 0; i < items.length; i++) {
            if (i % columns == 0) {
                list = new ArrayList <>();
                pages.add(list);
            }
            list.add(items[i]);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final GridView gridview = new GridView(context);
        gridview.setNumColumns(8);

        EmojiGridAdapter adapter = new EmojiGridAdapter(context, columns);

        adapter.setItems(pages.get(position));
        gridview.setAdapter(adapter);
        gridview.setGravity(Gravity.CENTER);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position2, long id) {
                // Taps on empty cells after the page's last item are ignored, except a cell whose
                // index equals columns, which is passed on with item 0 and the delete flag set.
                if (position2 > pages.get(position).size() - 1 && position2 < columns) {
                    return;
                }
                if (itemClickListener != null) {
                    // The overall index is page × columns + cell, so page 2 with columns 8 and
                    // cell 3 gives 19.
                    itemClickListener.onGridItemClick(parent, view,
                            position * columns + position2, id,
                            position2 > pages.get(position).size() - 1 ? 0 : pages.get(position).get(position2),
                            position2 == columns);
                }
            }
        });
        // The GridView itself is the page key, which is why isViewFromObject compares by identity
        // and destroyItem can remove the object directly.
        container.addView(gridview);
        return gridview;
    }

    public void setOnItemClickListener(OnGridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnGridItemClickListener {
        void onGridItemClick(AdapterView <?> parent, View view, int position, long id, int item, boolean isDeleteItem);
    }
}
