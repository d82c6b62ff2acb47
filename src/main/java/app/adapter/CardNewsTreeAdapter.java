/*
 * Draws each child of a grouped news tree as a card. The item is taken from childNews by group
 * index, then by child index, and handed to CardNewsItemUtils with the recycled view and the tree
 * view; null is passed where a flat list would give its item list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.CardNewsItemUtils;
import com.drabetro.cloud.entities.ImportantNews;
import com.drabetro.cloud.views.IphoneTreeView;

import java.util.ArrayList;
import java.util.List;

public class CardNewsTreeAdapter extends GroupedNewsAdapter {

    public CardNewsTreeAdapter(ArrayList<String> parentList, ArrayList<List<ImportantNews>> childList, IphoneTreeView iphoneTreeView, Context ctx) {
        super(parentList, childList, iphoneTreeView, ctx);
    }

    @Override
    protected View createNewsItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        return CardNewsItemUtils.getNewsItemView(context, childNews.get(groupPosition).get(childPosition),
                convertView, parent, groupPosition * childPosition, null, treeView);
    }
}
