/*
 * Decides how each NewItem is shown in a news list, creates the view holder for that choice, and
 * binds the item to it; NewsItemUtils reuses the same three steps for ListView rows.
 * getNewsItemStyle returns 0 to 2 for plain news, chosen by appid and thumb, or 100 to 129 for
 * module items, chosen by appstyle. getViewHolder inflates one of three news layouts for the first
 * group and builds a module view in code for the second, and bindItem dispatches on the holder's
 * class. The steps must agree: the view type picks the holder, and a module holder's stored style
 * picks its cast and binder.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.cjy.home.views.CjhMenusView;
import com.drabetro.cloud.cjy.home.views.CjyNewsListView;
import com.drabetro.cloud.cjy.home.views.HomeTopView;
import com.drabetro.cloud.cjy.home.views.ListCjhNewsView;
import com.drabetro.cloud.cjy.home.views.ListSlideNewsView;
import com.drabetro.cloud.cjy.home.views.hots.HotsView;
import com.drabetro.cloud.cjy.view.OneLineThreeView;
import com.drabetro.cloud.cjy.view.OneLineTwoView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.OnSlideClickListener;
import com.drabetro.cloud.views.CtmediaIconView;
import com.drabetro.cloud.views.DepartmentSlideView;
import com.drabetro.cloud.views.DoubleColumnView;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.drabetro.cloud.views.HorizontalShortModuleView;
import com.drabetro.cloud.views.HorizontalSpecialModuleView;
import com.drabetro.cloud.views.HotRanksView;
import com.drabetro.cloud.views.HotTagsView;
import com.drabetro.cloud.views.IconChannelModuleView;
import com.drabetro.cloud.views.IconChannelNewModuleView;
import com.drabetro.cloud.views.LeaderShowView;
import com.drabetro.cloud.views.NewsItemReadedMarkView;
import com.drabetro.cloud.views.OneLineSeveralView;
import com.drabetro.cloud.views.OneLinesNView;
import com.drabetro.cloud.views.OnePhotoSlideView;
import com.drabetro.cloud.views.OnePhotoView;
import com.drabetro.cloud.views.PlayletHorizontalView;
import com.drabetro.cloud.views.PlayletVerticalView;
import com.drabetro.cloud.views.RotateGallerySlideView;
import com.drabetro.cloud.views.Slide24NewsView;
import com.drabetro.cloud.views.ThreePageView;
import com.drabetro.cloud.views.TwentyFourHotNewsView;
import com.drabetro.cloud.views.WaterfallView;
import com.drabetro.cloud.views.WelfareModuleView;

/**
 * 五代模板的新闻列表：按条目的样式选出条目视图并绑定数据。
 * <p>
 * 普通新闻：组图（appid 2）为组图样式 0，有封面的视频、直播为大图样式 2，其余为右图样式 1（无封面时不显示图片）。
 * <p>
 * 模块（按 appstyle）：slide 轮播、news/bignews 新闻列表、hots 热点、leadershow 领导风采、welfare/appmall 福利社、
 * circletag 圈子标签、videolist 短视频、menus 图标频道、newmenus 新图标频道、hotrank 热榜、24hours 24 小时、
 * slide24 24 小时轮播、onephoto 单图、photoslide 单图轮播、rotategallery 旋转画廊、waterfall 瀑布流、
 * doublecolumn 双列、onelineseveral 一行多个、onelines 一行 N 个、ctmedia 媒体号、department 部门、special 专题、
 * playlet 短剧（横）、playletvertical 短剧（竖）、verticallist 分页列表、onelinetwo 一行两个、onelinethree 一行三个、
 * top 置顶、cjhmenus 号菜单、account 号推荐。
 */
public class FiveNewsItemUtils {
    /** 组图 */
    private static final int STYLE_GALLERY = 0;
    /** 右图（无图） */
    private static final int STYLE_RIGHT_PIC = 1;
    /** 大图 */
    private static final int STYLE_BIG_PIC = 2;

