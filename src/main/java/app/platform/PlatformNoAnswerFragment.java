/*
 * Shows a member's questions in pages of 20 in a swipeable RecyclerView inside a
 * SmartRefreshLayout, where swiping an item reveals a red delete button on its right. Pull-down
 * refresh resets page to 1 and load-more requests the next page. Both go through loadData, which
 * uses the loading view's busy flag to drop overlapping requests. bindData replaces or appends the
 * items, enables load-more from the server's nextpage flag and advances the page. Deleting sends
 * the question id to the server and removes the row only when the reply's data equals 1, and the
 * member id is read from the stored account once and then cached.
 */
package app.platform;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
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

import app.official.adapter.module.PlatformQAAdapter;

/**
 * 自媒体，未回答的提问 tab
 */
public class PlatformNoAnswerFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SwipeMenuRecyclerView recyclerView;
    private PlatformQAAdapter adapter;
    private LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;

    /**
     * List and delete requests have separate handles so onDestroy can cancel both; each new
     * request replaces its own handle.
     */
    private OpenCmsClient listRequest;
    private OpenCmsClient deleteRequest;
    /**
     * onRefresh resets it to 1, and bindData advances it after each non-empty page.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Cached after the first successful lookup; while no account exists it stays null and the
     * lookup is repeated on the next call.
     */
    private String memberId;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_no_answer;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                // Hides the failure view and replays the refresh animation, which calls onRefresh
                // and reloads page 1.
                loadingView.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
            }
        });
        recyclerView = (SwipeMenuRecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void afterViewInit() {
        SwipeMenuCreator mCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(currentActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // The 100 dp width is converted to pixels for the current screen density, e.g. 200
                // px at density 2.0.
                deleteItem.setWidth(dpToPx(100));
                deleteItem.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                deleteItem.setText(currentActivity.getString(R.string.delete));
                deleteItem.setTextSize(18);
                deleteItem.setTextColor(Color.WHITE);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        recyclerView.setSwipeMenuCreator(mCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        // The adapter is created only here, after the views; the autoRefresh that follows gives
        // the first load through onRefresh.
        adapter = new PlatformQAAdapter(currentActivity);
        recyclerView.setAdapter(adapter);
        //触发刷新动画以及刷新回调
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }

    /**
     * load the question list
     */
    private void loadData() {
        // The loading view's flag acts as a busy lock: a refresh or load-more while a request is
        // running returns at once, and finishLoading releases it on both success and failure.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // Passes null for the account id and the third argument, the cached member id, the fixed
        // argument 2 and the current page.
        listRequest = CTMediaCloudRequest.getInstance()
                .requestOAFaqList(null, getMemberId(), null, 2,
                        page, pageSize, PlatformAskBarEntity.class,
                        new CmsSubscriber<PlatformAskBarEntity>(currentActivity) {
                            @Override
                            public void onFailure(String msg) {
                                finishLoading();
                                // The failure view replaces the list only when it is empty; with
                                // items present, a failed load leaves them visible.
                                if (adapter.getItemCount() == 0) {
                                    loadingView.showFailedView();
                                }
                            }

                            @Override
                            public void onSuccess(PlatformAskBarEntity model) {
                                finishLoading();
                                // An empty first page turns off load-more and clears old items, so
                                // a refresh that returns nothing empties the list; an empty later
                                // page keeps the current items. Either way the empty view appears
                                // only when no items remain.
                                if (isEmptyResult(model)) {
                                    if (page == 1) {
                                        refreshLayout.setEnableLoadMore(false);
                                        if (adapter.getItemCount() > 0) {
                                            adapter.getList().clear();
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    if (adapter.getItemCount() == 0) {
                                        loadingView.showEmptyView();
                                    }
                                    return;
                                }
                                loadingView.stopLoading();
                                bindData(model);
                            }
                        });
    }

    /**
     * 绑定数据
     */
    private void bindData(PlatformAskBarEntity model) {
        // page still holds the number just received; e.g. page 1 replaces the list, sets load-more
        // from nextpage and leaves page at 2.
        if (page == 1) {
            adapter.setData(currentActivity, model.getData());
        } else {
            adapter.appendList(model.getData());
        }
        // Load-more is on exactly when the server says another page exists.
        refreshLayout.setEnableLoadMore(model.isNextpage());
        page++;
    }

    private void finishLoading() {
        // Releases the busy flag set in loadData and closes whichever refresh or load-more
        // indicator was running.
        loadingView.setIsLoading(false);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 结果是否为空
     */
    private boolean isEmptyResult(PlatformAskBarEntity model) {
        // A null model, null data or zero items all count as empty.
        return model == null || model.getData() == null || model.getData().size() == 0;
    }

    private String getMemberId() {
        // Returns the cached id without reading the account again.
        if (memberId != null) {
            return memberId;
        }

        AccountEntity entity = AccountUtils.getAccountEntity(currentActivity);
        if (entity != null) {
            memberId = entity.getMemberid();
        }
        return memberId;
    }

    /**
     * dp转为像素
     *
     * @param dpValue dp值
     * @return 像素值
     */
    private int dpToPx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    //删除一条提问
    private void deleteItem(final int position) {
        // The swipe menu's position indexes the adapter list directly; the question id is read
        // before the request, and the same position is used to remove the row after the reply.
        String faqId = ((PlatformQAEntity) adapter.getList().get(position)).getFaqid();
        deleteRequest = CTMediaCloudRequest.getInstance().deleteOAFaq(getMemberId(), faqId, PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(currentActivity) {
                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
                    }

                    @Override
                    public void onSuccess(PlatformCommon model) {
                        onDeleteResult(model, position);
                    }
                });
    }

    private void onDeleteResult(PlatformCommon model, int position) {
        if (model != null) {
            // Only a data value of 1 counts as success; any other value, or a null reply, shows
            // the delete-failed toast and keeps the row.
            if (model.getData() == 1) {
                // The whole list is redrawn after removal, so later rows shift up one position.
                adapter.getList().remove(position);
                adapter.notifyDataSetChanged();
                ToastUtils.show(currentActivity, currentActivity.getString(R.string.platfom_delete_success));
            } else {
                ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
            }
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
        }
    }

    /**
     * Receives taps on the swipe menu's delete button and deletes the row at the adapter position
     * reported by the menu bridge.
     */
    private SwipeMenuItemClickListener swipeItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            deleteItem(menuBridge.getAdapterPosition());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
        cancelApiRequest(deleteRequest);
    }
}
