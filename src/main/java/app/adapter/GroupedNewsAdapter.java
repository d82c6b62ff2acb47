/*
 * Feeds an expandable list where each title in groupTitles heads the news list at the same index
 * in childNews. The adapter also implements IphoneTreeView.HeaderAdapter, which tells the tree
 * view what text and state its pinned group header should have. Group rows are plain TextViews
 * built here. Child rows are delegated to NewsItemUtils, which also receives the tree view.
 * updateData swaps both lists together after marking read state, then refreshes the list.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.ImportantNews;
import com.drabetro.cloud.views.IphoneTreeView;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.zt.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupedNewsAdapter extends BaseExpandableListAdapter implements IphoneTreeView.HeaderAdapter {

	/**
	 * Holds one news list per group, matched to groupTitles by index.
	 */
	protected ArrayList<List<ImportantNews>> childNews;
	protected Context context;
	protected IphoneTreeView treeView;

	private ArrayList<String> groupTitles;

	/**
	 * Maps adapter positions to the click status that getGroupClickStatus reports to the tree
	 * view.
	 */
	private HashMap<Integer, Integer> positionMap;

	@SuppressLint("UseSparseArrays") public GroupedNewsAdapter(ArrayList<String> groupTitles, ArrayList<List<ImportantNews>> childNews, IphoneTreeView treeView, Context context) {
		this.groupTitles = groupTitles;
		this.childNews = childNews;
		this.treeView = treeView;
		this.context = context;
		this.positionMap = new HashMap<Integer, Integer>();
	}

	/**
	 * Returns the stored status, or 0 when the position has no entry.
	 */
	@Override public int getGroupClickStatus(int adapterPosition) {
		if (positionMap.containsKey(adapterPosition))
			return positionMap.get(adapterPosition);
		return 0;
	}

	/**
	 * The header view is cast to TextView, so the pinned header must be a TextView. It shows the
	 * current group's title.
	 */
	@Override public void configureHeader(View view, int groupPos, int childPos, int alpha) {
		((TextView) view).setText(groupTitles.get(groupPos));
	}

	@Override public void onHeaderClick(int groupPosition, int childPosition) {
		return;

	}

	/**
	 * Returns 2 on a group's last child, 0 on the row of a collapsed group, and 1 otherwise.
	 * AdapterView.INVALID_POSITION is -1, so for a group with 0 children the first test already
	 * matches, because 0 - 1 = -1, and 2 is returned. For a group with 3 children, childPos 2 also
	 * gives 2.
	 */
	@Override public int getHeaderState(int groupPos, int childPos) {
		if (childPos == getChildrenCount(groupPos) - 1)
			return 2;
		if ((childPos == AdapterView.INVALID_POSITION) && !treeView.isGroupExpanded(groupPos))
			return 0;
		else return 1;
	}

	/**
	 * If either argument is null the call does nothing and the old data stays in place. Read state
	 * is marked on each group's list before the list replaces the current data.
	 */
	public void updateData(ArrayList<String> groupTitles, ArrayList<List<ImportantNews>> childNews) {
		if ((groupTitles != null) && (childNews != null)) {
			this.groupTitles = groupTitles;
			for (int i = 0, len = childNews.size(); i < len; i++) {
				List<ImportantNews> newIns = childNews.get(i);
				AppUtil.setReadedProperty(context, newIns);
			}
			this.childNews = childNews;
			notifyDataSetChanged();
		}
	}

	/**
	 * Builds a full-width row 30dp high with 10dp left padding, 14dip text and fixed grey colours.
	 * getGroupView reuses this TextView when rows are recycled.
	 */
	public TextView createGroupTextView(Context context) {
		TextView tv = new TextView(context);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.DIMEN_30DP));
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding((int) context.getResources().getDimension(R.dimen.DIMEN_10DP), 0, 0, 0);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tv.setTextColor(context.getResources().getColor(com.cj.yun.chibi.R.color.color_666666));
		tv.setBackgroundColor(context.getResources().getColor(com.cj.yun.chibi.R.color.color_e5e5e5));
		return tv;
	}

	protected View createNewsItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		return NewsItemUtils.getNewsItemView(context, childNews.get(groupPosition).get(childPosition), childPosition, convertView, parent, treeView);
	}

	/**
	 * Out-of-range group or child positions return null instead of throwing.
	 */
	@Override public Object getChild(int groupPosition, int childPosition) {
		return (childNews != null) && (childNews.size() > groupPosition) && (childNews.get(groupPosition).size() > childPosition) ? childNews.get(groupPosition).get(childPosition) : null;
	}

	/**
	 * Ids are just positions, and hasStableIds reports them as stable.
	 */
	@Override public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
		return createNewsItemView(groupPosition, childPosition, convertView, viewGroup);
	}

	@Override public int getChildrenCount(int groupPosition) {
		// Returns 0 when childNews is null, has no entry at groupPosition, or holds null there.
		return (childNews != null) && (childNews.size() > groupPosition) ? (childNews.get(groupPosition) != null ? childNews.get(groupPosition).size() : 0) : 0;
	}

	@Override public Object getGroup(int groupPosition) {
		return (childNews != null) && (childNews.size() > groupPosition) ? childNews.get(groupPosition) : null;
	}

	/**
	 * The group count comes from the titles, not from childNews. getGroup and getChildrenCount
	 * fall back to null and 0 when childNews is shorter.
	 */
	@Override public int getGroupCount() {
		return (groupTitles == null ? 0 : groupTitles.size());
	}

	@Override public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * A recycled convertView is cast to TextView, which assumes it came from createGroupTextView.
	 */
	@Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
		View viewGroup1;
		TextView textView;
		if (convertView == null) {
			textView = createGroupTextView(context);
			viewGroup1 = textView;
		} else {
			textView = (TextView) convertView;
			viewGroup1 = convertView;
		}
		textView.setText(groupTitles.get(groupPosition));
		return viewGroup1;
	}

	@Override public boolean hasStableIds() {
		return true;
	}

	@Override public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
