/*
 * Shows the signed-in member's unanswered questions in a swipe-menu list with pull-to-refresh and
 * load-more, and lets the user delete an entry by swiping. initView wires up the retry view and
 * the refresh listener. afterViewInit installs the single delete menu item and creates the
 * adapter. Both refresh and load-more go through loadFaqList. The loading view's isLoading flag
 * acts as the in-flight guard: it is set before each list request and cleared by finishLoading.
 * page holds the next page number and advances after each bound page.
 */
package app.poa.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.poa.adapter.PlatformNoAnswerAdapter;

public class PlatformNoAnswerFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView swipeRecyclerView;
    /**
     * The next page to request. onRefresh resets it to 1 and bindData increments it.
     */
    private int page = 1;
    private int pageSize = 20;
    private PlatformNoAnswerAdapter adapter;
    private OpenCmsClient requestCall;
    /**
     * Kept apart from requestCall so that a pending delete and a pending list load are both handed
     * to cancelApiRequest in onDestroy.
     */
    private OpenCmsClient deleteCall;
    private String memberId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_no_answer;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View v) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                // Retry hides the failed view and asks the refresh layout to refresh, which
                // reaches loadFaqList through onRefresh.
                loadingView.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
            }
        });
        swipeRecyclerView = (SwipeMenuRecyclerView) findView(R.id.recycler_view);
        swipeRecyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(currentActivity));
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void afterViewInit() {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Builds one red delete item on the right side of every row, 100 dp wide after
                // conversion by dpToPx.
                SwipeMenuItem deleteItem = new SwipeMenuItem(currentActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(dpToPx(100));
                deleteItem.setHeight(-1);
                deleteItem.setText(currentActivity.getString(R.string.delete));
                deleteItem.setTextSize(18);
                deleteItem.setTextColor(Color.WHITE);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        swipeRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The adapter position at tap time picks the entry to delete.
                int adapterPosition = menuBridge.getAdapterPosition();
                deleteItem(adapterPosition);
            }
        });
        // The adapter is created here, after initView, so the swipe creator and click listener are
        // already set before the adapter is attached.
        adapter = new PlatformNoAnswerAdapter(currentActivity);
        swipeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadFaqList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Does not reset page; it continues from the value bindData left.
        loadFaqList();
    }

    private void loadFaqList() {
        // A refresh or load-more that arrives while a request is in flight returns without sending
        // another, so page cannot advance twice for one response.
        if (loadingView.isLoading()) {
            return;
        }

        loadingView.setIsLoading(true);
        // Sends account 0, the cached member id and the current page, with pageSize 20.
        requestCall = CTMediaCloudRequest.getInstance().requestPOAFaqList(0, getMemberId(), null, 2, page,
                pageSize,
                POADataEntity.class, new CmsSubscriber<POADataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POADataEntity poaDataEntity) {
                        finishLoading();
                        // If the adapter already has rows, an empty response only ends the load
                        // and the rows stay. If it has none, the empty view is shown.
                        if (isEmptyData(poaDataEntity)) {
                            if (adapter.getItemCount() == 0) {
                                loadingView.showEmpty();
                            } else {
                                loadingView.setIsLoading(false);
                            }
                            return;
                        }
                        loadingView.hideLoading();
                        bindData(poaDataEntity);
                    }

                    @Override
                    public void onFailure(String s) {
                        finishLoading();
                        // A failure leaves existing rows untouched and shows nothing. Only an
                        // empty list gets the failed view with retry.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    /**
     * Both refresh and load-more are finished, since either one may have started the request.
     */
    private void finishLoading() {
        loadingView.setIsLoading(false);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private String getMemberId() {
        if (memberId != null) {
            return memberId;
        }

        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            memberId = accountEntity.getMemberid();
        }
        return memberId;
    }

    private boolean isEmptyData(POADataEntity poaDataEntity) {
        // A null response, a null list and zero entries all count as empty.
        return poaDataEntity == null || poaDataEntity.getData() == null || poaDataEntity.getData().size() ==
                0;
    }

    private void bindData(POADataEntity poaDataEntity) {
        // Page 1 replaces the adapter contents and later pages append. Example: after page 1 with
        // nextpage true, load-more stays enabled and page becomes 2.
        if (page == 1) {
            adapter.setData(currentActivity, poaDataEntity.getData());
        } else {
            adapter.appendList(poaDataEntity.getData());
        }
        refreshLayout.setEnableLoadMore(poaDataEntity.isNextpage());
        page++;
    }

    private void deleteItem(int adapterPosition) {
        // The faq id is read from the adapter entry at the swiped position and sent as a string.
        int faqid = ((POAItemEntity) adapter.getList().get(adapterPosition)).getFaqid();
        deleteCall = CTMediaCloudRequest.getInstance().deletePOAFaq(getMemberId(), "" + faqid,
                PlatformCommon.class, new CmsSubscriber<PlatformCommon>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformCommon platformCommon) {
                        onDeleteResult(platformCommon, adapterPosition);
                    }

                    @Override
                    public void onFailure(String s) {
                        ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
                    }
                });
    }

    private void onDeleteResult(PlatformCommon common, int adapterPosition) {
        // Only a data value of 1 removes the row. Anything else, including a null body, shows the
        // delete-failed toast.
        if (common != null && common.getData() == 1) {
            adapter.getList().remove(adapterPosition);
            // Redraws the whole list after the entry is removed from the adapter's backing list.
            adapter.notifyDataSetChanged();
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.platfom_delete_success));
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
        }
    }

    private int dpToPx(int dp) {
        // Converts using the current display density and truncates the result. At density 1.5, 100
        // dp becomes 150 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestCall);
        cancelApiRequest(deleteCall);
    }
}