    /**
     * Module view types start at 100, well clear of the plain-news types 0 to 2, so one int can
     * carry either kind and getModuleStyle can use -1 to mean no module.
     */
    private static final int STYLE_SLIDE = 100;
    private static final int STYLE_NEWS_LIST = 101;
    private static final int STYLE_HOTS = 102;
    private static final int STYLE_LEADER_SHOW = 103;
    private static final int STYLE_WELFARE = 104;
    private static final int STYLE_CIRCLE_TAG = 105;
    private static final int STYLE_VIDEO_LIST = 106;
    private static final int STYLE_MENUS = 107;
    private static final int STYLE_NEW_MENUS = 108;
    private static final int STYLE_HOT_RANK = 109;
    private static final int STYLE_TWENTY_FOUR = 110;
    private static final int STYLE_SLIDE_24 = 111;
    private static final int STYLE_ONE_PHOTO = 112;
    private static final int STYLE_PHOTO_SLIDE = 113;
    private static final int STYLE_ROTATE_GALLERY = 114;
    private static final int STYLE_WATERFALL = 115;
    private static final int STYLE_DOUBLE_COLUMN = 116;
    private static final int STYLE_ONE_LINE_SEVERAL = 117;
    private static final int STYLE_ONE_LINES = 118;
    private static final int STYLE_CTMEDIA = 119;
    private static final int STYLE_DEPARTMENT = 120;
    private static final int STYLE_SPECIAL = 121;
    private static final int STYLE_PLAYLET = 122;
    private static final int STYLE_PLAYLET_VERTICAL = 123;
    private static final int STYLE_THREE_PAGE = 124;
    private static final int STYLE_ONE_LINE_TWO = 125;
    private static final int STYLE_ONE_LINE_THREE = 126;
    private static final int STYLE_TOP = 127;
    private static final int STYLE_CJH_MENUS = 128;
    private static final int STYLE_ACCOUNT = 129;

    /**
     * These are the values of getAppid that decide the plain-news layout when an item has no known
     * appstyle.
     */
    private static final int APPID_GALLERY = 2;
    private static final int APPID_VIDEO = 4;
    private static final int APPID_LIVE = 11;

    /**
     * 条目样式，即列表的 view type
     */
    public static int getNewsItemStyle(NewItem item) {
        // A null item falls back to the right-picture row, which matches isEnable treating null as
        // a clickable plain item.
        if (item == null) {
            return STYLE_RIGHT_PIC;
        }
        // appstyle is checked before appid, so a module item keeps its module type whatever its
        // appid; for example, appstyle "slide" with appid 2 gives 100, not 0.
        int moduleStyle = getModuleStyle(item.getAppstyle());
        if (moduleStyle >= 0) {
            return moduleStyle;
        }
        // Gallery items always get type 0, with or without a thumb.
        if (item.getAppid() == APPID_GALLERY) {
            return STYLE_GALLERY;
        }
        // A video or live item with an empty or null thumb drops to the right-picture row; for
        // example, appid 4 with no thumb gives 1, and with a thumb gives 2.
        if ((item.getAppid() == APPID_VIDEO || item.getAppid() == APPID_LIVE) && !TextUtils.isEmpty(item.getThumb())) {
            return STYLE_BIG_PIC;
        }
        return STYLE_RIGHT_PIC;
    }

    /**
     * Maps a module appstyle to its view type, or returns -1 when the item is not a module.
     */
    private static int getModuleStyle(String appstyle) {
        // This guard is needed because switching on a null String throws NullPointerException;
        // empty strings also return -1.
        if (TextUtils.isEmpty(appstyle)) {
            return -1;
        }
        // Matching is exact and case-sensitive, so "Slide" or " slide" is not a module and is
        // shown as plain news.
        switch (appstyle) {
            case "slide":
                return STYLE_SLIDE;
            // news and bignews share one view type, as do welfare and appmall below, so each pair
            // gets the same view class and binder.
            case "news":
            case "bignews":
                return STYLE_NEWS_LIST;
            case "hots":
                return STYLE_HOTS;
            case "leadershow":
                return STYLE_LEADER_SHOW;
            case "welfare":
            case "appmall":
                return STYLE_WELFARE;
            case "circletag":
                return STYLE_CIRCLE_TAG;
            case "videolist":
                return STYLE_VIDEO_LIST;
            case "menus":
                return STYLE_MENUS;
            case "newmenus":
                return STYLE_NEW_MENUS;
            case "hotrank":
                return STYLE_HOT_RANK;
            case "24hours":
                return STYLE_TWENTY_FOUR;
            case "slide24":
                return STYLE_SLIDE_24;
            case "onephoto":
                return STYLE_ONE_PHOTO;
            case "photoslide":
                return STYLE_PHOTO_SLIDE;
            case "rotategallery":
                return STYLE_ROTATE_GALLERY;
            case "waterfall":
                return STYLE_WATERFALL;
            case "doublecolumn":
                return STYLE_DOUBLE_COLUMN;
            case "onelineseveral":
                return STYLE_ONE_LINE_SEVERAL;
            case "onelines":
                return STYLE_ONE_LINES;
            case "ctmedia":
                return STYLE_CTMEDIA;
            case "department":
                return STYLE_DEPARTMENT;
            case "special":
                return STYLE_SPECIAL;
            case "playlet":
                return STYLE_PLAYLET;
            case "playletvertical":
                return STYLE_PLAYLET_VERTICAL;
            // verticallist is mapped to STYLE_THREE_PAGE, so it is shown by ThreePageView.
            case "verticallist":
                return STYLE_THREE_PAGE;
            case "onelinetwo":
                return STYLE_ONE_LINE_TWO;
            case "onelinethree":
                return STYLE_ONE_LINE_THREE;
            case "top":
                return STYLE_TOP;
            case "cjhmenus":
                return STYLE_CJH_MENUS;
            case "account":
                return STYLE_ACCOUNT;
            // An unknown appstyle returns -1, so getNewsItemStyle falls through to the appid rules
            // and the item renders as plain news.
            default:
                return -1;
        }
    }

