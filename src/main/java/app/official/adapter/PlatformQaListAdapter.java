/*
 * Fills a reused or newly inflated platform_no_answer_item row for each PlatformQAEntity: avatar,
 * nickname, question, time and an image hint. The context and items come from BaseListAdapter
 * through setData.
 */
package app.official.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.List;

import app.adapter.BaseListAdapter;

/**
 * 号的问答列表（我的提问）：提问人头像、昵称、问题、时间，有图时显示图片提示。
 */
public class PlatformQaListAdapter extends BaseListAdapter<PlatformQAEntity> {

    public PlatformQaListAdapter(Context context, List<PlatformQAEntity> items) {
        setData(context, items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The given convertView is reused when one is passed in, and every field is set below, so
        // no value from an earlier row stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.platform_no_answer_item, parent, false);
        PlatformQAEntity item = items.get(position);
        ImageLoadUtils.displayImage(item.getMemberAvatar(), (ImageView) view.findViewById(R.id.platform_ask_img), null);
        ((TextView) view.findViewById(R.id.platform_ask_name)).setText(item.getNickname());
        ((TextView) view.findViewById(R.id.platform_question)).setText(item.getQuestion());
        ((TextView) view.findViewById(R.id.platform_ask_date)).setText(item.getCreatedStr());
        // Set both ways on each bind; the hint shows only when the question has images.
        view.findViewById(R.id.paltform_question_img_hint).setVisibility(item.isHasQuestionThumbs() ? View.VISIBLE : View.GONE);
        return view;
    }
}
