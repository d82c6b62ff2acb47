/*
 * Holds one content item with identity fields (contentid, appid, siteid, menu ids), text and media
 * fields, icon settings, int counters and sizes, flags, and nested lists. The lists hold further
 * NewItems, menu children, departments, tags, goods and orders. Items are compared by contentid
 * and appid alone, hashed on the same pair, and can be shallow-copied with clone. Nested types
 * hold a top icon, direct-style data (DirectStyleData, ModuleDirectStyleEntity), icon extras and a
 * WelfareExtendsEntity with two slots. Nothing validates or derives values: each accessor reads or
 * writes one field.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.officialaccount.entity.TagInfoEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Serializable and Cloneable. Serializing an item fails with NotSerializableException if any
 * object it references is not serializable, and clone copies only this object's fields.
 */
public class NewItem implements Serializable, Cloneable {
    /**
     * Kept at 1L; changing it breaks reading items serialized earlier. Adding fields keeps the
     * stream readable, with the new fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id, name, account_id and account_name are public and also have accessors, so writes may come
     * from either path; none of the public fields affects equals or hashCode.
     */
    public String id;
    public String name;
    public String account_id;
    public String account_name;
    /**
     * isPaddingTop has no getter or setter and is used only as a field, unlike the private
     * paddingBottom further down.
     */
    public boolean isPaddingTop;
    /**
     * contentid and appid together are the item's identity for equals and hashCode; a null
     * contentid makes the item equal only to itself.
     */
    private String contentid;
    private String selfmenuid;
    /**
     * siteid is a String here, as in MenuEntity, while MenuChildEntity keeps it as an int.
     */
    private String siteid;
    /**
     * appid is an int and defaults to 0, so an item whose appid was never set still matches one
     * with appid 0 and the same contentid.
     */
    private int appid;
    private String title;
    private String thumb;
    private String url;
    private String share_url;
    private String content;
    private String type;
    private String icon;
    private String icon_type;
    private String iconcolor;
    private int drawableId;
    private String desc;
    private String published;
    private String savedFileName;
    /**
     * is_subscribed is an int, while is_new_content and is_hot_content just below are booleans.
     */
    private int is_subscribed;
    private boolean is_new_content;
    private boolean is_hot_content;
    private TopIconExtra top_icon_extra;
    private String avatar;
    private String account_avatar;
    private String appstyle;
    private String contentlistid;
    /**
     * menuid and rootMenuId are separate ints, both 0 until set; nothing here keeps them in step.
     */
    private int menuid;
    private int rootMenuId;
    private String pageSource;
    private String infoid;
    private String producer;
    private String direct_style;
    /**
     * Uses the nested DirectStyleData type, which MenuChildEntity and ModuleDirectStyleEntity also
     * hold.
     */
    private DirectStyleData direct_style_data;
    private IconExtra icon_extra;
    /**
     * contents, items, lists and videos each hold further NewItems, so an item can head a tree.
     * Equality ignores these lists, and clone shares them with the copy.
     */
    private List<NewItem> contents;
    private List<NewItem> items;
    private List<NewItem> lists;
    private List<NewItem> videos;
    /**
     * menus holds MenuChildEntity entries, each of which MenuEntity's copy constructor can turn
     * into a MenuEntity.
     */
    private List<MenuChildEntity> menus;
    private List<DepartmentEntity> departmentTypes;
    private List<TagInfoEntity> details;
    /**
     * mall_goods and mall_orders hold GoodsEntity and ExchangeRecordGood lists, null until set.
     */
    private List<GoodsEntity> mall_goods;
    private List<ExchangeRecordGood> mall_orders;
    /**
     * welfare_extends and sketch_extends are optional blocks, null until set; WelfareExtendsEntity
     * is defined at the end of this class.
     */
    private WelfareExtendsEntity welfare_extends;
    private SketchExtendsEntity sketch_extends;
    /**
     * An int kept apart from menuid and rootMenuId, 0 until set.
     */
    private int sketch_module_menuid;
    private SlideNewsEntity slider;
    private PropertyEntity property;
    /**
     * The int fields from slidertype to isReaded all default to 0, which callers cannot tell apart
     * from an explicit 0.
     */
    private int slidertype;
    private int linenum;
    private int shownum;
    private int qtime;
    private int digg;
    private int download;
    private int width;
    private int height;
    private int history;
    private int recordtime;
    private int isshort;
    private int hot_num;
    private int live_is_start;
    private int poster_id;
    private int task_id;
    private int isReaded;
    /**
     * real_thumb_ratio is a float, while photoratio below is a String; nothing here converts one
     * into the other.
     */
    private float real_thumb_ratio;
    /**
     * palytime, photoratio, publishedNew and video are strings stored as given, null until set.
     */
    private String palytime;
    private String photoratio;
    private String publishedNew;
    private String video;
    /**
     * The booleans from is_head_show to paddingBottom are false until set.
     */
    private boolean is_head_show;
    private boolean has_ident;
    private boolean is24Hour;
    private boolean is_collect;
    private boolean selected;
    private boolean topVisible;
    private boolean bottomVisible;
    private boolean paddingBottom;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // NewItem implements Cloneable, so Object.clone returns a field-by-field copy without
        // throwing. The copy shares the same lists and nested objects, so adding to the copy's
        // getItems() list also changes the original's. The copy equals the original whenever
        // contentid is non-null.
        return super.clone();
    }

    /** The same content: the same contentid in the same app. */
    @Override
    public boolean equals(Object o) {
        // getClass() rather than instanceof means an instance of a subclass never equals a plain
        // NewItem. For example, contentid "12" with appid 3 equals another "12" with appid 3 but
        // not "12" with appid 5. Two items with null contentid are unequal unless they are the
        // same object.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewItem that = (NewItem) o;
        return contentid != null && contentid.equals(that.contentid) && appid == that.appid;
    }

    @Override
    public int hashCode() {
        // Uses the same pair as equals, so equal items hash alike; items with null contentid and
        // the same appid share a hash yet stay unequal. Changing contentid or appid on an item
        // held in a HashSet or used as a HashMap key makes later lookups miss it.
        return Objects.hash(contentid, appid);
    }

    /**
     * Returns the public id field, so a value assigned to the field directly is seen here too.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getContentid() {
        return contentid;
    }

    /**
     * Changing contentid changes the item's identity for equals and hashCode.
     */
    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public int getAppid() {
        return appid;
    }

    /**
     * Same rule as setContentid: appid is part of the item's identity.
     */
    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getSelfmenuid() {
        return selfmenuid;
    }

    public void setSelfmenuid(String selfmenuid) {
        this.selfmenuid = selfmenuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(String icon_type) {
        this.icon_type = icon_type;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getSavedFileName() {
        return savedFileName;
    }

    public void setSavedFileName(String savedFileName) {
        this.savedFileName = savedFileName;
    }

    public int getIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(int is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    /**
     * The bean is prefix is added to the field name is_new_content as it stands, giving
     * isIs_new_content.
     */
    public boolean isIs_new_content() {
        return is_new_content;
    }

    public void setIs_new_content(boolean is_new_content) {
        this.is_new_content = is_new_content;
    }

    public boolean isIs_hot_content() {
        return is_hot_content;
    }

    public void setIs_hot_content(boolean is_hot_content) {
        this.is_hot_content = is_hot_content;
    }

    /**
     * Returns null when no top icon data was set, so reading its flag needs a null check first.
     */
    public TopIconExtra getTop_icon_extra() {
        return top_icon_extra;
    }

    public void setTop_icon_extra(TopIconExtra top_icon_extra) {
        this.top_icon_extra = top_icon_extra;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccount_avatar() {
        return account_avatar;
    }

    public void setAccount_avatar(String account_avatar) {
        this.account_avatar = account_avatar;
    }

    public String getAppstyle() {
        return appstyle;
    }

    public void setAppstyle(String appstyle) {
        this.appstyle = appstyle;
    }

    public String getContentlistid() {
        return contentlistid;
    }

    public void setContentlistid(String contentlistid) {
        this.contentlistid = contentlistid;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public int getRootMenuId() {
        return rootMenuId;
    }

    public void setRootMenuId(int rootMenuId) {
        this.rootMenuId = rootMenuId;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getDirect_style() {
        return direct_style;
    }

    public void setDirect_style(String direct_style) {
        this.direct_style = direct_style;
    }

    public DirectStyleData getDirect_style_data() {
        return direct_style_data;
    }

    public void setDirect_style_data(DirectStyleData direct_style_data) {
        this.direct_style_data = direct_style_data;
    }

    public IconExtra getIcon_extra() {
        return icon_extra;
    }

    public void setIcon_extra(IconExtra icon_extra) {
        this.icon_extra = icon_extra;
    }

    /**
     * Returns the stored list object itself, or null; a caller adding to it changes this item's
     * contents, and clones share the same list.
     */
    public List<NewItem> getContents() {
        return contents;
    }

    /**
     * Stores the caller's list as is, so later changes the caller makes to that list show up here.
     */
    public void setContents(List<NewItem> contents) {
        this.contents = contents;
    }

    public List<NewItem> getItems() {
        return items;
    }

    public void setItems(List<NewItem> items) {
        this.items = items;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public List<NewItem> getVideos() {
        return videos;
    }

    public void setVideos(List<NewItem> videos) {
        this.videos = videos;
    }

    /**
     * Returns the MenuChildEntity list as set, null until then.
     */
    public List<MenuChildEntity> getMenus() {
        return menus;
    }

    public void setMenus(List<MenuChildEntity> menus) {
        this.menus = menus;
    }

    public List<DepartmentEntity> getDepartmentTypes() {
        return departmentTypes;
    }

    public void setDepartmentTypes(List<DepartmentEntity> departmentTypes) {
        this.departmentTypes = departmentTypes;
    }

    public List<TagInfoEntity> getDetails() {
        return details;
    }

    public void setDetails(List<TagInfoEntity> details) {
        this.details = details;
    }

    public List<GoodsEntity> getMall_goods() {
        return mall_goods;
    }

    public void setMall_goods(List<GoodsEntity> mall_goods) {
        this.mall_goods = mall_goods;
    }

    public List<ExchangeRecordGood> getMall_orders() {
        return mall_orders;
    }

    public void setMall_orders(List<ExchangeRecordGood> mall_orders) {
        this.mall_orders = mall_orders;
    }

    public WelfareExtendsEntity getWelfare_extends() {
        return welfare_extends;
    }

    public void setWelfare_extends(WelfareExtendsEntity welfare_extends) {
        this.welfare_extends = welfare_extends;
    }

    public SketchExtendsEntity getSketch_extends() {
        return sketch_extends;
    }

    public void setSketch_extends(SketchExtendsEntity sketch_extends) {
        this.sketch_extends = sketch_extends;
    }

    public int getSketch_module_menuid() {
        return sketch_module_menuid;
    }

    public void setSketch_module_menuid(int sketch_module_menuid) {
        this.sketch_module_menuid = sketch_module_menuid;
    }

    public SlideNewsEntity getSlider() {
        return slider;
    }

    public void setSlider(SlideNewsEntity slider) {
        this.slider = slider;
    }

    public PropertyEntity getProperty() {
        return property;
    }

    public void setProperty(PropertyEntity property) {
        this.property = property;
    }

    public int getSlidertype() {
        return slidertype;
    }

    public void setSlidertype(int slidertype) {
        this.slidertype = slidertype;
    }

    public int getLinenum() {
        return linenum;
    }

    public void setLinenum(int linenum) {
        this.linenum = linenum;
    }

    public int getShownum() {
        return shownum;
    }

    public void setShownum(int shownum) {
        this.shownum = shownum;
    }

    public int getQtime() {
        return qtime;
    }

    public void setQtime(int qtime) {
        this.qtime = qtime;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(int recordtime) {
        this.recordtime = recordtime;
    }

    public int getIsshort() {
        return isshort;
    }

    public void setIsshort(int isshort) {
        this.isshort = isshort;
    }

    public int getHot_num() {
        return hot_num;
    }

    public void setHot_num(int hot_num) {
        this.hot_num = hot_num;
    }

    public int getLive_is_start() {
        return live_is_start;
    }

    public void setLive_is_start(int live_is_start) {
        this.live_is_start = live_is_start;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    /**
     * Returns 0f when unset, so dividing by this ratio needs a zero check.
     */
    public float getReal_thumb_ratio() {
        return real_thumb_ratio;
    }

    public void setReal_thumb_ratio(float real_thumb_ratio) {
        this.real_thumb_ratio = real_thumb_ratio;
    }

    public String getPalytime() {
        return palytime;
    }

    public void setPalytime(String palytime) {
        this.palytime = palytime;
    }

    public String getPhotoratio() {
        return photoratio;
    }

    public void setPhotoratio(String photoratio) {
        this.photoratio = photoratio;
    }

    public String getPublishedNew() {
        return publishedNew;
    }

    public void setPublishedNew(String publishedNew) {
        this.publishedNew = publishedNew;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public boolean isIs_head_show() {
        return is_head_show;
    }

    public void setIs_head_show(boolean is_head_show) {
        this.is_head_show = is_head_show;
    }

    public boolean isHas_ident() {
        return has_ident;
    }

    public void setHas_ident(boolean has_ident) {
        this.has_ident = has_ident;
    }

    /**
     * Same bean naming as above: is is added to the field name is24Hour.
     */
    public boolean isIs24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isTopVisible() {
        return topVisible;
    }

    public void setTopVisible(boolean topVisible) {
        this.topVisible = topVisible;
    }

    public boolean isBottomVisible() {
        return bottomVisible;
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }

    /**
     * paddingBottom has accessors, while the public isPaddingTop field has none.
     */
    public boolean isPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(boolean paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * top_icon_enable defaults to false, so a TopIconExtra with only a url set still reports the
     * icon as disabled.
     */
    public static class TopIconExtra implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean top_icon_enable;
        private String top_icon_url;

        public boolean isTop_icon_enable() {
            return top_icon_enable;
        }

        public void setTop_icon_enable(boolean top_icon_enable) {
            this.top_icon_enable = top_icon_enable;
        }

        public String getTop_icon_url() {
            return top_icon_url;
        }

        public void setTop_icon_url(String top_icon_url) {
            this.top_icon_url = top_icon_url;
        }
    }

    /**
     * Shared by NewItem, MenuChildEntity and ModuleDirectStyleEntity. menu_data is an int, while
     * the other menu_data_ fields, url_data and contentlist_data are strings, and mp_data holds a
     * BaseServiceEntity. Every field is independent and is null or 0 until set.
     */
    public static class DirectStyleData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * menu_data is an int, 0 until set, unlike the string-typed menu_data_appid beside it.
         */
        private int menu_data;
        private String menu_data_appid;
        private String menu_data_name;
        private String menu_data_status;
        private String menu_data_type;
        private String menu_data_url;
        private String url_data;
        private String contentlist_data;
        private BaseServiceEntity mp_data;

        public int getMenu_data() {
            return menu_data;
        }

        public void setMenu_data(int menu_data) {
            this.menu_data = menu_data;
        }

        public String getMenu_data_appid() {
            return menu_data_appid;
        }

        public void setMenu_data_appid(String menu_data_appid) {
            this.menu_data_appid = menu_data_appid;
        }

        public String getMenu_data_name() {
            return menu_data_name;
        }

        public void setMenu_data_name(String menu_data_name) {
            this.menu_data_name = menu_data_name;
        }

        public String getMenu_data_status() {
            return menu_data_status;
        }

        public void setMenu_data_status(String menu_data_status) {
            this.menu_data_status = menu_data_status;
        }

        public String getMenu_data_type() {
            return menu_data_type;
        }

        public void setMenu_data_type(String menu_data_type) {
            this.menu_data_type = menu_data_type;
        }

        public String getMenu_data_url() {
            return menu_data_url;
        }

        public void setMenu_data_url(String menu_data_url) {
            this.menu_data_url = menu_data_url;
        }

        public String getUrl_data() {
            return url_data;
        }

        public void setUrl_data(String url_data) {
            this.url_data = url_data;
        }

        public String getContentlist_data() {
            return contentlist_data;
        }

        public void setContentlist_data(String contentlist_data) {
            this.contentlist_data = contentlist_data;
        }

        public BaseServiceEntity getMp_data() {
            return mp_data;
        }

        public void setMp_data(BaseServiceEntity mp_data) {
            this.mp_data = mp_data;
        }
    }

    /**
     * icon_only defaults to false and icon_height to 0 until set; nothing here derives one from
     * the other.
     */
    public static class IconExtra implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean icon_only;
        private int icon_height;

        public boolean isIcon_only() {
            return icon_only;
        }

        public void setIcon_only(boolean icon_only) {
            this.icon_only = icon_only;
        }

        public int getIcon_height() {
            return icon_height;
        }

        public void setIcon_height(int icon_height) {
            this.icon_height = icon_height;
        }
    }

    /**
     * Pairs a direct_style string with DirectStyleData, the same pair NewItem and MenuChildEntity
     * carry as their own fields, so one such pair can sit inside each WelfareExtendsEntity slot.
     */
    public static class ModuleDirectStyleEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String direct_style;
        private DirectStyleData direct_style_data;

        public String getDirect_style() {
            return direct_style;
        }

        public void setDirect_style(String direct_style) {
            this.direct_style = direct_style;
        }

        public DirectStyleData getDirect_style_data() {
            return direct_style_data;
        }

        public void setDirect_style_data(DirectStyleData direct_style_data) {
            this.direct_style_data = direct_style_data;
        }
    }

    /**
     * Holds two parallel slots, right_1 and right_2, each with a title, an intro, a background
     * image string and a ModuleDirectStyleEntity. The slots are independent, and either may be
     * partly or wholly null.
     */
    public static class WelfareExtendsEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String right_1_title;
        private String right_1_intro;
        private String right_1_bg_image;
        /**
         * Each slot's direct data is its own ModuleDirectStyleEntity, null until set.
         */
        private ModuleDirectStyleEntity right_1_direct_data;
        private String right_2_title;
        private String right_2_intro;
        private String right_2_bg_image;
        private ModuleDirectStyleEntity right_2_direct_data;

        public String getRight_1_title() {
            return right_1_title;
        }

        public void setRight_1_title(String right_1_title) {
            this.right_1_title = right_1_title;
        }

        public String getRight_1_intro() {
            return right_1_intro;
        }

        public void setRight_1_intro(String right_1_intro) {
            this.right_1_intro = right_1_intro;
        }

        public String getRight_1_bg_image() {
            return right_1_bg_image;
        }

        public void setRight_1_bg_image(String right_1_bg_image) {
            this.right_1_bg_image = right_1_bg_image;
        }

        /**
         * Returns the slot's ModuleDirectStyleEntity or null; callers reach the DirectStyleData
         * through its getDirect_style_data.
         */
        public ModuleDirectStyleEntity getRight_1_direct_data() {
            return right_1_direct_data;
        }

        public void setRight_1_direct_data(ModuleDirectStyleEntity right_1_direct_data) {
            this.right_1_direct_data = right_1_direct_data;
        }

        public String getRight_2_title() {
            return right_2_title;
        }

        public void setRight_2_title(String right_2_title) {
            this.right_2_title = right_2_title;
        }

        public String getRight_2_intro() {
            return right_2_intro;
        }

        public void setRight_2_intro(String right_2_intro) {
            this.right_2_intro = right_2_intro;
        }

        public String getRight_2_bg_image() {
            return right_2_bg_image;
        }

        public void setRight_2_bg_image(String right_2_bg_image) {
            this.right_2_bg_image = right_2_bg_image;
        }

        public ModuleDirectStyleEntity getRight_2_direct_data() {
            return right_2_direct_data;
        }

        /**
         * Setting slot 2 leaves slot 1 unchanged; the slots share no state.
         */
        public void setRight_2_direct_data(ModuleDirectStyleEntity right_2_direct_data) {
            this.right_2_direct_data = right_2_direct_data;
        }
    }
}
