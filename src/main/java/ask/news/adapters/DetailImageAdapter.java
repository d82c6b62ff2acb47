/*
 * Shows one rounded image per detail attachment in an AdapterView. The type string given at
 * construction picks the row layout, and getView reuses recycled rows through a holder stored in
 * the view's tag before loading the attachment's url into the image.
 */
package ask.news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.DetailsActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.views.RoundImageView;

import java.util.List;

public class DetailImageAdapter extends BaseAdapter {

    private Context context;
    private List<DetailsActivity.File> files;
    private String type;

    public DetailImageAdapter(Context context, List<DetailsActivity.File> files, String type) {
        this.context = context;
        this.files = files;
        this.type = type;
    }

    /**
     * "reply" selects the reply layout. Any other value, null included, gets the default layout,
     * because equals is called on the literal.
     */
    private int getItemLayout(){
        if ("reply".equals(type)){
            return R.layout.ask_details_reply_item;
        }else {
            return R.layout.ask_details_item;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be created before any files have
        // arrived.
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder = null;
        if (convertView == null) {
            holder = new DetailViewHolder();
            // type never changes after construction, so every recycled row already has the layout
            // this adapter would inflate.
            convertView = LayoutInflater.from(context).inflate(getItemLayout(), null);
            holder.image = (RoundImageView) convertView.findViewById(R.id.iv_rc);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        // The image load is started on every bind, both for new rows and for recycled ones.
        ImageLoadUtils.displayImage(files.get(position).url, holder.image, ImageOptionsUtils.getHeadOptions());
        return convertView;
    }

    class DetailViewHolder {
        private RoundImageView image;
    }
}
