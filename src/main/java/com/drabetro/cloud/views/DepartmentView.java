/*
 * Shows the departments of one DepartmentEntity in a three-column grid, with a thin light-gray
 * line under the rows. bindEntity loads the adapter and attaches it, and taps come back to this
 * view, which opens the detail screen for the tapped department.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.DepartmentDetailActivity;
import com.drabetro.cloud.entities.DepartmentEntity;
import com.drabetro.cloud.entities.DepartmentItem;

import app.adapter.BaseRecyclerAdapter;
import app.cloud.ui.adapter.DepartmentGridAdapter;

public class DepartmentView extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private DepartmentGridAdapter adapter;
    private int spacing;

    public DepartmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_department_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.module_recycler_view);
        adapter = new DepartmentGridAdapter(context, this);
        // Inset used at both ends of each divider line.
        spacing = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            Paint paint;

            {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(getResources().getColor(R.color.color_f2f3f5));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(getResources()
                        .getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP));
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Only the first child of each row draws, and the line spans the whole width minus
                // the inset on both sides. Example: 9 children with 3 columns run i from 0 to 5,
                // drawing under the first two rows only.
                int childCount = parent.getChildCount();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int left = parent.getLeft();
                int right = parent.getRight();
                int y = 0;
                // Draw a divider under every row except the last one
                for (int i = 0; i < childCount - 3; i++) {
                    View child = recyclerView.getChildAt(i);
                    y = child.getBottom();
                    if (i % spanCount == 0) {
                        c.drawLine(left + spacing, y, right - spacing, y, paint);
                    }
                }
            }
        });
    }

    /**
     * The adapter is filled before it is attached, and the same adapter instance is reused on
     * later calls.
     */
    public void bindEntity(DepartmentEntity entity) {
        adapter.setData(getContext(), entity.getDepartments());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // This view was passed to the adapter's constructor, so the adapter's own list resolves
        // the tapped position.
        DepartmentDetailActivity.start(getContext(), adapter.getList().get(position));
    }
}
