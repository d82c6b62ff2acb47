/*
 * Feeds category entries to an AdapterView, one row per entry, each showing an icon and a name.
 * getView inflates a row only when no recycled view is passed in, and stores the row's holder as
 * the view's tag so reused rows skip the view lookups.
 */
package ask.news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.AskCategroyEntity;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<AskCategroyEntity> categories;

    public CategoryAdapter(Context context, List<AskCategroyEntity> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // size() is called on the list directly, so the list passed to the constructor must not be
        // null.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_category_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.category_iv);
            holder.title = (TextView) convertView.findViewById(R.id.category_tv);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        AskCategroyEntity category = categories.get(position);
        // category.url is passed to getDrawable as a resource id, so it must hold a drawable
        // resource value, not a link.
        holder.icon.setImageDrawable(context.getResources().getDrawable(category.url));
        holder.title.setText(category.name);
        return convertView;
    }

    class CategoryViewHolder{
        private ImageView icon;
        private TextView title;
    }
}
