/*
 * Horizontally scrolling strip of video cards, each a rounded 16:9 cover above a two-line title.
 * bindData rebuilds all cards and greys the titles whose content id is in the shared read list. A
 * tap records the id in that same list and saves it under the entity's menu id. It then greys the
 * title, stamps every item with this strip's page source and opens the detail screen at the tapped
 * position over the whole list.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

import app.misc.ReadRecordHelper;

/**
 * 读视频频道里横滑的一组视频：封面和标题，看过的标题变灰。
 */
public class ReadmeScrollView extends HorizontalScrollView {
    private final String pageSource;
    /**
     * A horizontal scroll view holds one direct child, so all cards go into this row.
     */
    private final LinearLayout container;

    public ReadmeScrollView(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        container.setPadding(padding, padding / 2, padding, padding / 2);
        addView(container);
    }

    public void bindData(ReadmeNewsItemEntity entity, final ArrayList<String> readIds) {
        container.removeAllViews();
        // A null entity or list leaves the strip empty, because the old cards were removed first.
        final List<NewItem> lists = entity == null ? null : entity.getLists();
        if (lists == null) {
            return;
        }
        final int menuId = entity.getMenu_id();
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP);
        int gap = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        for (int i = 0; i < lists.size(); i++) {
            final NewItem item = lists.get(i);
            // Copy of the loop index for the click handler, which needs a final value.
            final int position = i;
            LinearLayout card = new LinearLayout(getContext());
            card.setOrientation(LinearLayout.VERTICAL);
            RoundImageView cover = new RoundImageView(getContext());
            cover.setRadius(getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP));
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cover height is the width times 9/16 in integer math: a 600-pixel width gives 337.
            card.addView(cover, new LinearLayout.LayoutParams(width, width * 9 / 16));
            ImageLoadUtils.displayImage(item.getThumb(), cover, null);
            final TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            // A null read list means every title is drawn as unread.
            boolean read = readIds != null && ReadRecordHelper.containsReadId(item.getContentid(), readIds);
            title.setTextColor(ContextCompat.getColor(getContext(), read ? R.color.color_999999 : R.color.color_222222));
            title.setText(item.getTitle());
            card.addView(title, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's list is changed in place, so the caller and later binds see the
                    // new id; an id that is already present is not added or saved again.
                    if (readIds != null && !readIds.contains(item.getContentid())) {
                        readIds.add(item.getContentid());
                        ReadRecordHelper.saveReadList(getContext(), readIds, menuId);
                    }
                    // Greys the title straight away, even when no read list was given.
                    title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                    // Every item gets the page source, not only the tapped one, because the detail
                    // screen receives the whole list.
                    for (NewItem news : lists) {
                        news.setPageSource(pageSource);
                    }
                    ActivityUtils.startNewsDetailActivity(getContext(), position, lists);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = gap;
            container.addView(card, params);
        }
    }
}
