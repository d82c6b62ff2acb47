/*
 * Shows ConsultQuestionAreaEntity items as TextView tags built in code rather than from a layout.
 * Each tag's text and outline are drawn in one colour, chosen by the entity's selected flag.
 */
package app.client.module.ask.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

/**
 * 问题类型的选择标签（自动换行排列），选中的一项以主题色描边。
 */
public class ConsultQuestionTypeAdapter extends BaseRecyclerViewAdapter<ConsultQuestionAreaEntity> {

    public ConsultQuestionTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the base adapter's data list itself, so a caller can change the selected flags on
     * the entities and then ask for a rebind.
     */
    public List<ConsultQuestionAreaEntity> getList() {
        return data;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        // The tag's inner spacing is 10dp on the left and right and 5dp on the top and bottom.
        textView.setPadding(padding, gap, padding, gap);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        // No left margin and a 10dp right margin space the tags along a row; the 5dp top and
        // bottom margins space the rows.
        params.setMargins(0, gap, padding, gap);
        textView.setLayoutParams(params);
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ConsultQuestionAreaEntity entity = data.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(entity.getName());
        int color = entity.isSelected() ? ActivityUtils.getThemeColor(context)
                : ContextCompat.getColor(context, R.color.color_999999);
        // A new drawable is made on every bind, so no two tags share one background: 2dp corners
        // and a 1dp outline in the text colour.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
        background.setStroke(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP), color);
        textView.setBackground(background);
        textView.setTextColor(color);
    }
}
