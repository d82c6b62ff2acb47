/*
 * Shows a horizontally scrolling row of service shortcuts, each an icon above a single-line name,
 * built in code from a list of BaseServiceEntity. setData clears the row and rebuilds it, and
 * leaves it empty for null. Taps report the item's position in that list to the registered
 * listener. bindData is the same as setData.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.List;

/**
 * 个性化频道里横向滑动的服务图标（图标加名称），点击回调下标。
 */
public class IndividuationScrollView extends HorizontalScrollView {
    /**
     * The sole direct child of the HorizontalScrollView; every item view lives inside it.
     */
    private final LinearLayout container;
    private OnIndividuationServiceItemClickListener listener;

    public IndividuationScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        container.setPadding(padding, padding, padding, padding);
        addView(container);
    }

    public void setData(List<BaseServiceEntity> services) {
        container.removeAllViews();
        // Null clears the row and stops. An empty list ends with the same empty row.
        if (services == null) {
            return;
        }
        int iconSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_40DP);
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_70DP);
        for (int i = 0; i < services.size(); i++) {
            BaseServiceEntity service = services.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            // Icons are a fixed 40dp square inside a 70dp-wide item and are centred horizontally
            // by the item's gravity.
            item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            ImageLoadUtils.displayImage(service.getIco(), icon, null);
            TextView name = new TextView(getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            name.setSingleLine(true);
            name.setText(service.getName());
            item.addView(name);
            // A final copy so that each listener reports its own index.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, so it can be registered after
                    // setData.
                    if (listener != null) {
                        listener.onItemClick(v, index);
                    }
                }
            });
            container.addView(item, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** 即 {@link #setData(List)} */
    public void bindData(List<BaseServiceEntity> services) {
        setData(services);
    }

    public void setOnIndividuationServiceItemClickListener(OnIndividuationServiceItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnIndividuationServiceItemClickListener {
        void onItemClick(View view, int index);
    }
}
