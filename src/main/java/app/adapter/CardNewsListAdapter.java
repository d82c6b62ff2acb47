/*
 * Reuses the list adapter of its parent class and changes only how a row is built: each news item
 * is drawn as a card by CardNewsItemUtils, which gets the row, the full item list and the
 * ListView.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.base.CardNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

public class CardNewsListAdapter extends NewsListAdapter3 {

    public CardNewsListAdapter(Context context, List<NewItem> data, ListView listView) {
        super(context, data, listView);
    }

    public CardNewsListAdapter(Context context, List<NewItem> data, int columnStyle, ListView listView) {
        super(context, data, columnStyle, listView);
    }

    @Override
    protected View getItemView2(int position, View convertView, ViewGroup parent) {
        return CardNewsItemUtils.getNewsItemView(context, items.get(position), convertView, parent, position, items, listView);
    }
}
