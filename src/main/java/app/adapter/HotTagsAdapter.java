/*
 * Lists TagInfoEntity topics from the base adapter's items, binding each row's cover image, topic
 * name and onlooker count into the item_hot_tag layout.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.officialaccount.entity.TagInfoEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

/**
 * 热门话题标签：图片、话题名和围观数。
 */
public class HotTagsAdapter extends BaseRecyclerAdapter<TagInfoEntity> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_tag, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TagInfoEntity tag = items.get(position);
        // Views are looked up on each bind, not cached in the holder. The onlooker count is
        // formatted into the hot_tag_onlooker string with the context set by setData.
        ImageLoadUtils.displayImage(tag.getImage(), (ImageView) holder.itemView.findViewById(R.id.iv_cover), null);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(tag.getTag_name());
        ((TextView) holder.itemView.findViewById(R.id.tv_count)).setText(
                context.getString(R.string.hot_tag_onlooker, tag.getOnlooker()));
    }
}
