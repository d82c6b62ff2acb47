/*
 * Draws a module's title row from a NewItem: a title, either a fixed home icon or a remote tag
 * icon, and a "more" button. bindItem stores the item and sets margins, icon, title visibility and
 * whether "more" is shown. Tapping "more" passes the stored item to the static handleItemClick,
 * which picks a target screen from appstyle and, for several styles, from direct_style and its
 * data. setIconHead takes effect only if it is called before bindItem.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.PlayletPlayingActivity;
import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.broken.activities.BrokeMoreActivity;
import com.drabetro.cloud.changjiangahao.activity.HotRankListActivity;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.officialaccount.activity.PlatformMoreActivity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DensityUtil;

import app.misc.FontUtils;
import app.misc.PersonalServiceHelper;

import java.io.Serializable;
import java.util.List;

/**
 公用头部件 统一样式
 */
public class ModuleHeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set by bindItem and read by onClick; it is null until the first bind.
     */
    private NewItem item;
    private ImageView tagIcon;
    private TextView title;
    private RelativeLayout moreLayout;
    private LinearLayout rootLayout;
    private LinearLayout tagLayout;

    // 自定义 首页icon
    private int iconHead;
    private ImageView iconHeadView;

    /**
     * A drawable resource id; any positive value replaces the remote tag icon and hides the tag
     * area. It is read only in bindItem.
     */
    public void setIconHead(int iconHead) {
        this.iconHead = iconHead;
    }

    public ModuleHeaderView(Context context) {
        this(context, null);
    }

    public ModuleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_module_header_layout, this);
        tagIcon = findViewById(R.id.category_tag);
        title = findViewById(R.id.category_title);
        iconHeadView = findViewById(R.id.icon_head);
        // The font and theme colour of the title are set once here, not on each bind.
        title.setTypeface(FontUtils.getTypeface(context));
        title.setTextColor(ActivityUtils.getThemeColor(context));
        rootLayout = findViewById(R.id.ll_root);
        tagLayout = findViewById(R.id.ll_tag);
        moreLayout = findViewById(R.id.category_more);
        moreLayout.setOnClickListener(this);

        tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
    }

    public void bindItem(NewItem newItem) {
        this.item = newItem;
        // The cast relies on ll_root sitting inside a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // Only a verticallist with slidertype 1 gets 15dp side margins and a 10dp top margin. Both
        // branches set the margins explicitly so that a rebound header does not keep the previous
        // values.
        if (!TextUtils.isEmpty(newItem.getAppstyle()) && newItem.getAppstyle().equals("verticallist") && newItem.getSlidertype() == 1) {
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP), getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP),
                    getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP), 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        title.setText(newItem.getTitle());
        // The title is made visible here because the icon-only branch below may hide it, and a
        // rebind has to restore it.
        title.setVisibility(VISIBLE);
        //首页 如果有这几个模块，使用 统一样式
        if (iconHead > 0) {
            iconHeadView.setVisibility(View.VISIBLE);
            iconHeadView.setImageResource(iconHead);
            tagLayout.setVisibility(View.GONE);
            tagIcon.setVisibility(GONE);
        } else {
            iconHeadView.setVisibility(View.GONE);
            title.setText(newItem.getTitle());
            // When there is no remote icon, the whole tag area is hidden.
            if (TextUtils.isEmpty(newItem.getIcon())) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = tagIcon.getLayoutParams();
                boolean isIconOnly = false;
                NewItem.IconExtra iconExtra = newItem.getIcon_extra();
                // Icon-only mode needs a non-null icon_extra with its flag set. The title is then
                // hidden and the icon height comes from icon_height, converted from dp.
                if (iconExtra != null && iconExtra.isIcon_only()) {
                    isIconOnly = true;
                }
                if (isIconOnly) {
                    title.setVisibility(GONE);
                    params.height = DensityUtil.dip2px(getContext(), iconExtra.getIcon_height());
                } else {
                    title.setVisibility(VISIBLE);
                    // Otherwise the icon sits beside the title at a fixed 17dp height.
                    params.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_17DP);
                }
                ImageLoader2.getInstance(getContext()).displayImage(newItem.getIcon(), tagIcon, null);
            }
        }

        String moreJumpType = newItem.getDirect_style();

        // The "more" button is hidden only when direct_style is exactly "off"; null, empty or any
        // other value shows it.
        if (!TextUtils.isEmpty(moreJumpType) && moreJumpType.equals("off")) {
            moreLayout.setVisibility(GONE);
        } else {
            moreLayout.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.category_more) {
            handleItemClick(getContext(), item);
        }
    }

    /**
     首页更多点击事件

     @param context 上下文
     @param item 首页数据
     */
    public static void handleItemClick(Context context, NewItem item) {
        // Comparing with the literal on the left keeps a null appstyle safe; it then falls to the
        // final else branch.
        String appstyle = item.getAppstyle();
        if ("report".equals(appstyle)) {//爆料
            BrokeMoreActivity.launch(context, item.getContentlistid(), item.getTitle());
        } else if ("news".equals(appstyle) || "bignews".equals(appstyle) || "verticallist".equals(appstyle)
                || "hots".equals(appstyle) || "leadershow".equals(appstyle) || "circletag".equals(appstyle)
                || "appmall".equals(appstyle) || "welfare".equals(appstyle)) {
            // A null direct_style must return here because a switch on a null String throws a
            // NullPointerException. Values not matched by any case do nothing.
            if (item.getDirect_style() == null) {
                return;
            }
            NewItem.DirectStyleData directStyleData = item.getDirect_style_data();
            switch (item.getDirect_style()) {
                case "mp":
                    if (directStyleData == null) {
                        return;
                    }
                    BaseServiceEntity serviceEntity = directStyleData.getMp_data();
                    if (serviceEntity == null) {
                        return;
                    }
                    // The type is set to "wechat" on the entity taken from the item's own data
                    // before the service is opened.
                    serviceEntity.setType("wechat");
                    PersonalServiceHelper.openService(context, serviceEntity, "");

                    break;
                case "menu":
                    if (directStyleData == null) {
                        return;
                    }

                    // A non-empty status other than "disable" always returns: "enable" opens the
                    // home app screen with the menu id, and any other value does nothing. An empty
                    // status or "disable" falls through to the menu container screen below.
                    String status = directStyleData.getMenu_data_status();
                    if (!TextUtils.isEmpty(status) && !status.equals("disable")) {

                        if (status.equals("enable")) {
                            MenuChildEntity menuChildEntity = new MenuChildEntity();
                            menuChildEntity.setMenuid(directStyleData.getMenu_data());
                            Intent intent1 = new Intent(context, HomeAppFiveActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an
                            // Activity, because starting an activity from such a context requires
                            // it.
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("outside_menuEntity", menuChildEntity);
                            context.startActivity(intent1);
                        }
                        return;
                    }
                    MenuEntity menu = new MenuEntity();
                    menu.setMenuid(directStyleData.getMenu_data());
                    // Without a menu type the container screen is not opened.
                    if (directStyleData.getMenu_data_type() == null) {
                        return;
                    }
                    menu.setType(directStyleData.getMenu_data_type());
                    menu.setSiteid(item.getSiteid());


                    if (!TextUtils.isEmpty(directStyleData.getMenu_data_appid())) {
                        // The appid is parsed only when it is present; a non-numeric value throws
                        // NumberFormatException.
                        menu.setAppid(Integer.parseInt(directStyleData.getMenu_data_appid()));
                    }

                    if (!TextUtils.isEmpty(directStyleData.getMenu_data_url())) {
                        menu.setUrl(directStyleData.getMenu_data_url());
                    }

                    // The menu name falls back to the module title when the data gives none.
                    if (TextUtils.isEmpty(directStyleData.getMenu_data_name())) {
                        menu.setName(item.getTitle());
                    } else {
                        menu.setName(directStyleData.getMenu_data_name());
                    }
                    Intent intent = new Intent(context, FindNewsContainersActivity.class);
                    intent.putExtra("MenuEntity", menu);
                    intent.putExtra("shareSiteid", item.getSiteid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case "contentlist":
                    if (directStyleData == null) {
                        return;
                    }
                    // The content list id is passed as a string built by concatenation.
                    TwentyFourMoreActivity.launch(context, "" + directStyleData.getContentlist_data(), item.getTitle(), item.getSiteid());
                    break;
                case "url":
                    if (directStyleData == null) {
                        return;
                    }
                    Intent linkIntent = new Intent(context, LinkActivity.class);
                    linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    linkIntent.putExtra("url", directStyleData.getUrl_data());
                    linkIntent.putExtra("title", item.getTitle());
                    context.startActivity(linkIntent);
                    break;

                // This case does not read the direct style data at all, so it works even when that
                // data is null.
                case "ctmediaTop":
                    Intent rankingListIntent = new Intent(context, HotRankListActivity.class);
                    rankingListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(rankingListIntent);
                    AnimationUtil.setActivityAnimation(context, 0);
                    break;
            }
        } else if ("videolist".equals(appstyle)) {//视频
            // Only the first video decides the path: isshort 1 opens the short-drama player with
            // that one item, and any other value opens the full list starting at position 0.
            List<NewItem> list = item.getVideos();
            if (list == null || list.size() == 0) {
                return;
            }
            NewItem newItem = list.get(0);
            if (newItem.getIsshort() == 1) {
                //短剧
                Intent intent = new Intent(context, PlayletPlayingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("newItem", newItem);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HorizontalTikTokVideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast picks the Serializable overload of putExtra, so the list object must be
                // serializable at runtime.
                intent.putExtra("list", (Serializable) item.getVideos());
                intent.putExtra("position", 0);
                intent.putExtra("page", 2);
                intent.putExtra("contentId", item.getContentid());
                intent.putExtra("menuId", item.getMenuid());
                intent.putExtra("siteid", item.getSiteid());
                context.startActivity(intent);
            }
        } else if ("platrec".equals(appstyle)) {
            Intent intent = new Intent(context, PlatformMoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Other appstyles open the item's own url when it is set; otherwise they fall back to
            // the content list screen, which needs the direct style data.
            if (TextUtils.isEmpty(item.getUrl())) {
                NewItem.DirectStyleData directStyleData = item.getDirect_style_data();
                if (directStyleData == null) {
                    return;
                }
                TwentyFourMoreActivity.launch(context, "" + directStyleData.getContentlist_data(), item.getTitle(), item.getSiteid());
            } else {//链接
                Intent intent = new Intent(context, LinkActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("title", item.getTitle());
                context.startActivity(intent);
            }
        }
    }
}
