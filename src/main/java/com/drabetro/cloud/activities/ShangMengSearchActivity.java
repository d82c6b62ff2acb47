/*
 * Lets the user search shops by keyword and shows the paged results in a pull-to-refresh list
 * whose rows open a shop detail screen. Typing in the search box only records the keyword, clears
 * the shown results and resets paging. A request goes out when the keyboard's search action fires,
 * on pull-up, or on retry after a failure. loadSearchResults sends the request and, on success,
 * either replaces or appends the adapter's rows depending on the page field, then advances that
 * field. The nested SearchResultAdapter binds each result row and passes taps to the activity
 * through OnShopClickListener.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.ShangMengBean;
import com.drabetro.cloud.rongjun.code.entity.RongJunSearchBean;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.views.DividerDecoration;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.CTUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索崇军商盟商家信息
 */

public class ShangMengSearchActivity extends BaseActivity {

    private List<ShangMengBean> dataList = new ArrayList<>();
    private RecyclerViewWithHeaderFooter recyclerView;
    private SearchResultAdapter adapter;
    private EditText searchEdit;
    private ImageView deleteIcon;
    private LoadingView loadingView;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                List list = (List) msg.obj;
                dataList.clear();

            }
        }
    };
    /**
     * Next page to request. A new search or any text change resets it to 1, and each response that
     * carries rows advances it by one.
     */
    private int page = 1;
    /**
     * Holds the search box text as typed, untrimmed, and is set by the text watcher; the retry and
     * pull-up paths search with this value.
     */
    private String keyword = "";

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_rongjun_shangmeng_search;
    }

    @Override
    protected void initView() {
        searchEdit = findView(R.id.et_search_city_name);
        deleteIcon = findView(R.id.iv_delete);
        // A tap on the clear icon is handled in onClick, which empties the box and so sets off the
        // text watcher.
        deleteIcon.setOnClickListener(this);
        TitleView titleView = findView(R.id.title_view);
        loadingView = findView(R.id.loadingView);
        titleView.setTitle("崇军商盟");

        PullToRefreshRecyclerView pullRefresh = findView(R.id.rv_shangmeng_search);
        pullRefresh.setPullRefreshEnabled(true);
        pullRefresh.setPullLoadEnabled(true);
        pullRefresh.setScrollLoadEnabled(true);

        recyclerView = pullRefresh.getRefreshableView();
        adapter = new SearchResultAdapter(getApplicationContext());
        // Divider between result rows, drawn from the devider drawable, with 15dp converted to
        // pixels for the current screen density.
        recyclerView.addItemDecoration(new DividerDecoration(getApplicationContext(), 1, R.drawable.devider, CTUtils.dip2px(getApplicationContext(), 15)));
        recyclerView.setAdapter(adapter);

        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                // Retry repeats the search with the stored keyword and current page. isLoadMore is
                // false, so the full loading view shows again.
                loadSearchResults(keyword, page, 10, false);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a search; returning false leaves every other editor
                // action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This local shadows the keyword field, so the request uses the trimmed text
                    // while the field keeps the untrimmed text.
                    String keyword = v.getText().toString().trim();
                    // Resetting page before the request makes the success handler replace the list
                    // instead of appending to it.
                    page = 1;
                    loadSearchResults(keyword, 1, 10, false);
                    return true;
                }
                return false;
            }
        });

        adapter.setOnShopClickListener(new OnShopClickListener() {
            @Override
            public void onItemClick(int position, String shopid, View view) {
                Intent intent = new Intent(ShangMengSearchActivity.this, RongJunShopDetailsActivity.class);
                // Passes the tapped shop's id to the detail screen under the key "shopid".
                intent.putExtra("shopid",shopid);
                startActivity(intent);
            }
        });

        pullRefresh.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
                LogUtils.e(TAG, "onPullDownToRefresh--");
                // Pull-down only closes the refresh indicator; it sends no request.
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
                LogUtils.e(TAG, "onPullUpToRefresh--");
                // The indicator closes at once, and the page loads in the background. isLoadMore
                // true keeps the loading view hidden and turns an empty result into a toast rather
                // than an empty list.
                refreshView.onPullUpRefreshComplete();
                loadSearchResults(keyword, page, 10, true);
            }
        });

        pullRefresh.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    //搜索
    private void loadSearchResults(final String keyword, int page, int pageSize, final boolean isLoadMore) {
        // A blank keyword sends no request and just empties the shown list. The page argument only
        // goes into the request; whether rows replace or extend the list is decided by the page
        // field.
        if (!TextUtils.isEmpty(keyword)) {
            if (!isLoadMore) {
                // Only a fresh search or a retry covers the screen with the loading view; paging
                // loads do not.
                loadingView.startLoading();
            }
            CTMediaCloudRequest.getInstance().requestRongJunSearch(RongJunSearchBean.class, keyword, page, pageSize, new CmsSubscriber<RongJunSearchBean>(getApplicationContext()) {
                @Override
                public void onSuccess(RongJunSearchBean rongJunDataList) {
                    loadingView.stopLoading();
                    LogUtils.e(TAG, "onSuccess --rongJunDataList--");
                    if(rongJunDataList!=null && rongJunDataList.getList()!=null&& rongJunDataList.getList().size()>0){
                        // Example: a first search runs with page 1, so its rows replace the list
                        // and page becomes 2. The next pull-up then requests page 2, and those
                        // rows are appended, moving page to 3.
                        if (ShangMengSearchActivity.this.page == 1) {
                            adapter.setList(rongJunDataList.getList());
                        } else {
                            adapter.appendToList((rongJunDataList.getList()));
                        }
                        // Page advances only when rows arrived, so after an empty page the next
                        // pull-up asks for the same page again.
                        ShangMengSearchActivity.this.page++;
                    }else{
                        // No rows on a fresh search shows an empty list; no rows on a paging load
                        // keeps the current rows and shows a "no more data" toast.
                        if (!isLoadMore) {
                            adapter.setList(new ArrayList<RongJunSearchBean.ListBean>());
                        } else {
                            ToastUtils.show(getApplicationContext(), "没有更多数据了");
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    // A failure shows the failed state, whose retry tap calls loadSearchResults
                    // again. The page field is left unchanged.
                    loadingView.showFailed();
                    LogUtils.e(TAG, "onFailure--" + message);
                }
            });
        } else {
            // Clears the adapter's own list in place and redraws, so the previous results
            // disappear.
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void afterViewInit() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Every edit throws away the shown results and resets paging, so results for an
                // old keyword never remain under a changed one.
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                page = 1;
                // The clear icon is visible only while the box holds text.
                if (s.length() > 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            // Setting empty text fires afterTextChanged, which clears the results, resets page and
            // hides this icon.
            searchEdit.setText("");
            return;
        }
    }

    /**
     * Binds RongJunSearchBean.ListBean rows held in the base class's mList, which setList and
     * appendToList fill.
     */
    public class SearchResultAdapter extends com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter<RongJunSearchBean.ListBean> {

        private Context context;
        private OnShopClickListener listener;

        public SearchResultAdapter(Context context) {
            super(context);
            this.context = context;
        }

        public void setOnShopClickListener(OnShopClickListener l) {
            listener = l;
        }

        @Override
        public RecyclerViewWithHeaderFooter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shangmeng_search, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holderNoHF, int position) {
            // Binding does nothing while the list is null or empty.
            if (mList != null && mList.size() > 0) {
                final RongJunSearchBean.ListBean dataBean = mList.get(position);
                final SearchViewHolder holder = (SearchViewHolder) holderNoHF;
                if (dataBean != null) {
                    holder.nameView.setText(dataBean.getTitle());
                    holder.locationView.setText(dataBean.getLocation());
                    holder.discountView.setText(dataBean.getDescription());
                    // Shows the service count, e.g. a count of 5 becomes "服务5次".
                    holder.countView.setText("服务"+dataBean.getCount()+"次");
                    // Uses the first thumbnail URL when there is one; otherwise a null URL is
                    // passed to the image loader.
                    if (dataBean.getThumb() != null && dataBean.getThumb().size() > 0) {
                        ImageLoadUtils.displayImage((String) dataBean.getThumb().get(0), holder.iconView, ImageOptionsUtils.getListOptions(7));
                    } else {
                        ImageLoadUtils.displayImage(null, holder.iconView, ImageOptionsUtils.getListOptions(7));
                    }
                }
                // The row click is wired only if a listener was set before binding. The item is
                // read again at click time, and the view argument is always passed as null.
                if (listener != null) {
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(position, mList.get(position).getShopid(), null);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return mList == null ? 0 : mList.size();
        }

        /**
         * Looks up each row's child views once, when the holder is created, so binding does not
         * repeat findViewById.
         */
        class SearchViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
            private ImageView iconView;
            private TextView nameView;
            private TextView locationView;
            private TextView codeView;
            private TextView countView;
            private TextView discountView;
            private RelativeLayout itemLayout;

            public SearchViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_search);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                locationView = (TextView) itemView.findViewById(R.id.tv_loaction);
                discountView = (TextView) itemView.findViewById(R.id.tv_zhekou);
                codeView = (TextView) itemView.findViewById(R.id.tv_code);
                countView = (TextView) itemView.findViewById(R.id.tv_count);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search);
            }
        }
    }

    /**
     * Callback for a tapped row, giving its position and the shop id used to open the details.
     */
    interface OnShopClickListener {
        public void onItemClick(int position, String shopid, View view);
    }
}
