/*
 * Static launch and UI helpers that keep no state of their own except one Handler slot. Content
 * opens through the five-argument startNewsDetailActivity. Items carrying a menu id are rebuilt as
 * a MenuEntity and passed to startActivity(MenuEntity). All other items get a screen from
 * getDetailScreen, which checks the short-video flag before the appid. Menus are dispatched on
 * their type string. Link, login, category and most menu launches go through startScreen, which
 * adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and plays the enter animation. Feature
 * switches and the comment flag are read from XmlUtils on every call.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.DetailPicItemActivity;
import com.drabetro.cloud.activities.DetailPicItemFiveActivity;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.NewsSpecialActivity;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.activities.PlayletPlayingActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.activities.VideoSpecialDetailActivity;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.CategoryDetailActivity;
import com.drabetro.cloud.officialaccount.activity.OfficalNewsDetailActivity;
import com.drabetro.cloud.officialaccount.entity.EducationModuleEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.misc.NewsItemStore;
import app.misc.PersonalServiceHelper;

/**
 * 页面跳转与通用界面工具：按内容类型（appid）打开新闻、组图、视频、直播、链接、专题、短剧、公众号文章，
 * 按菜单类型打开菜单，登录入口，主题色，积分与后台开关等
 */
public class ActivityUtils {
    /** 文章 */
    private static final int APPID_ARTICLE = 1;
    /** 组图 */
    private static final int APPID_GALLERY = 2;
    /** 链接 */
    private static final int APPID_LINK = 3;
    /** 视频 */
    private static final int APPID_VIDEO = 4;
    /** 专题 */
    private static final int APPID_SPECIAL = 5;
    /** 直播 */
    private static final int APPID_LIVE = 11;
    /** 公众号文章 */
    private static final int APPID_OFFICIAL_ARTICLE = 308;
    /** 短剧 */
    private static final int APPID_PLAYLET = 400;
    /** 广告角标 */
    private static final int APPID_AD = -2;

    /** 后台开启的功能模块（appid，英文逗号分隔），没有下发时全部开启 */
    private static final String KEY_BACKGROUND_SWITCH = "background_switch";
    /** 是否开启自有评论，1 为开启（默认） */
    private static final String KEY_OPEN_SYS_COMMENT = "open_sys_comment";

    /** 网页录音完成后回传结果的 Handler */
    private static Handler audioCallbackHandler;

    // ------------------------------------------------------------------ 内容

    /**
     * 打开一条内容
     */
    public static void startNewsDetailActivity(Context context, NewItem item) {
        // Uses a fresh intent and bundle, with the enter animation on.
        startNewsDetailActivity(context, new Intent(), new Bundle(), item, true);
    }

    /**
     * 打开列表中的一条内容，详情页可在整个列表中切换
     */
    public static void startNewsDetailActivity(Context context, int position, List<NewItem> items) {
        // A null list or an out-of-range position does nothing; for example, position 3 in a
        // 3-item list returns here.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        NewsItemEntity entity = new NewsItemEntity();
        entity.setLists(items);
        entity.setPosition(position);
        // The list and index go into the shared NewsItemStore before launching, overwriting
        // whatever an earlier call stored there.
        NewsItemStore.getInstance().setNewsItemEntity(entity);
        startNewsDetailActivity(context, items.get(position));
    }

