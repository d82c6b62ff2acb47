/*
 * Lists guide questions as clue texts in item_ai_guide rows; each row's deep-think flag drives
 * both its selected state and its text colour.
 */
package app.cloud.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AIHomeIndexEntity;

import app.adapter.BaseRecyclerAdapter;

/**
 * AI 助手输入框上方的引导问题（横排）；“深度思考”开关打开时用主题色。
 */
public class GuideAdapter extends BaseRecyclerAdapter<AIHomeIndexEntity.Preset.ListData.GuideData> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context field, which is set only through setData.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_guide, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AIHomeIndexEntity.Preset.ListData.GuideData data = items.get(position);
        TextView textView = holder.itemView.findViewById(R.id.tv_title);
        textView.setText(data.getClue());
        // Selected state and colour are both set on every bind, so a recycled row takes the new
        // item's flag rather than the old one's.
        textView.setSelected(data.isDeepThink());
        textView.setTextColor(data.isDeepThink() ? ActivityUtils.getThemeColor(context)
                : context.getResources().getColor(R.color.color_333333));
    }
}
