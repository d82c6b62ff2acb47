/*
 * Shows AI recommended questions, one clue text per row. The rows carry two separate click paths.
 * The base adapter's listener goes to the holder for taps on the whole item, while taps on the
 * "try" text go only to OnQuestionClickListener with the question's data.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.AIHomeIndexEntity;

/**
 * AI推荐问题
 */
public class RecommendQuestionAdapter extends BaseRecyclerAdapter<AIHomeIndexEntity.Preset.ListData.GuideData>{

    /**
     * Used only for taps on the "try" text. It is separate from the base adapter's item listener.
     */
    private OnQuestionClickListener questionClickListener;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recommend_question, parent, false);
        return new QuestionViewHolder(itemView,listener);
    }

    /**
     * Sets only the question listener. The item listener inherited from the base adapter is not
     * touched.
     */
    public void setListener(OnQuestionClickListener listener) {
        this.questionClickListener = listener;
    }

    private class QuestionViewHolder extends BaseViewHolder{
        private TextView questionText;
        private TextView tryText;

        public QuestionViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            questionText = itemView.findViewById(R.id.tv_question);
            tryText = itemView.findViewById(R.id.tv_try);
        }

        public void bind(int position) {
            AIHomeIndexEntity.Preset.ListData.GuideData guideData = items.get(position);
            questionText.setText(guideData.getClue());
            // A new click handler is attached on each bind, replacing the recycled row's old one.
            // The listener field is read at click time, so a listener set later still takes
            // effect.
            tryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(questionClickListener!=null) {
                        questionClickListener.onQuestionClick(guideData);
                    }
                }
            });
        }
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(AIHomeIndexEntity.Preset.ListData.GuideData guideData);
    }
}