    /**
     * 打开一条内容，bundle 中的参数一并带给详情页
     *
     * @param withAnimation 是否使用页面进入动画
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, boolean withAnimation) {
        // A null context or item returns without opening anything.
        if (context == null || item == null) {
            return;
        }
        // Opens as a menu only when a menu id is set and either no appid is present or the type is
        // "app". Example: menuid 12 with appid 0 opens as a menu. Menuid 12 with appid 4 and type
        // "link" falls through to the appid-based detail screen.
        if (item.getMenuid() != 0 && (item.getAppid() == 0 || "app".equals(item.getType()))) {
            // 菜单（如图标模块中的一项，应用类菜单带其 appid）：按菜单打开，同 ModuleHeaderView
            MenuEntity menu = new MenuEntity();
            menu.setMenuid(item.getMenuid());
            menu.setType(item.getType());
            menu.setAppid(item.getAppid());
            menu.setSubmenu(item.getMenus());
            menu.setUrl(item.getUrl());
            // An empty menu name falls back to the item title.
            menu.setName(TextUtils.isEmpty(item.getName()) ? item.getTitle() : item.getName());
            menu.setSiteid(item.getSiteid());
            startActivity(context, menu);
            return;
        }
        // A non-zero poster id reports a click (isShow false) before the screen opens.
        if (item.getPoster_id() != 0) {
            getPoster(context, item.getPoster_id(), false);
        }
        Class<?> screen = getDetailScreen(context, item);
        intent.setClass(context, screen);
        // Only the link and official-article screens get their own extras; every screen receives
        // the item itself under "newItem" further down.
        if (screen == LinkActivity.class) {
            intent.putExtra("url", item.getUrl());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("appid", item.getAppid());
        } else if (screen == OfficalNewsDetailActivity.class) {
            intent.putExtra("contentid", item.getContentid());
            intent.putExtra("pageSource", item.getPageSource());
        }
        // Merged after the screen-specific extras, so bundle entries with the same key (such as
        // "url") replace them.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A "newItem" already supplied by the caller's intent or bundle is kept and not
        // overwritten by this item.
        if (!intent.hasExtra("newItem")) {
            intent.putExtra("newItem", item);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (withAnimation) {
            AnimationUtil.setActivityAnimation(context, 0);
        }
    }

    /**
     * 内容类型对应的详情页
     */
    private static Class<?> getDetailScreen(Context context, NewItem item) {
        // Checked before the appid, so an item with isshort 1 always opens in the playlet player,
        // whatever its appid.
        if (item.getIsshort() == 1) {
            return PlayletPlayingActivity.class;
        }
        switch (item.getAppid()) {
            case APPID_GALLERY:
                // Template level 5 or higher picks the Five gallery screen; lower levels use the
                // older one.
                return TemplateManager.getTemplates(context) >= 5 ? DetailPicItemFiveActivity.class : DetailPicItemActivity.class;
            case APPID_LINK:
                return LinkActivity.class;
            case APPID_SPECIAL:
                // 带专题类型的是新闻专题，其余是视频专题
                return TextUtils.isEmpty(item.getType()) ? VideoSpecialDetailActivity.class : NewsSpecialActivity.class;
            case APPID_LIVE:
                return DetailLiveActivity.class;
            case APPID_OFFICIAL_ARTICLE:
                return OfficalNewsDetailActivity.class;
            case APPID_PLAYLET:
                return PlayletPlayingActivity.class;
            case APPID_ARTICLE:
            case APPID_VIDEO:
                return NewsDetailActivity.class;
            default:
                // 没有内容 id 的（如广告）按链接打开
                boolean noContent = TextUtils.isEmpty(item.getContentid()) || "0".equals(item.getContentid());
                return noContent && !TextUtils.isEmpty(item.getUrl()) ? LinkActivity.class : NewsDetailActivity.class;
        }
    }

    /**
     * 广告（海报）的展示与点击统计
     *
     * @param isShow true 为展示，false 为点击
     */
    public static void getPoster(Context context, int posterId, boolean isShow) {
        // Index 2 of AppConfig.TJs is sent for a display and index 3 for a click; the poster id is
        // sent as a string.
        CTMediaCloudRequest.getInstance().requestTj(String.valueOf(posterId), 0, isShow ? AppConfig.TJs[2] : AppConfig.TJs[3]);
    }

    /**
     * 福利社活动位的跳转
     */
    public static void actJump(Context context, NewItem.ModuleDirectStyleEntity directData, NewItem newItem) {
        // directData must be non-null, because it is read before any check. Missing data or a
        // missing style, and any style not listed below, do nothing.
        NewItem.DirectStyleData data = directData.getDirect_style_data();
        String style = directData.getDirect_style();
        if (data == null || style == null) {
            return;
        }
        switch (style) {
            case "url":
                openLink(context, data.getUrl_data(), newItem.getTitle());
                break;
            case "menu":
                MenuEntity menu = new MenuEntity();
                menu.setMenuid(data.getMenu_data());
                menu.setType(data.getMenu_data_type());
                menu.setSiteid(newItem.getSiteid());
                if (!TextUtils.isEmpty(data.getMenu_data_appid())) {
                    // The appid arrives as a string and must be numeric; Integer.parseInt throws
                    // on anything else. An empty string leaves the menu's appid unset.
                    menu.setAppid(Integer.parseInt(data.getMenu_data_appid()));
                }
                menu.setUrl(data.getMenu_data_url());
                menu.setName(TextUtils.isEmpty(data.getMenu_data_name()) ? newItem.getTitle() : data.getMenu_data_name());
                startActivity(context, menu);
                break;
            case "contentlist":
                // The content-list id is turned into a string by concatenation before it is passed
                // on.
                TwentyFourMoreActivity.launch(context, "" + data.getContentlist_data(), newItem.getTitle(), newItem.getSiteid());
                break;
            case "mp":
                BaseServiceEntity service = data.getMp_data();
                if (service != null) {
                    // Changes the type on the service object it was given before opening it.
                    service.setType("wechat");
                    PersonalServiceHelper.openService(context, service, "");
                }
                break;
        }
    }

