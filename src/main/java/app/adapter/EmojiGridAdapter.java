/*
 * Feeds one page of an emoji grid: count cells for emoji code points taken from items, followed by
 * one extra cell that shows a delete icon. getItem and getView classify a position the same way. A
 * position below items.size() is an emoji, a position equal to count is the delete cell, and any
 * other position is a blank filler. setItems must run before the grid asks for cells, because
 * items has no value until then.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.EmojiUtils;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
    private final Context context;
    private final int count;
    private List<Integer> items;

    public EmojiGridAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    public void setItems(List<Integer> items) {
        this.items = items == null ? new ArrayList<Integer>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra cell is the delete key, so count 20 gives 21 cells, with position 20 as the
        // delete cell.
        return count + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        } else if (position == count) {
            // -1 marks the delete cell and -2 marks a blank filler, which appears when fewer than
            // count emoji are supplied.
            return -1;
        } else {
            return -2;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.emoji_gridview_item, null);
            holder = new EmojiViewHolder();
            holder.emojiView = (AppCompatTextView) convertView.findViewById(R.id.emoji);
            convertView.setTag(holder);
        } else {
            holder = (EmojiViewHolder) convertView.getTag();
        }
        // The size is reset on every bind because a recycled view may still carry the larger
        // delete-cell size.
        holder.emojiView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        if (position < items.size()) {
            holder.emojiView.setText(EmojiUtils.getEmojiStringByUnicode(items.get(position)));
        } else if (position == count) {
            // The delete cell takes its glyph and grey color from resources through BgTool and
            // uses a larger 26dip size.
            holder.emojiView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            BgTool.setTextColorAndIcon(context, holder.emojiView, R.string.text_icon_comment_delete_emoji, R.color.color_666666, true);
        } else {
            // Clearing the text keeps a recycled emoji from lingering in a filler cell.
            holder.emojiView.setText("");
        }
        return convertView;
    }

    private class EmojiViewHolder {
        private AppCompatTextView emojiView;
    }
}
