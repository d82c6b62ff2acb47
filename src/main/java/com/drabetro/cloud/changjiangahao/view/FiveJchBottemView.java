/*
 * LinearLayout row that inflates its own layout and shows one NewItem as an avatar, an account
 * name and a hot count. Both constructors pass through the three-argument one, which calls
 * initViews once. initViews inflates the layout named by getLayoutId and then looks up three child
 * views, so any layout it returns must contain those ids. bind refills the same views each time
 * the row is reused.
 */
package com.drabetro.cloud.changjiangahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.RoundImageView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FiveJchBottemView extends LinearLayout {


    protected RoundImageView picTopHead;
    protected TextView categoryText;
    protected TextView hotNumText;
    public FiveJchBottemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initViews(Context context) {
        inflate(context, getLayoutId(), this);
        picTopHead =  findViewById(R.id.pic_top_head);
        categoryText =  findViewById(R.id.news_item_category);
        hotNumText=findViewById(R.id.news_item_hot_num);
    }

    public FiveJchBottemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * parent and holder are not read. A null item returns early and leaves the previous content in
     * place. The hot count gets 热度 appended, so a value of 120 shows as 120热度.
     */
    public void bind(RecyclerViewWithHeaderFooter parent, NewItem newItem, RecyclerView.ViewHolder holder) {
        if (newItem == null)
            return;
        ImageLoader.getInstance().displayImage(newItem.getAvatar(), picTopHead , ImageOptionsUtils.getListOptions(17));
        categoryText.setText(newItem.account_name);
        hotNumText.setText(newItem.getHot_num()+"热度");

    }

    protected int getLayoutId() {
        return R.layout.five_jcw_bootem_view;
    }

}
