/*
 * Holds the list state and request flow for the consult-list screens. cursor is the next page to
 * request: pull-down and retry reset it to 1, and each successful load moves it forward. hasMore
 * from the last response decides whether pull-up makes a request. When cursor is 1, the adapter is
 * cleared before the new items are appended. The time of the last successful load is saved in
 * seconds under consultListKey and shown as the refresh label when the screen opens.
 */
package app.poa.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import java.util.List;

/**
 * 我的咨询列表的公共部分：可下拉刷新、上拉加载的咨询列表（标题、内容、提交时间），列表上方留有
 * extraView 供子类使用。子类给出刷新时间的缓存键（consultListKey）、取第 cursor 页的请求
 * （requestConsultList），需要时处理条目点击（onItemClick）。
 */
public abstract class ConsultBaseFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener,
        OnAddPhotoListener {
    /**
     * Read in afterViewInit and finishRefresh, so a subclass must set it before afterViewInit
     * runs.
     */
    protected String consultListKey;
    /**
     * Set in initView; it can be used from then on.
     */
    protected View extraView;
    protected ConsultAdapter consultAdapter;
    private PullToRefreshRecyclerView refreshView;
    private LoadingView loadingView;
    /**
     * The next page to request, counting from 1.
     */
    private int cursor = 1;
    /**
     * False until the first successful load; it is replaced by each response's nextpage.
     */
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_base_fragment;
    }

    @Override
    protected void initView(View view) {
        extraView = findView(R.id.consult_extra_layout);
        loadingView = findView(R.id.consult_loading_view);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadingView.startLoading();
                cursor = 1;
                loadList();
            }
        });
        refreshView = findView(R.id.consult_list);
        refreshView.setPullLoadEnabled(false);
        // Pull-up loading starts when the list is scrolled to its end, not from a pull gesture.
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        consultAdapter = new ConsultAdapter(currentActivity);
        // Item clicks come to this fragment's onItemClick, which does nothing unless a subclass
        // overrides it.
        consultAdapter.setOnItemClickListener(this);
        refreshView.getRefreshableView().setAdapter(consultAdapter);
    }

    @Override
    protected void afterViewInit() {
        // The saved value is in seconds and the formatter takes milliseconds, hence the ×1000. A
        // missing key gives 0.
        long lastTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(consultListKey, 0);
        refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(lastTime * 1000));
        loadingView.startLoading();
        loadList();
    }

    /**
     * 取第 cursor 页（从 1 起）的咨询。
     */
    protected abstract void requestConsultList(int cursor, CmsSubscriber<ConsultListDataEntity> subscriber);

    private void loadList() {
        requestConsultList(cursor, new CmsSubscriber<ConsultListDataEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultListDataEntity data) {
                finishRefresh(true);
                List<ConsultListDataEntity.ConsultItem> items = data == null ? null : data.getLists();
                // cursor 1 means a fresh load, so the old items are cleared and the new page
                // replaces them.
                if (cursor == 1) {
                    consultAdapter.clear();
                }
                if (items != null) {
                    consultAdapter.appendToList(items);
                }
                // A null response gives false, which stops further pull-up requests.
                hasMore = data != null && data.isNextpage();
                refreshView.setHasMoreData(hasMore);
                // The cursor advances on every success, even one that returns no items. For
                // example, after page 1 it becomes 2, and the next pull-up asks for page 2.
                cursor++;
                if (consultAdapter.getDataSize() == 0) {
                    loadingView.showNoData();
                } else {
                    loadingView.stopLoading();
                }
            }

            @Override
            public void onFailure(String message) {
                finishRefresh(false);
                // cursor is not advanced on failure, so a retry asks for the same page. Only a
                // page-1 failure shows the failed view, and this includes a failed pull-down over
                // items already shown. A failed later page leaves the list as it is.
                if (cursor == 1) {
                    loadingView.showFailed();
                }
            }
        });
    }

    private void finishRefresh(boolean saveTime) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (saveTime) {
            // Saved in seconds, to match the ×1000 in afterViewInit.
            XmlUtils.getInstance(currentActivity).saveKey(consultListKey, System.currentTimeMillis() / 1000);
            refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(System.currentTimeMillis()));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        cursor = 1;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // With no more data, no request is made; the indicators are closed and the no-more-data
        // state is set again.
        if (hasMore) {
            loadList();
        } else {
            finishRefresh(false);
            this.refreshView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 咨询条目：标题、两行内容、提交时间。
     */
    protected static class ConsultAdapter extends BaseRecyclerViewAdapter<ConsultListDataEntity.ConsultItem> {

        ConsultAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is built in code. Its three children are added in a fixed order (title,
            // content, time), and onBindViewHolder reads them back by that index.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
            layout.setPadding(padding, padding, padding, padding);
            // RecyclerView layout params make the row fill the list's width and wrap its height.
            layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            layout.addView(createText(16, R.color.color_222222, 2));
            layout.addView(createText(14, R.color.color_666666, 2));
            layout.addView(createText(12, R.color.color_999999, 1));
            return new RecyclerViewWithHeaderFooter.BaseViewHolder(layout);
        }

        /**
         * Text size is in sp. Text longer than maxLines is cut off with an ellipsis at the end.
         */
        private TextView createText(int sizeSp, int colorRes, int maxLines) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            textView.setTextColor(ContextCompat.getColor(context, colorRes));
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }

        @Override
        public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
            ConsultListDataEntity.ConsultItem item = data.get(position);
            // The children are reached by index, so this depends on the order in which
            // onCreateViewHolder adds them.
            ViewGroup layout = (ViewGroup) holder.itemView;
            ((TextView) layout.getChildAt(0)).setText(item.getTitle());
            ((TextView) layout.getChildAt(1)).setText(item.getContent());
            ((TextView) layout.getChildAt(2)).setText(item.getCreated());
        }
    }
}
