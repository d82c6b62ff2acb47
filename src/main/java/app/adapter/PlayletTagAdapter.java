/*
 * Shows tag strings as chips in one of two styles chosen at construction. The dialog style uses
 * color_1a82eb text, no arrow and the dialog background. The default style uses white text, a
 * visible arrow and the plain tag background.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;

public class PlayletTagAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Fixed for the adapter's lifetime, so every row uses the same style.
     */
    private boolean isDialogStyle;

    public PlayletTagAdapter(boolean dialogStyle) {
        this.isDialogStyle = dialogStyle;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        tagViewHolder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlet_tag, parent, false);
        // listener is read when the holder is created, so it must be set before rows are made.
        TagViewHolder holder = new TagViewHolder(view, listener);
        return holder;
    }

    private class TagViewHolder extends BaseViewHolder {

        private TextView tagView;
        private LinearLayout containerView;
        private ImageView arrowView;

        public TagViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            tagView = itemView.findViewById(R.id.tv_tag);
            containerView = itemView.findViewById(R.id.ll_parent);
            arrowView = itemView.findViewById(R.id.icon_arrow);
        }

        public void bind(int position) {
            // Text color, arrow visibility and background are all set on every bind, so a reused
            // holder shows only the adapter's style.
            tagView.setText(items.get(position));
            tagView.setTextColor(context.getColor(isDialogStyle ? R.color.color_1a82eb : R.color.color_ffffff));
            arrowView.setVisibility(isDialogStyle ? View.GONE : View.VISIBLE);
            containerView.setBackgroundResource(isDialogStyle ? R.drawable.bg_playler_tag_dialog : R.drawable.bg_playlet_tag);
        }
    }
}
