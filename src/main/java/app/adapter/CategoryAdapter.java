/*
 * Shows category labels as rounded chips in a list, and each chip's fill and text colour follow a
 * parallel list of selection flags. getItemView inflates or reuses a row with its
 * CategoryViewHolder. bind then sets the label and a click callback, and, where a flag exists for
 * that position, the chip background and its selected or unselected colours. Callers change the
 * flags through the list returned by getSelectedStates and then refresh the adapter. Taps only
 * report the position to the registered listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseListAdapter<String> {


    /**
     * Read by index alongside items. A position with no entry here skips the background and colour
     * step in bind.
     */
    private List<Boolean> selectedStates = new ArrayList<>();
    private OnCategoryClickListener listener;

    public CategoryAdapter(Context context) {
      this.context = context;
    }

    class CategoryViewHolder {
        TextView textView;

        public CategoryViewHolder(View itemView) {
            textView = itemView.findViewById(androidx.core.R.id.text);
        }

        public void bind(final int position) {
            textView.setText(items.get(position));

            // Re-created on every bind, so a recycled row reports its current position and not the
            // one it was first built for.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (listener != null) {
                    listener.onClick(position);
                  }
                }
            });
            // The new background must be set before setTabStyle, because setTabStyle casts
            // getBackground() to GradientDrawable and recolours it in place.
            if(selectedStates.size()>position){
                int bgColor = context.getResources().getColor(R.color.color_f8f9fb);
                int radius = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);
                textView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, bgColor));
                setTabStyle(textView, selectedStates.get(position));
            }
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.special_category_item, null);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

  /**
   * Returns the live list rather than a copy, so a caller's edits change what bind reads on the
   * next refresh.
   */
  public List<Boolean> getSelectedStates() {
        return selectedStates;
    }

    private void setTabStyle(TextView tv, boolean select) {
        int color = ActivityUtils.getThemeColor(context);
        int color_f8f9fb = context.getResources().getColor(R.color.color_f8f9fb);
        int color_909090 = context.getResources().getColor(R.color.color_909090);
        GradientDrawable categoryLayoutDrawable = (GradientDrawable) tv.getBackground();
        if (select) {
            // Both gradient stops get the same colour, which gives a solid fill.
            categoryLayoutDrawable.setColors(new int[]{color, color});
            tv.setTextColor(Color.WHITE);
        } else {
            categoryLayoutDrawable.setColors(new int[]{color_f8f9fb, color_f8f9fb});
            tv.setTextColor(color_909090);
        }
    }

    public void setCategories(List<String> list) {
        setData(context, list);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onClick(int position);
    }

}
