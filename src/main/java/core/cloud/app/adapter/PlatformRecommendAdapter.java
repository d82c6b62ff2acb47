/*
 * Binds each account's avatar, its name and, when the row has a place for it, its description. The
 * row layout comes from itemLayoutId, which a subclass may change before any row is created.
 */
package core.cloud.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import app.adapter.BaseRecyclerAdapter;

/**
 * 推荐的号：头像、名称、简介。
 */
public class PlatformRecommendAdapter extends BaseRecyclerAdapter<PlatformDetailEntity> {
    /** 条目布局；搜索结果（PlatformSearchAdapter）换成 item_platform_search */
    int itemLayoutId = R.layout.item_platform_recommend;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so this adapter needs no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Row data is read by position from the base adapter's items list.
        PlatformDetailEntity entity = items.get(position);
        ImageLoadUtils.displayImage(entity.getAvatar(), (ImageView) holder.itemView.findViewById(R.id.iv_cover), null);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(entity.getAccountName());
        TextView descView = holder.itemView.findViewById(R.id.tv_desc);
        // A layout without a tv_desc view leaves this null, and then only the description is
        // skipped.
        if (descView != null) {
            descView.setText(entity.getDesc());
        }
    }
}
