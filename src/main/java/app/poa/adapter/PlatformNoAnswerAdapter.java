/*
 * RecyclerView adapter for pending questions. It inflates the shared row and hands binding to
 * PlatformMyAnswerAdapter.bindItem, so this list looks the same as the my-questions list.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;

import app.adapter.BaseRecyclerAdapter;

/**
 * 政务号“待回答”：提问人、问题、时间（可左滑删除）。
 */
public class PlatformNoAnswerAdapter extends BaseRecyclerAdapter<POAItemEntity> {

    public PlatformNoAnswerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.platform_no_answer_item, parent, false);
        // Each holder is given the adapter's listener field as it stands when the holder is
        // created.
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PlatformMyAnswerAdapter.bindItem(holder.itemView, items.get(position));
    }
}
