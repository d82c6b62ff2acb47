/*
 * List adapter for POAItemEntity rows using the same row layout as the Q&A list. Its binding is in
 * the package-private static bindItem, which PlatformNoAnswerAdapter also calls, so both lists
 * fill rows the same way.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.List;

import app.adapter.BaseListAdapter;

/**
 * 政务号“我的提问”：提问人、问题、时间。
 */
public class PlatformMyAnswerAdapter extends BaseListAdapter<POAItemEntity> {

    public PlatformMyAnswerAdapter(Context context, List<POAItemEntity> items) {
        setData(context, items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.platform_no_answer_item, parent, false);
        bindItem(view, items.get(position));
        return view;
    }

    /**
     * The view must come from platform_no_answer_item, since every field is looked up by that
     * layout's ids.
     */
    static void bindItem(View view, POAItemEntity item) {
        ImageLoadUtils.displayImage(item.getMemberAvatar(), (ImageView) view.findViewById(R.id.platform_ask_img), null);
        ((TextView) view.findViewById(R.id.platform_ask_name)).setText(item.getNickname());
        ((TextView) view.findViewById(R.id.platform_question)).setText(item.getQuestion());
        ((TextView) view.findViewById(R.id.platform_ask_date)).setText(item.getCreatedStr());
        // These items never show the image hint. It is hidden explicitly, because a reused row may
        // have had it shown.
        view.findViewById(R.id.paltform_question_img_hint).setVisibility(View.GONE);
    }
}
