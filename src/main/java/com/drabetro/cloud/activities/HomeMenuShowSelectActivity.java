/*
 * Lets the user pick which of the first two client entries from AppData becomes the home menu,
 * then either closes or opens the home screen. initData loads the theme and gray colours, the
 * stored menu id and the client list. afterViewInit fills both cards and preselects one. Card taps
 * go through selectMenu, which records selectedId and recolours both cards. The confirm button
 * compares selectedId with the stored menu id to decide whether anything must be saved. The client
 * list must hold at least two entries, because indices 0 and 1 are read directly.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.ClientsInfoEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.views.RoundImageView;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

import app.home.slide.DrawableTint;
import app.misc.EventBusHelper;
import app.misc.FontUtils;

import java.util.List;

/**
 * 新闻页面及服务页面选择页
 *
 * @File: HomeMenuShowSelectActivity.java
 */
public class HomeMenuShowSelectActivity extends BaseActivity {

    private TextView titleText;

    private TextView firstNameText;

    private TextView secondNameText;

    private TextView confirmButton;

    private TextView tipsText;

    private LinearLayout newsPageLayout;

    private LinearLayout servicePageLayout;

    private RoundImageView firstPageImage;

    private RoundImageView secondPageImage;

    private ImageView firstSelectorImage;

    private ImageView secondSelectorImage;

    private ImageView backImage;

    /**
     * Only indices 0 and 1 are used: index 0 backs the first card and index 1 the second.
     */
    private List<ClientsInfoEntity.Clients.ClientDataEntity> clients;

    /**
     * currentMenu is the stored menu id, where 0 means none is stored yet; selectedId starts at 0
     * and holds the id of the card picked last.
     */
    private int grayColor, themeColor, currentMenu, selectedId;

    @Override
    protected void initView() {
        titleText = findView(R.id.tv_title);
        firstNameText = findView(R.id.tv_first_name);
        secondNameText = findView(R.id.tv_second_name);
        confirmButton = findView(R.id.tv_confirm);
        tipsText = findView(R.id.tv_tips);
        newsPageLayout = findView(R.id.ll_news_page);
        servicePageLayout = findView(R.id.ll_service_page);
        firstPageImage = findView(R.id.iv_first_page);
        secondPageImage = findView(R.id.iv_second_page);
        firstSelectorImage = findView(R.id.iv_first_selector);
        secondSelectorImage = findView(R.id.iv_second_selector);
        backImage = findView(R.id.iv_back);

        // All four clicks are handled by this activity's onClick.
        newsPageLayout.setOnClickListener(this);
        servicePageLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        themeColor = ActivityUtils.getThemeColor(this);
        grayColor = getResources().getColor(R.color.color_e8e8e8);
        currentMenu = SharePreferenceHelper.getCurrentHomeShowMenu(this);
        clients = AppData.getInstance().getClientsList();
        EventBusHelper.init(this, -1, true);
    }

    @Override
    protected void afterViewInit() {
        ImageLoader2.getInstance(this).displayImage(clients.get(0).getShow_img(), firstPageImage, ImageOptionsUtils.getGlideOptions(19));
        ImageLoader2.getInstance(this).displayImage(clients.get(1).getShow_img(), secondPageImage, ImageOptionsUtils.getGlideOptions(19));

        // With no stored menu there is no earlier choice to go back to, so back is hidden and the
        // user has to confirm a choice.
        backImage.setVisibility(currentMenu == 0 ? View.GONE : View.VISIBLE);
        titleText.setText(getString(R.string.menu_select_title, getString(R.string.app_name)));
        titleText.setTypeface(FontUtils.getTypeface(this));
        confirmButton.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_90DP), themeColor));
        firstNameText.setText(getString(R.string.menu_name, clients.get(0).getName()));
        secondNameText.setText(getString(R.string.menu_name, clients.get(1).getName()));
        CharSequence tips = tipsText.getText();
        SpannableString spannableString = new SpannableString(tips);
        // Colours characters 6 to 17 of the layout's tips text in the theme colour; the text must
        // be at least 18 characters long, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(themeColor), 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tipsText.setText(spannableString);

        // Example: with client ids 5 and 8 and nothing stored, selectMenu(5) runs; because
        // selectedId starts at 0 the call is not skipped, and the first card is highlighted.
        if (currentMenu == 0) {
            selectMenu(clients.get(0).getId());
        } else {
            selectMenu(currentMenu);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menushow_select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_news_page:
                selectMenu(clients.get(0).getId());
                break;
            case R.id.ll_service_page:
                selectMenu(clients.get(1).getId());
                break;
            case R.id.tv_confirm:
                // Confirming the menu that is already in use needs no saving and no new home
                // screen.
                if (selectedId == currentMenu) {
                    finish();
                } else {
                    Intent intent = new Intent(this, HomeAppFiveActivity.class);
                    // An empty value under this key marks the first pass through this screen; that
                    // branch then saves the key, so later visits take the changeMenu branch.
                    String string = XmlUtils.getInstance(this).getKeyStringValue("first_in_app_2", "");
                    if (StringUtils.isEmpty(string)) {
                        // When the chosen id differs from AppData's client id, the current and
                        // backup StartEntity objects swap places so the start data follows the
                        // chosen client.
                        if (AppData.getInstance().getClientId(this) != selectedId) {
                            // 互换StartEntity
                            StartEntity startEntity = AppData.getInstance().getTempStartEntity();
                            StartEntity backupStartEntity = AppData.getInstance().getTempBackupStartEntity();
                            AppData.getInstance().setStartEntity(backupStartEntity, this);
                            AppData.getInstance().setBackupStartEntity(startEntity, this);
                        }
                        // The choice is saved before the home screen is started, in both branches.
                        SharePreferenceHelper.setCurrentHomeShowMenu(this, selectedId);
                        XmlUtils.getInstance(this).saveKey("first_in_app_2", "Enter");
                        intent.putExtra("fromSplash", true);
                    } else {
                        // Example: the stored menu is 5 and the user picks 8 on a later visit; the
                        // key is already set, so only changeMenu is passed and 8 is saved.
                        intent.putExtra("changeMenu", true);
                        SharePreferenceHelper.setCurrentHomeShowMenu(this, selectedId);
                    }
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void selectMenu(int id) {
        // Tapping the already selected card again does nothing.
        if (selectedId == id) return;
        selectedId = id;
        // The tinted icon marks the selected card; the other card gets the untinted resource, a
        // gray border and dark text.
        Drawable originDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.icon_home_selecte);
        Drawable tintDrawable = DrawableTint.Helper.tint(originDrawable, themeColor);
        if (id == clients.get(0).getId()) {
            firstSelectorImage.setImageDrawable(tintDrawable);
            firstPageImage.setBorderColor(themeColor);
            firstNameText.setTextColor(themeColor);
            secondSelectorImage.setImageResource(R.drawable.icon_home_selecte);
            secondPageImage.setBorderColor(grayColor);
            secondNameText.setTextColor(getResources().getColor(R.color.color_333333));
        } else if (id == clients.get(1).getId()) {
            firstSelectorImage.setImageResource(R.drawable.icon_home_selecte);
            firstPageImage.setBorderColor(grayColor);
            firstNameText.setTextColor(getResources().getColor(R.color.color_333333));
            secondSelectorImage.setImageDrawable(tintDrawable);
            secondPageImage.setBorderColor(themeColor);
            secondNameText.setTextColor(themeColor);
        }
    }
}
