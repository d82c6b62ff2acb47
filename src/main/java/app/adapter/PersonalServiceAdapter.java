/*
 * Feeds a grid of personal service entries from a caller-owned list, kept by reference. getView
 * reuses recycled rows through a tagged PersonalViewHolder. For an entry flagged isLast the holder
 * shows a fixed more icon and label; for any other entry it shows the entry's name and remote
 * icon.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;

import java.util.List;

public class PersonalServiceAdapter extends BaseAdapter {
	private Context context;
	private List<PersonalServiceItemEntity> items;

	public PersonalServiceAdapter(Context context,
			List<PersonalServiceItemEntity> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public PersonalServiceItemEntity getItem(int i) {
		return items.get(i);
	}
	

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing. getItem and getView have no such
		// check and rely on being called only for positions below this count.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonalViewHolder holder;
		// Only a freshly inflated row gets a new holder stored as its tag; a recycled row yields
		// the holder made when it was first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.personal_gridview_item, parent , false);

			holder = new PersonalViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder =(PersonalViewHolder) convertView.getTag();
		}

		holder.bindData(items.get(position));
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class PersonalViewHolder {
		ImageView iconView;
		TextView titleView;

		public PersonalViewHolder(View rootView) {
			// The layout must use the icon and title ids from androidx.core for these lookups to
			// find their views.
			iconView = (ImageView) rootView.findViewById(androidx.core.R.id.icon);
			titleView = (TextView) rootView.findViewById(androidx.core.R.id.title);
		}

		private void bindData(PersonalServiceItemEntity data) {
			if (data.isLast) {
				iconView.setImageResource(R.drawable.more);
				titleView.setText(R.string.more);
			} else {
				titleView.setText(data.getName());
				ImageLoader2.getInstance(context).displayImage(
						data.getIco(), iconView,
						ImageOptionsUtils.getGlideOptions(17));
			}
		}
	}
}