    /**
     * 教育号首页模块中一项的跳转：内容、栏目分类或链接
     *
     * @param accountId 所属教育号
     */
    public static void dealEduItemJump(Context context, EducationModuleEntity.ModuleDetailEntity entity, String accountId) {
        if (entity == null) {
            return;
        }
        // The first non-null source wins: content detail, then category, then jump link. An entry
        // with none of these opens nothing.
        if (entity.getContent_detail() != null) {
            startNewsDetailActivity(context, entity.getContent_detail());
        } else if (entity.getCate_detail() != null) {
            Intent intent = new Intent(context, CategoryDetailActivity.class);
            intent.putExtra("cateDetail", entity.getCate_detail());
            intent.putExtra("accountId", accountId);
            startScreen(context, intent);
        } else if (!TextUtils.isEmpty(entity.getJump_to())) {
            openLink(context, entity.getJump_to(), entity.getName());
        }
    }

    /**
     * Shared by menu, activity-slot and education-module links; an empty url is ignored without
     * any feedback.
     */
    private static void openLink(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, LinkActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startScreen(context, intent);
    }

    /**
     * Unlike the five-argument content launcher, this always plays the enter animation.
     */
    private static void startScreen(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    // ------------------------------------------------------------------ 菜单

    /**
     * 设置为直接打开的菜单在新页面中打开
     *
     * @return 已打开时为 true，否则由调用方在当前页切换
     */
    public static boolean openMenuDirectly(Context context, MenuEntity menu) {
        // Only menu_open equal to 1 opens a new screen; a null menu and every other value return
        // false.
        if (menu == null || menu.getMenu_open() != 1) {
            return false;
        }
        startActivity(context, menu);
        return true;
    }

    /**
     * 在新页面中打开菜单：链接、小程序、应用与直播流、其余栏目
     */
    public static void startActivity(Context context, MenuEntity menu) {
        if (menu == null) {
            return;
        }
        String type = menu.getType();
        // Link menus go through openLink, so an empty url does nothing. A mini-program menu
        // without mp data also does nothing.
        if ("link".equals(type)) {
            openLink(context, menu.getUrl(), menu.getName());
        } else if ("mp".equals(type)) {
            BaseServiceEntity service = menu.getMp_data();
            if (service != null) {
                service.setType("wechat");
                PersonalServiceHelper.openService(context, service, menu.getPageSource());
            }
        } else if ("app".equals(type) || "stream".equals(type)) {
            Intent intent = new Intent(context, ServerActivity.class);
            intent.putExtra("MenuEntity", menu);
            startScreen(context, intent);
        } else {
            Intent intent = new Intent(context, FindNewsContainersActivity.class);
            intent.putExtra("MenuEntity", menu);
            intent.putExtra("shareSiteid", menu.getSiteid());
            startScreen(context, intent);
        }
    }

    /**
     * 菜单图标（带图标底色）
     */
    public static void setMenuIcon(ImageView imageView, MenuEntity menu, Context context) {
        // The icon colour is drawn as the image background, and Glide options preset 7 is used.
        ImageLoader2.getInstance(context).displayImageWithBackgroundAndOptions(menu.getIcon(), imageView,
                menu.getIconcolor(), ImageOptionsUtils.getGlideOptions(7));
    }

    // ------------------------------------------------------------------ 登录与账号

    public static void startLoginActivity(Context context, LoginType loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("LoginType", loginType);
        startScreen(context, intent);
    }

    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    /**
     * 登录会员完成任务（分享、收藏、评论、点赞、阅读）获得积分
     */
    public static void getIntegarl(Context context, String type) {
        // Logged-out users earn nothing and no request is sent.
        if (!AccountUtils.isLogin(context)) {
            return;
        }
        // The timestamp is in whole seconds; for example 1700000000123 ms becomes 1700000000.
        CTMediaCloudRequest.getInstance().memberEarnIntegral(type, AccountUtils.getMemberId(context), 0, "", 0, "",
                System.currentTimeMillis() / 1000);
    }

    // ------------------------------------------------------------------ 配置

    public static int getThemeColor(Context context) {
        // Takes the first colour of the theme gradient.
        return TemplateManager.getGradientThemeColor(context)[0];
    }

    /**
     * 后台是否开启了某个功能模块（appid）
     */
    public static boolean addBackgroundSwitch(Context context, int appId) {
        // An absent or empty list enables every module. Otherwise the list entries must match
        // exactly: for "4,11", appid 11 gives true and 1 gives false. Entries are not trimmed, so
        // "4, 11" holds " 11", which does not match 11.
        String switches = XmlUtils.getInstance(context).getKeyStringValue(KEY_BACKGROUND_SWITCH, "");
        if (TextUtils.isEmpty(switches)) {
            return true;
        }
        return Arrays.asList(switches.split(",")).contains(String.valueOf(appId));
    }

    /**
     * 是否使用应用自有的评论系统
     */
    public static boolean isOpenSysComment(Context context) {
        // A missing key defaults to 1, so the app's own comments are on unless the stored value
        // says otherwise.
        return XmlUtils.getInstance(context).getKeyIntValue(KEY_OPEN_SYS_COMMENT, 1) == 1;
    }

    /**
     * 评论系统中内容所属的模块：短剧按视频、公众号文章按文章
     */
    public static int getModuleAppId(int appId) {
        // Example: 400 maps to 4 and 308 maps to 1; every other appid, including the ad value -2,
        // comes back unchanged.
        switch (appId) {
            case APPID_PLAYLET:
                return APPID_VIDEO;
            case APPID_OFFICIAL_ARTICLE:
                return APPID_ARTICLE;
            default:
                return appId;
        }
    }

    public static boolean isHomeActivity(Activity activity) {
        return activity instanceof HomeBaseActivity;
    }

    // ------------------------------------------------------------------ 界面

    /**
     * 内容角标：广告、视频、直播、组图、专题、链接
     */
    public static void setNewsItemTag(Context context, LinearLayout tagLayout, TextView tagText, TextView tagIcon, int appId, int colorRes) {
        // A null tag means no label for this appid; an icon resource of 0 means a label with no
        // icon.
        String tag;
        int iconRes = 0;
        switch (appId) {
            case APPID_AD:
                tag = "广告";
                break;
            case APPID_VIDEO:
                tag = "视频";
                iconRes = R.string.text_icon_video_play;
                break;
            case APPID_LIVE:
                tag = "直播";
                iconRes = R.string.text_icon_play;
                break;
            case APPID_GALLERY:
                tag = "组图";
                break;
            case APPID_SPECIAL:
                tag = "专题";
                break;
            case APPID_LINK:
                tag = "链接";
                iconRes = R.string.text_icon_link_content;
                break;
            // Articles (appid 1) and any appid not listed get no tag, so the whole tag layout is
            // hidden.
            default:
                tag = null;
                break;
        }
        if (tag == null) {
            tagLayout.setVisibility(View.GONE);
            return;
        }
        tagLayout.setVisibility(View.VISIBLE);
        tagText.setText(tag);
        // colorRes is a colour resource id; it colours both the label text and the icon.
        tagText.setTextColor(context.getResources().getColor(colorRes));
        // Only video, live and link tags show an icon.
        if (iconRes == 0) {
            tagIcon.setVisibility(View.GONE);
        } else {
            tagIcon.setVisibility(View.VISIBLE);
            BgTool.setTextBgIcon(context, tagIcon, iconRes, colorRes);
        }
    }

    /**
     * 问政办理状态的角标
     */
    public static int getConsultTwoTagIcon(String status) {
        // status must be non-null, because a switch on a null String throws. "0" and any value not
        // listed map to the transfer badge.
        switch (status) {
            case "-1":
                return R.drawable.consult_state_audit;
            case "1":
                return R.drawable.consult_state_accept;
            case "2":
                return R.drawable.consult_state_back;
            case "3":
                return R.drawable.consult_state_reply;
            case "4":
                return R.drawable.consult_state_finish;
            default:
                return R.drawable.consult_state_transfer;
        }
    }

    /**
     * 频道编辑：拖动中的空位（主题色虚线框）
     */
    public static GradientDrawable createDragShape1(Context context) {
        // White fill with 4dp corners, outlined by a 1dp dashed stroke in the theme colour with
        // 4dp dashes and 2dp gaps.
        GradientDrawable drawable = ShapeUtils.createRectangleGradientDrawable(
                context.getResources().getDimension(R.dimen.DIMEN_4DP), Color.WHITE);
        drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP), getThemeColor(context),
                context.getResources().getDimension(R.dimen.DIMEN_4DP), context.getResources().getDimension(R.dimen.DIMEN_2DP));
        return drawable;
    }

    /**
     * 频道编辑：普通频道
     */
    public static GradientDrawable createDragShape2(Context context) {
        return ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimension(R.dimen.DIMEN_4DP),
                context.getResources().getColor(R.color.color_f4f4f4));
    }

    /**
     * 频道编辑：固定不可移动的频道
     */
    public static GradientDrawable createDragShape3(Context context) {
        return ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimension(R.dimen.DIMEN_4DP),
                context.getResources().getColor(R.color.color_e8e8e8));
    }

    /**
     * 频道编辑的文字颜色：选中为主题色，不可用为浅灰
     */
    public static ColorStateList createDragColor(Context context) {
        // ColorStateList uses the first state set that matches, so a selected item shows the theme
        // colour even when disabled. The empty set is the default for all other states.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        int[] colors = new int[]{
                getThemeColor(context),
                context.getResources().getColor(R.color.color_999999),
                context.getResources().getColor(R.color.color_333333)
        };
        return new ColorStateList(states, colors);
    }

    /**
     * 沉浸式状态栏：内容延伸到状态栏下，状态栏透明
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why these steps come before the
        // colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The layout flags let content lay out under the status bar while keeping the insets
        // stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 调整当前页面亮度
     *
     * @param brightness 0~1
     */
    public static void changeAppBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Affects only this window. A negative value such as -1 hands brightness back to the
        // system setting.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * 打开本应用的系统设置页（权限管理）
     */
    public static void startApplicationMannager(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page in system settings.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 权限被拒且不再询问时的说明：确认后前往系统设置
     */
    public static void showPermDialog(final Activity activity, int messageRes, final DialogUtils.OnAlertDialogListener listener) {
        DialogUtils.getInstance(activity).createAlertDialog(null, activity.getString(messageRes),
                activity.getString(R.string.setting), activity.getString(R.string.cancel), new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        // Settings open before the caller's listener runs; the listener may be
                        // null.
                        startApplicationMannager(activity);
                        if (listener != null) {
                            listener.onPositiveClick(dialog, view);
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        if (listener != null) {
                            listener.onNegativeClick(dialog, view);
                        }
                    }
                });
    }

    /**
     * 问政选图：打开相册选图页，已选的图片带入，结果为 "selectPhotos"
     */
    public static void startAskSelectImageActivity(Fragment fragment, ArrayList<String> selectedPhotos, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PicUploadActivity.class);
        intent.putExtra("isCamera", false);
        // Opens the gallery only, with the camera off, and allows at most 9 photos; the photos
        // already chosen are passed in.
        intent.putExtra("max", 9);
        intent.putStringArrayListExtra("selectPhotos", selectedPhotos);
        fragment.startActivityForResult(intent, requestCode);
        AnimationUtil.setActivityAnimation(fragment.getContext(), 0);
    }

    /**
     * 网页发起录音时，录音页通过这个 Handler 把结果交回网页
     */
    public static void setAudioCallbackHandler(Handler handler) {
        // A single static slot: each call replaces the previous handler, and the reference is kept
        // until it is replaced.
        audioCallbackHandler = handler;
    }

    public static Handler getAudioCallbackHandler() {
        return audioCallbackHandler;
    }
}
