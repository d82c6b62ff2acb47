/*
 * Builds a vertical list of news rows, one per item, with row creation left to subclasses and taps
 * reported as the row's position in the list.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * 个性化频道里的一组新闻：每条一行，由子类生成行视图；点击回调下标。
 */
public abstract class BaseIndividuationNewsView extends LinearLayout {
    private OnNewsItemClickListener onNewsItemClickListener;

    public BaseIndividuationNewsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** 一条新闻的行视图 */
    protected abstract View createItemView(NewItem item);

    public void setData(IndividuationListEntity entity) {
        // Each call rebuilds from scratch; a null entity or null list leaves the view empty.
        removeAllViews();
        List<NewItem> lists = entity == null ? null : entity.getLists();
        if (lists == null) {
            return;
        }
        for (int i = 0; i < lists.size(); i++) {
            View itemView = createItemView(lists.get(i));
            // Captured per row so each click reports its own position, e.g. the third row reports
            // 2.
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setData.
                    if (onNewsItemClickListener != null) {
                        onNewsItemClickListener.onItemClick(v, index);
                    }
                }
            });
            addView(itemView);
        }
    }

    public void setOnNewsItemClickListener(OnNewsItemClickListener listener) {
        this.onNewsItemClickListener = listener;
    }

    public interface OnNewsItemClickListener {
        void onItemClick(View view, int index);
    }
}
