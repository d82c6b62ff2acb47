/*
 * Item decoration for grid RecyclerViews that splits the horizontal spacing between neighbouring
 * items so every column keeps the same width.
 */
package com.drabetro.cloud.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距：列间 horizontalSpacing，行间 verticalSpacing，各列宽度保持相等；
 * includeEdge 为 true 时四周也留同样的间距。
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GridSpaceDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1), for example a view that is being removed, gets no offsets.
        if (position < 0) {
            return;
        }
        // The column is derived as if every item took exactly one span.
        int column = position % spanCount;
        if (includeEdge) {
            // Example with 3 spans and 30px: the columns get left/right 30/10, 20/20 and 10/30.
            // Each column loses 40px, and every gap, edges included, is 30px.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                // Only the first row gets top spacing, while every row gets bottom spacing, so no
                // gap is doubled.
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Example with 3 spans and 30px: left/right 0/20, 10/10 and 20/0. Each column loses
            // 20px, inner gaps are 30px and outer edges are 0.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Every row except the first gets top spacing, so there is no space above the grid.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