    /**
     * 普通新闻整条可点击，模块由模块内部处理点击
     */
    public static boolean isEnable(NewItem item) {
        // Returns true exactly when getNewsItemStyle would give 0, 1 or 2, since both rest on
        // getModuleStyle returning -1; module rows handle their own clicks.
        return getModuleStyle(item == null ? null : item.getAppstyle()) < 0;
    }

    /**
     * Creates the holder for a view type from getNewsItemStyle; parent must be non-null because
     * its context drives both inflation and module construction.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder getViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Layouts are inflated through the context AppData returns for the parent's context, while
        // module views below are built with the parent's own context.
        LayoutInflater inflater = LayoutInflater.from(AppData.getInstance().getScaleContext(context));
        switch (viewType) {
            case STYLE_GALLERY:
                return new GalleryViewHolder(inflater.inflate(R.layout.five_news_item_sytle_gallery_pic, parent, false));
            case STYLE_BIG_PIC:
                return new BigPicViewHolder(inflater.inflate(R.layout.five_news_item_sytle_big_pic, parent, false));
            case STYLE_RIGHT_PIC:
                return new RightPicViewHolder(inflater.inflate(R.layout.five_news_item_sytle_right_pic, parent, false));
            // Module types are built in code rather than inflated.
            default:
                View moduleView = createModuleView(context, viewType);
                // createModuleView returns null only for types outside 100 to 129, so any other
                // unknown type still gets a right-picture row instead of failing.
                if (moduleView == null) {
                    return new RightPicViewHolder(inflater.inflate(R.layout.five_news_item_sytle_right_pic, parent, false));
                }
                // A view built in code has no layout params, so full width and content height are
                // set here explicitly.
                moduleView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The holder keeps viewType so that bindData can cast itemView back to the class
                // built here.
                return new ModuleViewHolder(moduleView, viewType);
        }
    }

    /**
     * Builds one module view per type; every type getModuleStyle can return has a case, and
     * anything else yields null.
     */
    private static View createModuleView(Context context, int style) {
        switch (style) {
            case STYLE_SLIDE:
                ListSlideNewsView slideView = new ListSlideNewsView(context);
                // Only the slide module gets a listener here: tapping a slide opens the news
                // detail for that slide's item.
                slideView.setOnSlideClickListenerV2(new OnSlideClickListener() {
                    @Override
                    public void onSlideClick(NewItem item) {
                        // The context is the one passed to createModuleView, captured by the
                        // anonymous listener for as long as the view holds it.
                        ActivityUtils.startNewsDetailActivity(context, item);
                    }
                });
                return slideView;
            case STYLE_NEWS_LIST:
                return new CjyNewsListView(context);
            case STYLE_HOTS:
                return new HotsView(context);
            case STYLE_LEADER_SHOW:
                return new LeaderShowView(context);
            case STYLE_WELFARE:
                return new WelfareModuleView(context);
            case STYLE_CIRCLE_TAG:
                return new HotTagsView(context);
            case STYLE_VIDEO_LIST:
                return new HorizontalShortModuleView(context);
            case STYLE_MENUS:
                return new IconChannelModuleView(context);
            case STYLE_NEW_MENUS:
                return new IconChannelNewModuleView(context);
            case STYLE_HOT_RANK:
                return new HotRanksView(context);
            case STYLE_TWENTY_FOUR:
                return new TwentyFourHotNewsView(context);
            case STYLE_SLIDE_24:
                return new Slide24NewsView(context);
            case STYLE_ONE_PHOTO:
                return new OnePhotoView(context);
            case STYLE_PHOTO_SLIDE:
                return new OnePhotoSlideView(context);
            case STYLE_ROTATE_GALLERY:
                return new RotateGallerySlideView(context);
            case STYLE_WATERFALL:
                return new WaterfallView(context);
            case STYLE_DOUBLE_COLUMN:
                return new DoubleColumnView(context);
            case STYLE_ONE_LINE_SEVERAL:
                return new OneLineSeveralView(context);
            case STYLE_ONE_LINES:
                return new OneLinesNView(context);
            case STYLE_CTMEDIA:
                return new CtmediaIconView(context);
            case STYLE_DEPARTMENT:
                return new DepartmentSlideView(context);
            case STYLE_SPECIAL:
                return new HorizontalSpecialModuleView(context);
            case STYLE_PLAYLET:
                return new PlayletHorizontalView(context);
            case STYLE_PLAYLET_VERTICAL:
                return new PlayletVerticalView(context);
            case STYLE_THREE_PAGE:
                return new ThreePageView(context);
            case STYLE_ONE_LINE_TWO:
                return new OneLineTwoView(context);
            case STYLE_ONE_LINE_THREE:
                return new OneLineThreeView(context);
            case STYLE_TOP:
                return new HomeTopView(context);
            case STYLE_CJH_MENUS:
                return new CjhMenusView(context);
            case STYLE_ACCOUNT:
                return new ListCjhNewsView(context);
            default:
                return null;
        }
    }

