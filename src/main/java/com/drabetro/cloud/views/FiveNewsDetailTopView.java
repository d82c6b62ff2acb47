/*
 * Builds the detail page's top bar. Back finishes the hosting Activity. More opens the top share
 * dialog with this view, once setShareData has supplied a detail. refreshFontSize rescales the web
 * view handed in through setShareData, using the stored font-size preference.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.webview.CmsWebView;

import app.misc.ShareDialogHelper;

/**
 * 新闻详情的顶栏：返回、更多（分享、复制链接、亮度、字号）。
 * 布局里 iv_back 关闭页面，iv_more 打开更多面板。
 */
public class FiveNewsDetailTopView extends RelativeLayout {
    /**
     * Text zoom percentages for stored font-size indexes 0 to 3.
     */
    private static final int[] TEXT_ZOOMS = {85, 100, 115, 130};
    private NewsDetailEntity newsDetailEntity;
    private CmsWebView webView;

    public FiveNewsDetailTopView(Context context) {
        this(context, null);
    }

    public FiveNewsDetailTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsDetailTopView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.five_news_detail_top_view, this, true);
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-Activity context, back does nothing.
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).finish();
                }
            }
        });
        findViewById(R.id.iv_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until setShareData has supplied a detail.
                if (newsDetailEntity != null) {
                    ShareDialogHelper.showTopShareDialog(getContext(), FiveNewsDetailTopView.this);
                }
            }
        });
    }

    /** 要分享的稿件和正文网页 */
    public void setShareData(NewsDetailEntity newsDetailEntity, CmsWebView webView) {
        this.newsDetailEntity = newsDetailEntity;
        this.webView = webView;
    }

    public NewsDetailEntity getNewsDetailEntity() {
        return newsDetailEntity;
    }

    public CmsWebView getWebView() {
        return webView;
    }

    /** 按设置的正文字号刷新正文 */
    public void refreshFontSize() {
        if (webView == null) {
            // Without a web view there is nothing to rescale.
            return;
        }
        int size = SharePreferenceHelper.getNewsDetailFontSize(getContext());
        // The stored index is clamped to 0..3 before the lookup: 1 gives 100%, 7 gives 130% and -2
        // gives 85%.
        webView.getSettings().setTextZoom(TEXT_ZOOMS[Math.max(0, Math.min(size, TEXT_ZOOMS.length - 1))]);
    }
}
