/*
 * Shows an official account's home page: a collapsing header made of a top bar and an account
 * view, then a tab strip with a ViewPager holding one fragment per category after a leading
 * "newest" tab. requestAccountData starts the page request and the follow-status request. The page
 * result passes through refreshAccountData to onAccountLoaded, which binds the header, the Q&A
 * entry and the share data. It builds the fragments only the first time; later it only notifies
 * the current one. Follow state is shared between the top bar and accountView: top-bar taps are
 * delegated to accountView, and onAttentionChanged copies changes back. onOffsetChanged swaps
 * between a transparent expanded style and a white collapsed style.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SubscribeStatusEntity;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformCategoryEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformMainEntity;
import com.drabetro.cloud.officialaccount.views.OfficialAccountView;
import com.drabetro.cloud.officialaccount.views.PublicPlatformNewsDetailTopView;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DensityUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.viewpagerindicator.TabPageIndicator;

import app.misc.EventBusHelper;
import app.misc.ShareDialogHelper;
import app.official.adapter.module.CategoryPagerAdapter;
import app.platform.PlatformHomeFragment;

import java.util.ArrayList;
import java.util.List;

public class OfficalAccountDetailActivity extends BaseActivity implements PublicPlatformNewsDetailTopView.OnSubscribeClickListener, OfficialAccountView.OnAttentionClickListener, AppBarLayout.OnOffsetChangedListener {
   private String memberId;
   private ViewPager viewPager;
   private TabPageIndicator tabIndicator;
   private LinearLayout qaLayout;
   private TextView qaIcon;
   private PlatformDetailEntity accountDetail;
   private List<PlatformCategoryEntity> categories;
   private List<POAServiceEntity> services;
   /**
    * Index of the fragment told to refresh when account data arrives again; it starts at 0.
    */
   private int currentPosition;
   private OpenCmsClient accountRequest, focusRequest;
   private PublicPlatformNewsDetailTopView topView;
   private OfficialAccountView accountView;
   private String accountId;
   /**
    * The same list instance is handed to CategoryPagerAdapter, so fragments added later appear
    * once the adapter is notified.
    */
   private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
   /**
    * Filled in step with fragments by buildCategoryFragments, so index i in both lists is the same
    * category.
    */
   private List<String> titles = new ArrayList<String>();
   private CategoryPagerAdapter pagerAdapter;
   private PlatformMainEntity.ShareEntity shareInfo;
   /**
    * At most one of these is visible at a time; onOffsetChanged picks the one that matches the
    * collapsed or expanded header.
    */
   private ImageView topShareView, accountShareView;

   private Toolbar toolbar;
   private AppBarLayout appBarLayout;
   private LinearLayoutCompat contentLayout;

   @Override
   protected int getLayoutId() {
      return R.layout.activity_offical_account_detail;
   }

   @Override
   protected void initView() {
      tabIndicator = (TabPageIndicator) findView(R.id.indicator);
      topView = (PublicPlatformNewsDetailTopView) findView(R.id.top_view);
      topView.setType(2);
      // The top bar's own collect and share buttons are hidden; sharing goes through the separate
      // share icons wired below.
      topView.showCollectButton(false);
      topView.showShareButton(false);
      topShareView = (ImageView) findView(R.id.iv_top_share);
      accountShareView = (ImageView) findView(R.id.iv_account_share);
      // All three share views lead to the same case in onClick.
      findView(com.zt.player.R.id.share).setOnClickListener(this);
      accountShareView.setOnClickListener(this);
      topShareView.setOnClickListener(this);
      topView.setOnSubscribeClickListener(this);

      qaLayout = (LinearLayout) findView(R.id.ll_qa);
      qaLayout.setOnClickListener(this);
      qaIcon = (TextView) findView(R.id.tv_qa_icon);
      BgTool.setTextColorAndIcon(this, qaIcon, R.string.text_icon_public_platform_ask, R.color.color_222222, true);
      accountView = (OfficialAccountView) findView(R.id.official_account_view);
      accountView.setOnAttentionClickListener(this);
      viewPager = (ViewPager) findView(R.id.platform_viewpager);
      pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
      viewPager.setAdapter(pagerAdapter);
      tabIndicator.setSelectTextColor(ActivityUtils.getThemeColor(this));
      tabIndicator.setViewPager(viewPager);

      toolbar = (Toolbar) findView(R.id.toolbar);
      appBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
      contentLayout = (LinearLayoutCompat) findView(R.id.ll_content);
      appBarLayout.addOnOffsetChangedListener(this);
      toolbar.setNavigationIcon(null);
      //状态栏透明和间距处理
      int statusBarHeight = EventBusHelper.getStatusBarHeight(this);
      // 16.5 dp is converted to pixels, about 33 px at density 2, and used as bottom padding under
      // the status-bar top padding.
      int margin = DensityUtil.dip2px(this, 16.5F);
      toolbar.setPadding(0, statusBarHeight, 0, margin);
      EventBusHelper.setStatusBarColor(this, Color.TRANSPARENT, false, false);
   }

   @Override
   protected void initData(Bundle savedInstanceState) {
      // Read once here and reused for both requests.
      memberId = AccountUtils.getMemberId(this);
      // Same lowercase "accountid" key that is later passed on to the Q&A screen.
      accountId = getIntent().getStringExtra("accountid");
   }

   @Override
   protected void afterViewInit() {
      requestAccountData();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // accountView runs its own requests, so they are cancelled along with the two started here.
      cancelApiRequest(accountRequest);
      cancelApiRequest(focusRequest);
      accountView.cancelRequests();
   }

   private void requestAccountData() {
      // Requests page 1 with page size 20. A failure is ignored, leaving the header and tabs
      // unbound.
      accountRequest = CTMediaCloudRequest.getInstance().requestOAPersonalPage(memberId, 1, 20, accountId, "", PlatformMainEntity.class, new CmsSubscriber<PlatformMainEntity>(this) {
         @Override
         public void onSuccess(PlatformMainEntity mainEntity) {
            if (mainEntity != null) {
               refreshAccountData(mainEntity);
            }
         }

         @Override
         public void onFailure(String msg) {
         }
      });

      // The result is pushed to both views so the top bar and the account view show the same
      // follow state.
      focusRequest = CTMediaCloudRequest.getInstance().requestFocusStatus(memberId, accountId, SubscribeStatusEntity.class, new CmsSubscriber<SubscribeStatusEntity>(this) {
         @Override
         public void onSuccess(SubscribeStatusEntity statusEntity) {
            topView.setSubscribeStatus(statusEntity.isData());
            accountView.setAttentionStatus(statusEntity.isData());
         }

         @Override
         public void onFailure(String msg) {
            topView.setSubscribeStatus(false);
            accountView.setAttentionStatus(false);
         }
      });
   }

   private void refreshAccountData(PlatformMainEntity mainEntity) {
      // Empties the lists from an earlier response before onAccountLoaded replaces these
      // references with the new ones.
      if (services != null) {
         services.clear();
      }
      if (categories != null) {
         categories.clear();
      }
      onAccountLoaded(mainEntity);
   }

   private void onAccountLoaded(PlatformMainEntity mainEntity) {
      if (mainEntity != null) {
         if (mainEntity.getAccount() != null) {
            // The server's account id replaces the intent value, so tabs and the Q&A screen use it
            // from here on.
            accountId = mainEntity.getAccount().getAccountId();
         }
         if (mainEntity.getService() != null) {
            services = mainEntity.getService().getList();
         }
      }
      shareInfo = mainEntity.getShare();
      bindAccountDetail(mainEntity.getAccount());

      categories = mainEntity.getCategory();
      // Inserts a local "newest" category at index 0, so the server's categories shift up by one.
      // For example, 3 server categories give 4 tabs.
      categories.add(0, new PlatformCategoryEntity(getResources().getString(R.string.newest)));

      // A size of 1 means the server sent no categories. The tab strip and divider are hidden, and
      // the content's top margin is set to 0 so it moves up into the freed space.
      if (categories.size() == 1) {
         tabIndicator.setVisibility(View.GONE);
         findView(R.id.solid_line).setVisibility(View.GONE);
         ((CoordinatorLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = 0;
      }

      accountDetail = mainEntity.getAccount();
      if (accountDetail != null) {
         // An isFaq value of 0 hides the Q&A entry; any other value shows it.
         if (accountDetail.getIsFaq() == 0) {
            qaLayout.setVisibility(View.GONE);
         } else {
            qaLayout.setVisibility(View.VISIBLE);
         }
         accountView.bindData(accountDetail, false, accountId);
      }
      // A non-empty fragment list means the tabs were built from an earlier response. Then only
      // the fragment at currentPosition is told to refresh, and the tab set is left as it is. That
      // tab must be a PlatformHomeFragment for the cast to hold.
      if (fragments.size() > 0) {
         PlatformHomeFragment homeFragment = (PlatformHomeFragment) pagerAdapter.getItem(currentPosition);
         homeFragment.notifyDataSetChanged();
      } else {
         buildCategoryFragments();
         pagerAdapter.setCategories(categories);
         pagerAdapter.notifyDataSetChanged();
         tabIndicator.notifyDataSetChanged();
      }
      // Every load returns the pager to the first tab, "newest".
      viewPager.setCurrentItem(0);
   }

   private void buildCategoryFragments() {
      // Categories of type 2 become PostFragment pages loading the category link. Every other type
      // becomes a PlatformHomeFragment with the account id, category id and category name.
      for (int i = 0, size = categories.size(); i < size; i++) {
         PlatformCategoryEntity cate = categories.get(i);
         titles.add(cate.getName());
         if (cate.getType() == 2) {// web页面
            PostFragment fragment = new PostFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", cate.getLink());
            bundle.putBoolean("isCountIntegarl", false);
            bundle.putBoolean("hasCoordinator", true);
            bundle.putBoolean("disallowInterceptTouch", true);
            fragment.setArguments(bundle);
            fragments.add(fragment);
         } else {
            PlatformHomeFragment fragment = new PlatformHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("accountId", accountId);
            bundle.putString("categoryId", cate.getCategory_id());
            bundle.putString("categoryName", cate.getName());
            fragment.setArguments(bundle);
            fragments.add(fragment);
         }
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case com.zt.player.R.id.share:
         case R.id.iv_account_share:
         case R.id.iv_top_share:
            // Returns null until share info has arrived, so share taps do nothing before the page
            // loads.
            if (buildShareEntity() != null) {
               ShareDialogHelper.showShareDialogBottom(activity, buildShareEntity(), null);
            }
            break;
         case R.id.ll_qa:
            Intent intent = new Intent(this, PlatformQaHomeActivity.class);
            intent.putExtra("accountid", accountId);
            startActivity(intent);
            AnimationUtil.setActivityAnimation(this, 0);
            break;
      }
   }

   @Override
   public void onSubscribeClick(boolean isAttention) {
      // After login, the follow change is delegated to accountView. topView is not changed here;
      // it updates only when onAttentionChanged is called.
      if (!ActivityUtils.isLogin(this)) {
         ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
      } else {
         if (isAttention) {
            accountView.cancelAttention();
         } else {
            accountView.addAttention();
         }
      }
   }

   @Override
   public void onAttentionChanged(boolean isAttention) {
      topView.setSubscribeStatus(isAttention);
   }

   private NewsDetailEntity buildShareEntity() {
      // A null result also reaches topView.bindData through bindAccountDetail when the response
      // has no share block.
      if (shareInfo == null) return null;
      NewsDetailEntity entity = new NewsDetailEntity();
      entity.setSummary(shareInfo.getDesc());
      entity.setShare_url(shareInfo.getUrl());
      entity.setShare_image(shareInfo.getAvater());
      entity.setTitle(shareInfo.getTitle());
      entity.appId = 308;
      return entity;
   }

   private void bindAccountDetail(PlatformDetailEntity detailEntity) {
      topView.bindData(detailEntity, buildShareEntity());
   }

   @Override
   public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      // scale is the collapsed fraction: |verticalOffset| divided by the total scroll range. For
      // example, an offset of -300 with a range of 600 gives 0.5, which keeps the expanded style.
      float scale = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
      // Only a fully collapsed bar (scale exactly 1.0) switches to the white status bar, visible
      // title, top share icon and more-focus icon. Any other position restores the transparent
      // style.
      if (scale == 1.0f) {
         EventBusHelper.setStatusBarColor(this, Color.WHITE, false, false);
         topView.setTopCenterVisibility(View.VISIBLE);
         topView.setTransparentStyle(false);
         topShareView.setVisibility(View.VISIBLE);
         findView(R.id.iv_more_focus).setVisibility(View.VISIBLE);
         accountShareView.setVisibility(View.GONE);
         toolbar.setBackgroundColor(Color.WHITE);
      } else {
         EventBusHelper.setStatusBarColor(this, Color.TRANSPARENT, false, false);
         topView.setTopCenterVisibility(View.INVISIBLE);
         topView.setTransparentStyle(true);
         topShareView.setVisibility(View.GONE);
         findView(R.id.iv_more_focus).setVisibility(View.GONE);
         accountShareView.setVisibility(View.VISIBLE);
         toolbar.setBackgroundColor(Color.TRANSPARENT);
      }
   }
}
