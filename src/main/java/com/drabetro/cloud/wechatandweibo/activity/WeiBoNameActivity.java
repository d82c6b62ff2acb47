/*
 * Lists the accounts of one kind and opens WeiboPublicIDActivity for the tapped row. The kind
 * comes from the int extra "type": 1 picks wechat ids, and any other value picks weibo ids.
 * initData reads type before initView uses it for the title, and afterViewInit starts loadData
 * once the list and loading view exist. loadData shows the loading view, requests the account list
 * for type, keeps only entries whose id for that type is non-empty, and refreshes the adapter. A
 * failure shows the retry state, whose click calls loadData again, and the pending request is kept
 * so onDestroy can hand it to cancelApiRequest.
 */
package com.drabetro.cloud.wechatandweibo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.RalroFenEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博微信矩阵里的号：type 0 为微博号，1 为微信公众号；点开进入号的主页。
 */
public class WeiBoNameActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        LoadingView.LoadingRetryListener {
    /**
     * Read once in initData. Every later branch (title, request, id field, extra passed on) tests
     * type == 1, so values other than 1 behave as 0.
     */
    private int type;
    private LoadingView loadingView;
    private NameAdapter adapter;
    /**
     * Backing rows for the adapter. Each successful load refills it in place, and onItemClick
     * reads it by position through the adapter.
     */
    private final List<RalroFenEntity.MetaData> accounts = new ArrayList<>();
    /**
     * Handle of the latest list request. Each loadData call replaces it, and onDestroy passes it
     * to cancelApiRequest.
     */
    private OpenCmsClient listRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra gives 0.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.weibo_name_title_view);
        titleView.setTitle(type == 1 ? R.string.wechat_title : R.string.weibo_title);
        loadingView = findView(R.id.weibo_name_loading_view);
        loadingView.setFailedClickListener(this);
        ListView listView = findView(R.id.weibo_name_list);
        listView.setOnItemClickListener(this);
        adapter = new NameAdapter();
        // The adapter gets accounts here, before any load has run. Later loads change the list's
        // contents rather than the reference, then notify the adapter.
        adapter.setData(this, accounts);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    private void loadData() {
        loadingView.startLoading();
        listRequest = CTMediaCloudRequest.getInstance().requestRalroFenAccountList(type, RalroFenEntity.class,
                new CmsSubscriber<RalroFenEntity>(this) {
                    @Override
                    public void onSuccess(RalroFenEntity entity) {
                        // Clearing first keeps a retry from appending a second copy of rows
                        // already shown.
                        accounts.clear();
                        if (entity != null && entity.getList() != null) {
                            for (RalroFenEntity.MetaData account : entity.getList()) {
                                // Rows without an id for the current type are dropped, because the
                                // detail page is opened by that id. For example, three accounts
                                // where one has an empty wechat id give two rows when type is 1.
                                if (!TextUtils.isEmpty(getAccountId(account))) {
                                    accounts.add(account);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // An empty result shows the no-data state instead of a blank list. This
                        // covers both a reply with no list and one where every entry lacked an id.
                        if (accounts.isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.stopLoading();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    private String getAccountId(RalroFenEntity.MetaData account) {
        // Picks the id field that matches type. onSuccess filters by it and onItemClick passes it
        // on, so both agree on which id a row stands for.
        return type == 1 ? account.getWechatid() : account.getWeiboid();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RalroFenEntity.MetaData account = adapter.getItem(position);
        // Nothing is opened when the adapter has no item at this position.
        if (account == null) {
            return;
        }
        Intent intent = new Intent(this, WeiboPublicIDActivity.class);
        // The keys "id", "type" and "title" are the ones WeiboPublicIDActivity reads in initData.
        intent.putExtra("id", getAccountId(account));
        intent.putExtra("type", type);
        intent.putExtra("title", account.getName());
        startActivity(intent);
    }

    @Override
    public void onFailedClick() {
        // Follows the same path as the first load, so the loading view is shown again before the
        // request goes out.
        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
    }

    /**
     * 号的一行：头像、名称
     */
    private class NameAdapter extends BaseListAdapter<RalroFenEntity.MetaData> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The enter icon is set only when a row view is first inflated, since it is the
                // same on every row; recycled views keep it.
                convertView = LayoutInflater.from(context).inflate(R.layout.weibo_name_item, parent, false);
                BgTool.setTextColorAndIcon(context, (TextView) convertView.findViewById(R.id.weibo_name_enter),
                        R.string.text_icon_ralrofen_right);
            }
            // Avatar and name are set on every bind, because a recycled row still shows the
            // previous account's values. The person drawable is the image option given for the
            // avatar.
            RalroFenEntity.MetaData account = items.get(position);
            ImageLoader.getInstance().displayImage(account.getIcon(), (ImageView) convertView.findViewById(R.id.weibo_name_avatar),
                    ImageOptionsUtils.getOptions(R.drawable.person));
            ((TextView) convertView.findViewById(R.id.weibo_name_text)).setText(account.getName());
            return convertView;
        }
    }
}
