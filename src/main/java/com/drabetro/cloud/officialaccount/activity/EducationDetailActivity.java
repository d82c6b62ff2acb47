/*
 * Shows an education account page: a header with avatar, name and description, a subscribe button,
 * and a list of modules from EducationModuleAdapter. loadData fires two independent requests, the
 * paged account detail and the follow status. The first fills the header and adapter, and the
 * second sets the button. The firstLoad flag decides whether a failure or empty result shows a
 * full-screen loading state or quietly keeps the content already shown. Pull-down refresh, the
 * retry button and a successful login all go back through loadData. The EventBus registration in
 * initData is undone, and both pending requests are cancelled, in onDestroy.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SubscribeStatusEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformMainEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.misc.ShareDialogHelper;
import app.official.adapter.module.EducationModuleAdapter;
import de.greenrobot.event.EventBus;

public class EducationDetailActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, LoadingView.LoadingRetryListener {
   private TitleView titleView;
   private LoadingView loadingView;

   private PullToRefreshRecyclerView refreshView;
   private RecyclerViewWithHeaderFooter recyclerView;

   private ImageView avatarView;
   private TextView nameView, descView;

   private TextView subscribeView;
   /**
    * Built once in initView and swapped by updateSubscribeButton rather than recreated on every
    * state change.
    */
   private GradientDrawable subscribedBackground, unsubscribedBackground;

   private EducationModuleAdapter adapter;

   /**
    * Kept so onDestroy can cancel whichever responses are still pending.
    */
   private OpenCmsClient focusStatusRequest, detailRequest;

   private String accountId;
   /**
    * Mirrors the button's last shown state and decides whether a tap subscribes or unsubscribes.
    */
   private boolean subscribed;
   /**
    * Stored in seconds, not milliseconds.
    */
   private long lastRefreshTime;
   private PlatformDetailEntity accountDetail;
   private PlatformMainEntity.ShareEntity shareInfo;

   /**
    * Reset to 1 only when firstLoad is true.
    */
   protected int page = 1;
   protected int pageSize = 20;
   /**
    * Stays true until a detail response with an account arrives, so failed or empty first attempts
    * keep the full-screen states for the next retry.
    */
   private boolean firstLoad = true;

   @Override
   protected int getLayoutId() {
      return R.layout.activity_education_detail;
   }

   @Override
   protected void initView() {
      titleView = (TitleView) findView(R.id.titleView);
      loadingView = (LoadingView) findView(R.id.loadingView);
      refreshView = (PullToRefreshRecyclerView) findView(R.id.refreshView);

      avatarView = (ImageView) findView(R.id.iv_avatar);
      nameView = (TextView) findView(R.id.tv_name);
      descView = (TextView) findView(R.id.tv_desc);
      subscribeView = (TextView) findView(R.id.tv_subscribe);
      subscribeView.setOnClickListener(this);

      recyclerView = refreshView.getRefreshableView();
      // Only pull-down refresh is enabled; scroll loading and pull-up loading are switched off
      // here.
      refreshView.setScrollLoadEnabled(false);
      refreshView.setPullLoadEnabled(false);
      refreshView.setPullRefreshEnabled(true);
      refreshView.setOnRefreshListener(this);

      adapter = new EducationModuleAdapter(this);
      recyclerView.setAdapter(adapter);

      titleView.setRightTextViewVisibility(View.VISIBLE);
      // title_right acts as the share button and is routed through onClick to shareAccount.
      findView(R.id.title_right).setOnClickListener(this);

      loadingView.setFailedClickListener(this);

      int radius = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_90DP);
      int borderSize = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_D5P);
      // The two backgrounds share radius, border width and the white color argument. They differ
      // only in the first color: grey for subscribed and blue for unsubscribed, matching the text
      // colors set in updateSubscribeButton.
      subscribedBackground = ShapeUtils.createRectangleGradientDrawableWithBorder(radius, getResources().getColor(R.color.color_cccccc), getResources().getColor(R.color.color_ffffff), borderSize);
      unsubscribedBackground = ShapeUtils.createRectangleGradientDrawableWithBorder(radius, getResources().getColor(R.color.color_2777fa), getResources().getColor(R.color.color_ffffff), borderSize);
   }

   @Override
   protected void initData(Bundle savedInstanceState) {
      Intent intent = getIntent();
      if (intent != null) {
         // The extra key is lowercase "accountid", unlike the "accountId" key read by
         // CategoryDetailActivity, so callers must use this exact spelling.
         accountId = intent.getStringExtra("accountid");
      }
      // Binds the method named afterLogin to LoginAccountEntity events.
      EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
   }

   @Override
   protected void afterViewInit() {
      loadData();
   }

   private void loadData() {
      // No new pair of requests starts while loadingView reports it is loading, so a retry or
      // refresh tap during a fetch does not stack requests.
      if (loadingView.isLoading()) return;
      // The first load shows the full-screen loader. Later loads (refresh or login) keep the
      // current content visible and rely on the pull indicator instead.
      if (firstLoad) {
         page = 1;
         loadingView.showLoading();
      } else {
         loadingView.loadSuccess();
      }
      // Read on every call, so a reload after login sends the new member id in both requests.
      String memberId = AccountUtils.getMemberId(this);
      detailRequest = CTMediaCloudRequest.getInstance().requestEducationDetail(accountId, memberId, page, pageSize, PlatformMainEntity.class, new CmsSubscriber<PlatformMainEntity>(this) {
         @Override
         public void onSuccess(PlatformMainEntity entity) {
            // Called before the content check, so an empty response still stops the pull
            // indicators and updates the saved refresh time.
            onRequestFinished(true);
            // A missing account shows the no-data state only before any content exists. After
            // that, the old header and list stay as they are.
            if (entity == null || entity.getAccount() == null) {
               if (firstLoad) {
                  loadingView.showNoData();
               } else {
                  loadingView.loadSuccess();
               }
               return;
            }
            firstLoad = false;
            loadingView.loadSuccess();
            accountDetail = entity.getAccount();
            shareInfo = entity.getShare();
            bindAccountHeader();
            adapter.setCategory(accountDetail.getAccountId());
            // The module list is replaced as a whole with the modules of this response.
            adapter.setData(entity.getAccount().getModules());
         }

         @Override
         public void onFailure(String msg) {
            onRequestFinished(false);
            if (firstLoad) {
               loadingView.loadFailed();
            } else {
               loadingView.loadSuccess();
            }
         }
      });

      // Runs in parallel with the detail request, so either may finish first. A failed status
      // lookup is shown as not subscribed.
      focusStatusRequest = CTMediaCloudRequest.getInstance().requestFocusStatus(memberId, accountId, SubscribeStatusEntity.class, new CmsSubscriber<SubscribeStatusEntity>(this) {
         @Override
         public void onSuccess(SubscribeStatusEntity entity) {
            updateSubscribeButton(entity.isData());
         }

         @Override
         public void onFailure(String msg) {
            updateSubscribeButton(false);
         }
      });
   }

   private void onRequestFinished(boolean success) {
      // Both directions are completed because the refresh view exposes both; whichever indicator
      // is active is stopped.
      refreshView.onPullDownRefreshComplete();
      refreshView.onPullUpRefreshComplete();
      if (success) {
         saveRefreshTime();
      }
   }

   private void bindAccountHeader() {
      ImageLoader2.getInstance(this).displayImage(accountDetail.getAvatar(), avatarView, ImageOptionsUtils.getGlideOptions(16));
      nameView.setText(accountDetail.getAccountName());
      descView.setText(accountDetail.getDesc());
   }

   private void saveRefreshTime() {
      // The label uses milliseconds, while the stored key uses seconds. For example, 1,234,567,890
      // ms is saved as 1,234,567.
      String refreshString = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
      lastRefreshTime = System.currentTimeMillis() / 1000;
      XmlUtils.getInstance(this).saveKey("EDUCATION_DETAIL_REFRESH_KEY", lastRefreshTime);
      refreshView.setLastUpdatedLabel(refreshString);
   }

   private void updateSubscribeButton(boolean isSubscribe) {
      // The flag and all three visual properties are updated together so the next tap in onClick
      // matches what the user sees.
      subscribed = isSubscribe;
      if (subscribed) {
         subscribeView.setText(R.string.booked);
         subscribeView.setTextColor(getResources().getColor(R.color.color_cccccc));
         subscribeView.setBackground(subscribedBackground);
      } else {
         subscribeView.setText(R.string.subscribe);
         subscribeView.setTextColor(getResources().getColor(R.color.color_2777fa));
         subscribeView.setBackground(unsubscribedBackground);
      }
   }

   private void shareAccount() {
      // Does nothing until a detail response has supplied share info.
      if (shareInfo == null) return;
      // The share fields are copied onto a NewsDetailEntity that is handed to the share dialog.
      NewsDetailEntity entity = new NewsDetailEntity();
      entity.setSummary(shareInfo.getDesc());
      entity.setShare_url(shareInfo.getUrl());
      entity.setShare_image(shareInfo.getAvater());
      entity.setTitle(shareInfo.getTitle());
      entity.appId = 308;
      ShareDialogHelper.showShareDialog(this, entity);
   }

   private void subscribeAccount() {
      // Needs accountDetail, so it only works after a detail response has loaded. The button flips
      // only on server success; on failure the state is unchanged and a toast is shown.
      CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(this), accountDetail.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
         @Override
         public void onFailure(String msg) {
            EducationDetailActivity.this.showToast(R.string.attention_fail);
         }

         @Override
         public void onSuccess(PlatformCommon entity) {
            accountDetail.setIssubscribed(1);
            updateSubscribeButton(true);
            EducationDetailActivity.this.showToast(R.string.attention_success);
         }
      });
   }

   private void unsubscribeAccount() {
      // Mirror of subscribeAccount, with the subscribed flag set back to 0 and the button returned
      // to the unsubscribed look on success.
      CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(this), accountDetail.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
         @Override
         public void onFailure(String msg) {
            EducationDetailActivity.this.showToast(R.string.attention_cancel_fail);
         }

         @Override
         public void onSuccess(PlatformCommon entity) {
            accountDetail.setIssubscribed(0);
            updateSubscribeButton(false);
            EducationDetailActivity.this.showToast(R.string.attention_cancel_success);
         }
      });
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.title_right:
            shareAccount();
            break;
         case R.id.tv_subscribe:
            // Users who are not logged in are sent to login instead. A successful login then
            // reaches afterLogin, which reloads and so fetches the real follow status.
            if (!AccountUtils.isLogin(this)) {
               ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            } else {
               if (subscribed) {
                  unsubscribeAccount();
               } else {
                  subscribeAccount();
               }
            }
            break;
         default:
            break;
      }
   }

   @Override
   public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
      loadData();
   }

   @Override
   public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
      loadData();
   }

   public void afterLogin(LoginAccountEntity event) {
      // Failed login events are ignored, so the page is not refetched.
      if (!event.isSuccess) {
         return;
      }
      loadData();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Unregistering and cancelling here stops EventBus events and late responses from reaching
      // views of a destroyed activity.
      EventBus.getDefault().unregister(this);
      if (detailRequest != null) {
         detailRequest.cancelRequests();
      }
      if (focusStatusRequest != null) {
         focusStatusRequest.cancelRequests();
      }
   }

   @Override
   public void onFailedClick() {
      loadData();
   }
}
