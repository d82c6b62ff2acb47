/*
 * Lists platform questions using platform_no_answer_item. Each row shows the asker's avatar,
 * nickname, question text and creation string, plus a hint view only when the question has
 * thumbnails. Unlike the module adapters, it stores the context itself and creates holders without
 * a click listener.
 */
package app.official.adapter.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import app.adapter.BaseRecyclerAdapter;

public class PlatformQAAdapter extends BaseRecyclerAdapter<PlatformQAEntity> {

    /**
     * The context is stored here because onCreateViewHolder inflates with it.
     */
    public PlatformQAAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.platform_no_answer_item, parent, false);
        return new PlatformQAHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((PlatformQAHolder) holder).bind(items.get(position));
    }

    class PlatformQAHolder extends BaseViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView questionView;
        TextView dateView;
        TextView hintView;

        public PlatformQAHolder(View view) {
            // Passes null where the other adapters pass the base click listener.
            super(view, null);
            iconView = view.findViewById(R.id.platform_ask_img);
            nameView = view.findViewById(R.id.platform_ask_name);
            questionView = view.findViewById(R.id.platform_question);
            dateView = view.findViewById(R.id.platform_ask_date);
            hintView = view.findViewById(R.id.paltform_question_img_hint);
        }

        /**
         * The hint visibility is set both ways on every bind because holders are recycled. A row
         * reused from a question with thumbnails would otherwise keep showing the hint.
         */
        public void bind(PlatformQAEntity item) {
            // The avatar is loaded through ImageLoadUtils with list options, not through
            // ImageLoader2 as in the module adapters.
            ImageLoadUtils.displayImage(item.getMemberAvatar(), iconView,
                    ImageOptionsUtils.getListOptions(16));
            nameView.setText(item.getNickname());
            questionView.setText(item.getQuestion());
            dateView.setText(item.getCreatedStr());
            if (item.isHasQuestionThumbs()) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }
        }
    }

}
