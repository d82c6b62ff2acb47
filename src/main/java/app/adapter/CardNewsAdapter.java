/*
 * Supplies card-style news rows to a ListView. CardNewsItemUtils builds or recycles each row from
 * the item at that position, the total news count and the list view.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.base.CardNewsItemUtils;

public class CardNewsAdapter extends BaseNewsListAdapter {

  public CardNewsAdapter(Context context, ListView listView, int itemType) {
    super(context, listView, itemType);
  }

  @Override
  protected View createNewsItemView(int position, View convertView, ViewGroup parent) {
    return CardNewsItemUtils.getNewsItemView(context,getNewsItem(position), convertView, parent, position,getNewsCount(), listView);
  }
}
