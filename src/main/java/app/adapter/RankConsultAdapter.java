/*
 * Draws a ranking list. Each row shows a place, a name and a rate as both a progress bar and a
 * percent label. The first three places show medal images in place of a number. When type is 1 the
 * row also shows question and reply counts, and other types hide that area. setType changes the
 * mode for rows bound after the call.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.broken.entities.NewBrokeItem;

public class RankConsultAdapter extends BaseListAdapter<NewBrokeItem> {

    /**
     * A value of 1 turns on the question and reply counts; any other value hides them.
     */
    private int type;

    public RankConsultAdapter(int type) {
        this.type = type;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final RankViewHolder holder;
        // Views are looked up once per inflated row and kept in the tagged holder for reuse.
        if (convertView == null) {
            holder = new RankViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.rank_item_consult_lv, null);
            holder.progressBar = convertView.findViewById(R.id.pb_rank_consult);
            holder.rankNameView = convertView.findViewById(R.id.rank_name);
            holder.rankNumView = convertView.findViewById(R.id.rank_num_consult);
            holder.progressTextView = convertView.findViewById(R.id.progress_rank_consult);
            holder.questionNumView = convertView.findViewById(R.id.question_num);
            holder.answerNumView = convertView.findViewById(R.id.answer_num);
            holder.numContainer = convertView.findViewById(R.id.ll_num);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        final NewBrokeItem itemChat = items.get(position);
        // Places 1 to 3 clear the text and show a medal background. From the fourth row on, the
        // text is position + 1, so index 3 reads "4". Its background is reset to 0 so a reused row
        // drops any medal.
        if (position == 0 && items.get(0) != null) {
            holder.rankNumView.setText("");
            holder.rankNumView.setBackgroundResource(R.drawable.consult_rank_first);
        } else if (position == 1 && items.get(1) != null) {
            holder.rankNumView.setText("");
            holder.rankNumView.setBackgroundResource(R.drawable.consult_rank_second);
        } else if (position == 2 && items.get(2) != null) {
            holder.rankNumView.setText("");
            holder.rankNumView.setBackgroundResource(R.drawable.consult_rank_third);
        } else {
            holder.rankNumView.setText((position + 1) + "");
            holder.rankNumView.setBackgroundResource(0);
        }
        if (type == 1) {
            holder.numContainer.setVisibility(View.VISIBLE);
            // The format strings are filled with the item's total and its reply number.
            holder.questionNumView.setText(String.format(context.getResources().getString(R.string.problem_num), itemChat.getTotal()));
            holder.answerNumView.setText(String.format(context.getResources().getString(R.string.reply_num), itemChat.getReplynumber()));
        } else {
            holder.numContainer.setVisibility(View.GONE);
        }
        holder.rankNameView.setText(itemChat.getName() + "");
        // The rate goes to the progress bar unchanged and is shown with a percent sign. For
        // example, 75 sets progress 75 and reads "75%".
        holder.progressBar.setProgress(itemChat.getRate());
        holder.progressTextView.setText(itemChat.getRate() + "%");
        if (type == 1) {
            holder.numContainer.setVisibility(View.VISIBLE);
            holder.questionNumView.setText(String.format(context.getResources().getString(R.string.problem_num), itemChat.getTotal()));
            holder.answerNumView.setText(String.format(context.getResources().getString(R.string.reply_num), itemChat.getReplynumber()));
        } else {
            holder.numContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class RankViewHolder {
        public ProgressBar progressBar;
        public TextView rankNumView;
        public TextView rankNameView;
        public TextView progressTextView;
        public TextView questionNumView;
        public TextView answerNumView;
        public LinearLayout numContainer;
    }

    /**
     * Affects only rows bound afterwards; this method triggers no redraw.
     */
    public void setType(int type) {
        this.type = type;
    }
}
