/*
 * Detail-page bottom bar that reuses its parent's behaviour but defers loading its item and opens
 * the older share panel. initNewItem stores the item and initViews applies it, so initNewItem must
 * be called first. destroy drops the stored item and the collect-status listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import app.misc.ShareDialogHelper;

/**
 * 旧版详情底栏（专题页用）：与 {@link FiveNewsDetailBottomView} 相同，分享时用旧版分享面板。
 */
public class OldNewsDetailBottomView extends FiveNewsDetailBottomView {
    private NewItem initialItem;

    public OldNewsDetailBottomView(Context context) {
        super(context);
    }

    public OldNewsDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 先记下稿件，{@link #initViews()} 时装入 */
    public void initNewItem(NewItem newItem) {
        this.initialItem = newItem;
    }

    public void initViews() {
        // Without a stored item this call does nothing.
        if (initialItem != null) {
            setNewItem(initialItem);
        }
    }

    /**
     * 设定要分享的稿件并打开分享面板。
     *
     * @param platform 稿件所属的号，可为 null
     * @param anchor   所在页面的视图
     */
    public void setShareData(PlatformDetailEntity platform, NewsDetailEntity newsDetail, View anchor) {
        // The detail is set on the bar before the panel opens, and the bar itself is passed to the
        // panel along with the anchor's context.
        setNewsDetail(newsDetail);
        ShareDialogHelper.showShareDialogOld(anchor.getContext(), newsDetail, this);
    }

    public void destroy() {
        initialItem = null;
        setOnCollectStatusRequestListener(null);
    }
}
