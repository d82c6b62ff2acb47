/*
 * Shows one category of an official account by placing a PlatformHomeFragment in frame_content and
 * titling the screen with the category name. The account id and the serialized category come from
 * the launching intent, read in initData, and afterViewInit uses them to build the fragment.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCategoryEntity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.StringUtils;

import app.platform.PlatformHomeFragment;

public class CategoryDetailActivity extends BaseActivity {
   private TitleView titleView;
   private String accountId;
   private PlatformCategoryEntity category;
   private FragmentManager fragmentManager;

   protected int getLayoutId() {
      return R.layout.activity_category_detail;
   }

   protected void initView() {
      titleView = (TitleView) findView(R.id.titleView);
      fragmentManager = getSupportFragmentManager();
   }

   protected void initData(Bundle savedInstanceState) {
      category = (PlatformCategoryEntity) getIntent().getSerializableExtra("cateDetail");
      accountId = getIntent().getStringExtra("accountId");
   }

   protected void afterViewInit() {
      // A fragment already in frame_content (for example one the FragmentManager restored after
      // the activity was recreated) is kept, so a second copy is not stacked on top of it.
      if (fragmentManager.findFragmentById(R.id.frame_content) != null) {
         return;
      }
      // All three values must be present; if any is missing, no fragment is added and the title is
      // left unset, leaving an empty screen.
      if (!StringUtils.isEmpty(accountId) && category != null && !StringUtils.isEmpty(category.getCategory_id())) {
         titleView.setTitle(category.getName());

         Fragment fragment = new PlatformHomeFragment();
         // Uses the same three argument keys that OfficalAccountDetailActivity passes to its
         // non-web category tabs.
         Bundle bundle = new Bundle();
         bundle.putString("accountId", accountId);
         bundle.putString("categoryId", category.getCategory_id());
         bundle.putString("categoryName", category.getName());
         fragment.setArguments(bundle);
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         transaction.add(R.id.frame_content, fragment, "home");
         transaction.show(fragment);
         transaction.commit();
      }
   }

   public void onClick(View view) {

   }
}
