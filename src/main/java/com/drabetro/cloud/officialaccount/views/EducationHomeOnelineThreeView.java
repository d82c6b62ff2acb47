/*
 * Lays out an education module's entries three to a row and sends a tapped entry, with the stored
 * source, to ActivityUtils.dealEduItemJump. initView builds the grid and registers this view as
 * the adapter's click listener. setData either hides the view when the module or its list is null
 * or empty, or stores items and source for later clicks and fills the adapter.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.officialaccount.entity.EducationModuleEntity;
import com.drabetro.cloud.views.GridSpaceDecoration;

import app.adapter.BaseRecyclerAdapter;
import app.official.adapter.module.ModuleOnelineThreeAdapter;

import java.util.List;

public class EducationHomeOnelineThreeView extends RelativeLayout implements BaseRecyclerAdapter.OnItemClickListener {

	private Context context;
	private RecyclerView recyclerView;
	private ModuleOnelineThreeAdapter adapter;
	private List<EducationModuleEntity.ModuleDetailEntity> items;
	private String source;

	public EducationHomeOnelineThreeView(Context context) {
		this(context, null);
	}

	public EducationHomeOnelineThreeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EducationHomeOnelineThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.layout_edu_home_oneline_three, this);
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
		// The span count 3 here matches the grid layout manager above, and 12dp is passed for both
		// spacing arguments.
		recyclerView.addItemDecoration(new GridSpaceDecoration(3, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_12DP), getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_12DP), false));
		adapter = new ModuleOnelineThreeAdapter();
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
	}

	public void setData(EducationModuleEntity entity, String source) {
		if (entity == null || entity.getItems() == null || entity.getItems().size() == 0) {
			setVisibility(GONE);
		} else {
			this.source = source;
			items = entity.getItems();
			adapter.setData(context, items);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// position comes from the adapter and indexes items directly, which relies on setData
		// giving the adapter this exact list.
		EducationModuleEntity.ModuleDetailEntity entity = items.get(position);
		ActivityUtils.dealEduItemJump(context, entity, source);
	}
}
