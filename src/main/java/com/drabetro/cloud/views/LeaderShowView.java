/*
 * Shows at most two entries from a NewItem's items, each as an image with a title, under an
 * optional module header. bindItem stores the list, fills the first slot, and either fills or
 * hides the second slot. onClick maps each slot's layout id to index 0 or 1 and opens that entry's
 * detail screen. The stored items field links binding to clicks.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.List;

/**
 领导秀类型布局
 */
public class LeaderShowView extends LinearLayout implements View.OnClickListener {

    private ModuleHeaderView header;

    private LinearLayout leaderOneLayout;
    private LinearLayout leaderTwoLayout;
    /**
     * Kept so that clicks open the same entries that were bound; it is null before the first bind.
     */
    private List<NewItem> items;

    private ImageView leaderOneImage;
    private ImageView leaderTwoImage;

    private TextView leaderOneName;
    private TextView leaderTwoName;


    public LeaderShowView(Context context) {
        this(context, null);
    }

    public LeaderShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeaderShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_leader_show, this);
        header = (ModuleHeaderView) findViewById(R.id.headerView);

        leaderOneLayout = findViewById(R.id.ll_leader_one);
        leaderTwoLayout = findViewById(R.id.ll_leader_two);
        leaderOneImage = findViewById(R.id.iv_leader_one);
        leaderTwoImage = findViewById(R.id.iv_leader_two);

        leaderOneName = findViewById(R.id.tv_name_one);
        leaderTwoName = findViewById(R.id.tv_name_two);

        // Both slots are clickable from construction, before any data is bound, which is why
        // onClick checks the list itself.
        leaderOneLayout.setOnClickListener(this);
        leaderTwoLayout.setOnClickListener(this);
    }


    /**
     * A null or empty list returns without touching the header or the slots. The header is shown
     * and bound only when the item's head-show flag is set.
     */
    public void bindItem(NewItem item) {
        items = item.getItems();
        if (items == null || items.size() == 0) {
            return;
        }
        if (item.isIs_head_show()) {
            header.setVisibility(View.VISIBLE);
            header.bindItem(item);
        } else {
            header.setVisibility(View.GONE);
        }

        ImageLoadUtils.displayImage(items.get(0).getIcon(), leaderOneImage, ImageOptionsUtils.getListOptions(16));
        leaderOneName.setText(items.get(0).getTitle());
        // With a single entry the second slot is hidden. Entries after the second are never shown.
        if (items.size() < 2) {
            leaderTwoLayout.setVisibility(GONE);
        } else {
            leaderTwoLayout.setVisibility(VISIBLE);
            ImageLoadUtils.displayImage(items.get(1).getIcon(), leaderTwoImage, ImageOptionsUtils.getListOptions(16));
            leaderTwoName.setText(items.get(1).getTitle());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_leader_one:
                // This guards against a tap before bindItem, or after a bind that left the list
                // null or empty.
                if (items != null && items.size() != 0) {
                    ActivityUtils.startNewsDetailActivity(getContext(), items.get(0));
                }
                break;
            case R.id.ll_leader_two:
                // The second slot needs at least two entries.
                if (items != null && items.size() >= 2) {
                    ActivityUtils.startNewsDetailActivity(getContext(), items.get(1));
                }
                break;
        }
    }
}
