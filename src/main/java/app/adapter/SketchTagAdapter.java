/*
 * Shows a list of plain strings as tag rows, one TextView each, inflated from item_sketch_tag.
 * Clicks are handled by the base adapter's listener, which each holder receives when it is
 * created.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;

public class SketchTagAdapter extends BaseRecyclerAdapter<String> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SketchTagViewHolder baseViewHolder = (SketchTagViewHolder) holder;
        baseViewHolder.bindData(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_sketch_tag, parent, false);
        return new SketchTagViewHolder(view, listener);
    }

    private class SketchTagViewHolder extends BaseViewHolder {

        private TextView tagView;

        public SketchTagViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
            tagView = (TextView) view.findViewById(R.id.tv_tag_name);
        }

        /**
         * The string is shown as is; the item list and context come from BaseRecyclerAdapter.
         */
        public void bindData(int position) {
            String name = items.get(position);
            tagView.setText(name);
        }
    }
}
