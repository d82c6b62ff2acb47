/*
 * Lists place or department names for a picker as single TextViews in a recycler list. Rows are
 * built in code rather than inflated. addData appends a further batch after the rows already held,
 * so several pages of names can build up in one list.
 */
package app.cms.ask.news.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

/**
 * 选择页的名称列表：省、市、区县、部门分类或部门。
 */
public class AreaAdapter extends BaseRecyclerViewAdapter<CityNeiEntity> {

    public AreaAdapter(Context context) {
        super(context);
    }

    /** 在已有的名称后加入 {@code items} */
    public void addData(List<CityNeiEntity> items) {
        appendToList(items);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code with 15dp padding on every side and 15sp dark grey text.
        TextView textView = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        // A MATCH_PARENT width makes each row span the list, and WRAP_CONTENT lets its height
        // follow the text.
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).name);
    }
}
