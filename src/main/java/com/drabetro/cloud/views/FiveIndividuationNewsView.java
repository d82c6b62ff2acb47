/*
 * Supplies the row for each item of the base news group. Each NewItem becomes an inflated
 * right-image news row whose top, center, bottom and read-mark parts are bound to it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.NewItem;

/**
 * 个性化频道的新闻组（新版）：每条为标题、右侧小图和底栏的新闻行。
 */
public class FiveIndividuationNewsView extends BaseIndividuationNewsView {

    public FiveIndividuationNewsView(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(NewItem item) {
        // Inflated against this group to get its layout parameters, but not attached here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.five_news_item_sytle_right_pic, this, false);
        ((FiveNewsItemTopView) view.findViewById(R.id.news_item_top)).bindData(item);
        ((FiveNewsItemCenterView) view.findViewById(R.id.news_item_right_pic)).bindData(null, item, null);
        ((FiveNewsItemBottomView) view.findViewById(R.id.news_item_bottom)).bindData(null, item, null);
        ((NewsItemReadedMarkView) view.findViewById(R.id.news_item_mark)).bindData(item);
        return view;
    }

    /** 即 {@link #setData(IndividuationListEntity)} */
    public void bindData(IndividuationListEntity entity) {
        setData(entity);
    }
}
