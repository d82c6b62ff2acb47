/*
 * Shows exchange records as a list of plain text rows built in code rather than from a layout
 * file. onCreateViewHolder makes each row a small grey single-line TextView with side padding.
 * onBindViewHolder fills it with one formatted string that puts the record's nickname and goods
 * name into the welfare_exchange_record resource.
 */
package cloud.app.base.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.ExchangeRecordGood;

import app.adapter.BaseRecyclerAdapter;

/**
 * 福利社模块滚动播报的兑换记录：“某某 兑换了 某商品”。
 */
public class ExchangeRecordAdapter extends BaseRecyclerAdapter<ExchangeRecordGood> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.color_666666));
        // The text stays on one line and does not wrap, so every row has the same height.
        textView.setSingleLine(true);
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        textView.setPadding(padding, 0, padding, 0);
        // Both sides wrap content, so each row is only as wide as its text plus the side padding.
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(textView, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position indexes the adapter's items list, and the string resource takes the
        // nickname and then the goods name as its two format arguments.
        ExchangeRecordGood record = items.get(position);
        ((TextView) holder.itemView).setText(context.getString(R.string.welfare_exchange_record,
                record.getNickname(), record.getGoods_name()));
    }
}