    /**
     * Binds an item to a holder from getViewHolder by dispatching on the holder's class;
     * recyclerView may be null, as it is when NewsItemUtils calls this.
     */
    public static void bindItem(RecyclerViewWithHeaderFooter recyclerView, RecyclerView.ViewHolder holder, NewItem item) {
        // A null item leaves the holder untouched, so a reused row keeps whatever it showed
        // before.
        if (item == null) {
            return;
        }
        // Holders of any other class are ignored.
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).bindData(recyclerView, item);
        } else if (holder instanceof ModuleViewHolder) {
            ((ModuleViewHolder) holder).bindData(recyclerView, item);
        }
    }

    /**
     * 普通新闻：标题、图片、来源与时间、已读标记
     */
    protected abstract static class NewsViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        /**
         * These are looked up once in the constructor and reused on every bind; findViewById gives
         * null if a layout lacks one of the ids, and bindData would then throw.
         */
        protected FiveNewsItemTopView topView;
        protected FiveNewsItemCenterView centerView;
        protected FiveNewsItemBottomView bottomView;
        protected NewsItemReadedMarkView markView;

        /**
         * centerViewId lets each subclass pick its center view: news_item_right_pic or
         * news_item_big_pic.
         */
        NewsViewHolder(View itemView, int centerViewId) {
            super(itemView);
            topView = itemView.findViewById(R.id.news_item_top);
            // The field is typed FiveNewsItemCenterView whichever id is used, so both ids must
            // name such a view in their layouts.
            centerView = itemView.findViewById(centerViewId);
            bottomView = itemView.findViewById(R.id.news_item_bottom);
            markView = itemView.findViewById(R.id.news_item_mark);
        }

        /**
         * Binds the top, center and bottom views and the read mark in that order; the center and
         * bottom views also receive the list and this holder.
         */
        public void bindData(RecyclerViewWithHeaderFooter mRecyclerView, NewItem newItem) {
            topView.bindData(newItem);
            centerView.bindData(mRecyclerView, newItem, this);
            // resetViews runs on every bind, before bindData, because this holder is reused across
            // items.
            bottomView.resetViews();
            bottomView.bindData(mRecyclerView, newItem, this);
            markView.bindData(newItem);
        }
    }

    /**
     * View type 1, which is also the fallback for null items and for unknown view types.
     */
    public static class RightPicViewHolder extends NewsViewHolder {
        public RightPicViewHolder(View itemView) {
            super(itemView, R.id.news_item_right_pic);
        }
    }

    /**
     * View type 0; it shares the big-picture center view id with BigPicViewHolder and differs only
     * in the layout it is given.
     */
    public static class GalleryViewHolder extends NewsViewHolder {
        public GalleryViewHolder(View itemView) {
            super(itemView, R.id.news_item_big_pic);
        }
    }

    /**
     * View type 2, for video and live items that have a thumb.
     */
    public static class BigPicViewHolder extends NewsViewHolder {
        public BigPicViewHolder(View itemView) {
            super(itemView, R.id.news_item_big_pic);
        }
    }

    /**
     * 模块：条目视图即模块视图
     */
    private static class ModuleViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        /**
         * The view type this holder was created for, always between 100 and 129; it decides which
         * cast and binder bindData uses.
         */
        private final int style;

        ModuleViewHolder(View itemView, int style) {
            super(itemView);
            this.style = style;
        }

        /**
         * Each cast relies on createModuleView having built that class for the same style, so the
         * two switches must be changed together or a ClassCastException follows.
         */
        void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem item) {
            // There is no default case, so a style outside 100 to 129 would bind nothing, but
            // getViewHolder never creates such a holder.
            switch (style) {
                case STYLE_SLIDE:
                    ((ListSlideNewsView) itemView).bindSlider(item);
                    break;
                case STYLE_NEWS_LIST:
                    ((CjyNewsListView) itemView).bindItems(item);
                    break;
                case STYLE_HOTS:
                    ((HotsView) itemView).bindData(item);
                    break;
                case STYLE_LEADER_SHOW:
                    ((LeaderShowView) itemView).bindItem(item);
                    break;
                case STYLE_WELFARE:
                    ((WelfareModuleView) itemView).bindData(item);
                    break;
                case STYLE_CIRCLE_TAG:
                    ((HotTagsView) itemView).bindData(item);
                    break;
                case STYLE_VIDEO_LIST:
                    ((HorizontalShortModuleView) itemView).bindData(item);
                    break;
                case STYLE_MENUS:
                    ((IconChannelModuleView) itemView).bindItem(item);
                    break;
                case STYLE_NEW_MENUS:
                    ((IconChannelNewModuleView) itemView).bindItem(item);
                    break;
                case STYLE_HOT_RANK:
                    ((HotRanksView) itemView).bindData(item);
                    break;
                case STYLE_TWENTY_FOUR:
                    ((TwentyFourHotNewsView) itemView).bindData(item);
                    break;
                case STYLE_SLIDE_24:
                    ((Slide24NewsView) itemView).bindData(item);
                    break;
                case STYLE_ONE_PHOTO:
                    ((OnePhotoView) itemView).bindItem(item);
                    break;
                case STYLE_PHOTO_SLIDE:
                    ((OnePhotoSlideView) itemView).bindData(item);
                    break;
                case STYLE_ROTATE_GALLERY:
                    ((RotateGallerySlideView) itemView).bindData(item);
                    break;
                case STYLE_WATERFALL:
                    ((WaterfallView) itemView).bindData(item);
                    break;
                case STYLE_DOUBLE_COLUMN:
                    ((DoubleColumnView) itemView).setData(item);
                    break;
                case STYLE_ONE_LINE_SEVERAL:
                    ((OneLineSeveralView) itemView).setData(item);
                    break;
                case STYLE_ONE_LINES:
                    ((OneLinesNView) itemView).setData(item);
                    break;
                case STYLE_CTMEDIA:
                    ((CtmediaIconView) itemView).setData(item);
                    break;
                case STYLE_DEPARTMENT:
                    ((DepartmentSlideView) itemView).setData(item);
                    break;
                case STYLE_SPECIAL:
                    ((HorizontalSpecialModuleView) itemView).bindData(item, 0);
                    break;
                // Only the two playlet views receive recyclerView, and it is null when the row is
                // bound through NewsItemUtils.
                case STYLE_PLAYLET:
                    ((PlayletHorizontalView) itemView).bindData(recyclerView, item);
                    break;
                case STYLE_PLAYLET_VERTICAL:
                    ((PlayletVerticalView) itemView).bindData(recyclerView, item);
                    break;
                case STYLE_THREE_PAGE:
                    ((ThreePageView) itemView).bindData(item);
                    break;
                case STYLE_ONE_LINE_TWO:
                case STYLE_ONE_LINE_THREE:
                    ((OneLineTwoView) itemView).bindData(item);
                    break;
                case STYLE_TOP:
                    ((HomeTopView) itemView).bindItem(item);
                    break;
                case STYLE_CJH_MENUS:
                    ((CjhMenusView) itemView).bindItem(item);
                    break;
                case STYLE_ACCOUNT:
                    ((ListCjhNewsView) itemView).bindAccount(item);
                    break;
            }
        }
    }
}
