/*
 * Holds one process-wide object with the app's shared state: start and menu configuration, the
 * client list, care-mode font scaling, local like and short-play history records, report settings,
 * and the players and audio views of detail pages. Setters for persisted values set the field and
 * then write json through saveJson. Getters read the store lazily through readJson only while the
 * field is null. Like and history lists are never cached: each call reparses the whole stored
 * list, and any change is written back in full. The care-mode flag and the scaled contexts built
 * from it are reset together through resetCarefulInit.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokenAudioView;
import com.drabetro.cloud.entities.ClientsInfoEntity;
import com.drabetro.cloud.entities.NewItemLikeEntity;
import com.drabetro.cloud.entities.PlayletAlbumEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.entities.ThemeSettingStatusEntity;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.drabetro.cloud.views.AudioPlayerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import de.greenrobot.event.EventBus;

/**
 * 应用运行期的共享数据：启动配置（SplashStartEntity）、首页菜单（StartEntity 及另一客户端的备份）、
 * 客户端列表、版本更新信息、关怀版字号、默认图、点赞与短剧观看记录、爆料配置、详情页中正在使用的音频播放器。
 * 需要保留到下次启动的内容以 json 存在 XmlUtils 中（键见下方常量）。
 */
public class AppData {
    /**
     * Keys under which each value's json is kept in the XmlUtils store; renaming one leaves data
     * saved under the old key unread.
     */
    private static final String KEY_SPLASH_START = "splash_start_entity";
    private static final String KEY_START = "start_entity";
    private static final String KEY_BACKUP_START = "backup_start_entity";
    private static final String KEY_CLIENTS = "clients_info";
    private static final String KEY_UPDATE_APP = "update_app_entity";
    private static final String KEY_LIKES = "newitem_like_list";
    private static final String KEY_PLAYLET_HISTORY = "playlet_history";
    private static final String KEY_BROKE_MENU = "broke_menu";

    /** 关怀版的字号放大比例 */
    private static final float CAREFUL_FONT_SCALE = 1.2f;

    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance.
     */
    private static volatile AppData instance;

    private SplashStartEntity splashStartEntity;
    private StartEntity startEntity;
    private StartEntity backupStartEntity;
    private ClientsInfoEntity clientsInfo;
    /**
     * Boxed so that null can mean "not read yet"; getIsCarefulVersion fills it on first use.
     */
    private Boolean carefulVersion;
    /**
     * The value is wrapped in a WeakReference because a ScaleContext holds its base context
     * strongly, and a strong value would keep its own weak key from ever being collected.
     */
    private final Map<Context, WeakReference<Context>> scaleContexts = new WeakHashMap<>();
    private boolean aiDeepThink;
    private NewsBrokeSettingItem brokeSettingItem;
    /**
     * Keys are chosen by callers; putting an existing key replaces the earlier player or view.
     */
    private final Map<String, MediaPlayer> playerMap = new HashMap<>();
    private final Map<String, AudioPlayerView> consultTwoDetailAudioViewMap = new HashMap<>();
    private final Map<String, BrokenAudioView> brokeDetailAudioViewMap = new HashMap<>();

    private AppData() {
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static AppData getInstance() {
        if (instance == null) {
            synchronized (AppData.class) {
                if (instance == null) {
                    instance = new AppData();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------ 默认图

    public int getDefaultId_4_3() {
        return R.drawable.loadfail_default_bg;
    }

    public int getDefaultId_16_9() {
        return R.drawable.loadfail_big_default_bg;
    }

    public int getDefaultId_1_1() {
        return R.drawable.loading_default_bg_1v1;
    }

    // ------------------------------------------------------------------ 启动配置与菜单

    /**
     * 启动配置，内存中没有时读取上次保存的配置
     */
    public SplashStartEntity getSplashStartEntity(Context context) {
        // Falls back from memory to the stored json and then to an empty entity, so this getter
        // never returns null.
        if (splashStartEntity == null) {
            splashStartEntity = readJson(context, KEY_SPLASH_START, SplashStartEntity.class);
            if (splashStartEntity == null) {
                splashStartEntity = new SplashStartEntity();
            }
        }
        return splashStartEntity;
    }

    public void setSplashStartEntity(SplashStartEntity splashStartEntity, Context context) {
        // Passing null clears both the field and the stored key, so the next get starts from an
        // empty entity.
        this.splashStartEntity = splashStartEntity;
        saveJson(context, KEY_SPLASH_START, splashStartEntity);
    }

    public void setStartEntity(StartEntity startEntity, Context context) {
        this.startEntity = startEntity;
        saveJson(context, KEY_START, startEntity);
    }

    public void setBackupStartEntity(StartEntity backupStartEntity, Context context) {
        this.backupStartEntity = backupStartEntity;
        saveJson(context, KEY_BACKUP_START, backupStartEntity);
    }

    /**
     * 当前客户端的菜单
     */
    public StartEntity getTempStartEntity() {
        // Unlike the splash getter there is no empty fallback: null comes back when nothing is
        // stored or the json fails to parse; the application context is used, so no caller context
        // is needed.
        if (startEntity == null) {
            startEntity = readJson(CmsCloudApplication.getContext(), KEY_START, StartEntity.class);
        }
        return startEntity;
    }

    /**
     * 另一客户端的菜单
     */
    public StartEntity getTempBackupStartEntity() {
        if (backupStartEntity == null) {
            backupStartEntity = readJson(CmsCloudApplication.getContext(), KEY_BACKUP_START, StartEntity.class);
        }
        return backupStartEntity;
    }

    /**
     * 可选择作为首页的客户端（新闻首页、服务首页）
     */
    public List<ClientsInfoEntity.Clients.ClientDataEntity> getClientsList() {
        if (clientsInfo == null) {
            clientsInfo = readJson(CmsCloudApplication.getContext(), KEY_CLIENTS, ClientsInfoEntity.class);
        }
        // A missing level at any depth yields a fresh empty list, so callers can iterate without a
        // null check.
        if (clientsInfo == null || clientsInfo.getClients() == null || clientsInfo.getClients().getLists() == null) {
            return new ArrayList<>();
        }
        return clientsInfo.getClients().getLists();
    }

    public void setClientsInfo(ClientsInfoEntity clientsInfo, Context context) {
        this.clientsInfo = clientsInfo;
        saveJson(context, KEY_CLIENTS, clientsInfo);
    }

    /**
     * 当前菜单所属的客户端：用户选过首页时为所选客户端，否则为第一个客户端
     */
    public int getClientId(Context context) {
        // A nonzero saved choice wins, and 0 is treated as no choice; with no choice and clients
        // with ids 5 and 9 the result is 5, and with no clients it is 0.
        int selected = SharePreferenceHelper.getCurrentHomeShowMenu(context);
        if (selected != 0) {
            return selected;
        }
        List<ClientsInfoEntity.Clients.ClientDataEntity> clients = getClientsList();
        return clients.isEmpty() ? 0 : clients.get(0).getId();
    }

    public UpdateAppEntity getUpdateAppEntity(Context context) {
        // Not cached: every call reparses the stored json and returns null when nothing is stored
        // or parsing fails.
        return readJson(context, KEY_UPDATE_APP, UpdateAppEntity.class);
    }

    // ------------------------------------------------------------------ 主题

    /**
     * 切换到所选主题并通知界面刷新
     */
    public void downloadThemeRes(Context context, ThemeStyleEntity theme) {
        // Only stores the choice and then posts a ThemeSettingStatusEntity on the default
        // EventBus, so subscribers that read the current theme on that event see the new one.
        SharePreferenceHelper.setCurrentTheme(context, theme);
        EventBus.getDefault().post(new ThemeSettingStatusEntity());
    }

    // ------------------------------------------------------------------ 关怀版

    public boolean getIsCarefulVersion(Context context) {
        if (carefulVersion == null) {
            carefulVersion = SharePreferenceHelper.getIsCarefulVersion(context);
        }
        return carefulVersion;
    }

    /**
     * 关怀版开关变化后重新读取
     */
    public void resetCarefulInit() {
        // Both are reset together: otherwise the old flag would persist, and ScaleContexts built
        // under the old mode would still be handed out.
        carefulVersion = null;
        scaleContexts.clear();
    }

    /**
     * 用于加载列表布局的 Context：关怀版时字号按 CAREFUL_FONT_SCALE 放大
     */
    public Context getScaleContext(Context context) {
        // With care mode off, the caller's own context is returned and nothing is cached.
        if (!getIsCarefulVersion(context)) {
            return context;
        }
        // A cached ScaleContext may already have been collected, since only a weak reference holds
        // it; then a new one is built and stored, so two calls with the same Activity share one
        // ScaleContext while it stays reachable.
        WeakReference<Context> scaledRef = scaleContexts.get(context);
        Context scaled = scaledRef == null ? null : scaledRef.get();
        if (scaled == null) {
            scaled = new ScaleContext(context, CAREFUL_FONT_SCALE);
            scaleContexts.put(context, new WeakReference<>(scaled));
        }
        return scaled;
    }

    /**
     * 放大字号的 Context：资源与主题都取自放大后的配置，布局由它加载
     */
    private static class ScaleContext extends ContextWrapper {
        private final Resources resources;
        private final Resources.Theme theme;
        private LayoutInflater inflater;

        ScaleContext(Context base, float fontScale) {
            super(base);
            // Copied so that setting fontScale does not alter the base context's configuration.
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            // This replaces the system scale rather than multiplying it: the result is 1.2
            // whatever font size the user chose.
            configuration.fontScale = fontScale;
            // Only the Resources of the configuration context are kept; their sp sizes resolve
            // with the new font scale.
            resources = base.createConfigurationContext(configuration).getResources();
            // The theme is built on the scaled resources and copies the base theme, so themed
            // attributes resolve the same styles while text sizes follow the scaled resources.
            theme = resources.newTheme();
            theme.setTo(base.getTheme());
        }

        @Override
        public Resources getResources() {
            return resources;
        }

        @Override
        public Resources.Theme getTheme() {
            return theme;
        }

        @Override
        public Object getSystemService(String name) {
            // The base inflater is bound to the base context; cloning it into this wrapper gives
            // inflated views this context and its scaled resources. The clone is made once and
            // reused.
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                }
                return inflater;
            }
            return super.getSystemService(name);
        }
    }

    // ------------------------------------------------------------------ AI 助手

    public boolean isAIDeepThink() {
        // Kept only in memory, so it is false again after each process start.
        return aiDeepThink;
    }

    public void setAIDeepThink(boolean deepThink) {
        this.aiDeepThink = deepThink;
    }

    // ------------------------------------------------------------------ 点赞记录

    public void addNewItemLikeData(Context context, NewItemLikeEntity entity) {
        // Drops an element equal to entity by its equals, appends entity, and rewrites the whole
        // list, so a repeated like moves to the end instead of being added twice.
        List<NewItemLikeEntity> likes = readList(context, KEY_LIKES, NewItemLikeEntity.class);
        likes.remove(entity);
        likes.add(entity);
        saveJson(context, KEY_LIKES, likes);
    }

    public boolean isNewItemLike(Context context, String contentId, String appId) {
        return findLike(context, contentId, appId) != null;
    }

    /**
     * 本地记录的点赞数，没有记录时为 0
     */
    public int getItemLikeNum(Context context, String contentId, String appId) {
        NewItemLikeEntity like = findLike(context, contentId, appId);
        // The count comes from the local record, not from a server.
        return like == null ? 0 : like.getDigg();
    }

    private NewItemLikeEntity findLike(Context context, String contentId, String appId) {
        // Linear scan of a freshly parsed list, and the first match wins. appid goes through
        // String.valueOf so it compares as text with appId, and a null contentId matches only a
        // null stored contentid.
        for (NewItemLikeEntity like : readList(context, KEY_LIKES, NewItemLikeEntity.class)) {
            if (TextUtils.equals(like.getContentid(), contentId) && TextUtils.equals(String.valueOf(like.getAppid()), appId)) {
                return like;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 短剧观看记录

    /**
     * 保存会员在某部短剧看到的集数与进度，同一会员同一短剧只保留最新一条
     */
    public void savaPlayletHistory(Context context, PlayletAlbumEntity album) {
        List<PlayletAlbumEntity> history = readList(context, KEY_PLAYLET_HISTORY, PlayletAlbumEntity.class);
        // Walks backwards so that removing index i does not shift entries still to be visited;
        // every earlier entry for the same album and member is removed before album is appended.
        for (int i = history.size() - 1; i >= 0; i--) {
            PlayletAlbumEntity item = history.get(i);
            if (TextUtils.equals(item.getAlbumid(), album.getAlbumid()) && TextUtils.equals(item.getMemberid(), album.getMemberid())) {
                history.remove(i);
            }
        }
        history.add(album);
        saveJson(context, KEY_PLAYLET_HISTORY, history);
    }

    public PlayletAlbumEntity getPlayletHistory(Context context, String albumId, String memberId) {
        // savaPlayletHistory keeps at most one entry per album and member, so the first match is
        // the latest one saved.
        for (PlayletAlbumEntity item : readList(context, KEY_PLAYLET_HISTORY, PlayletAlbumEntity.class)) {
            if (TextUtils.equals(item.getAlbumid(), albumId) && TextUtils.equals(item.getMemberid(), memberId)) {
                return item;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 爆料

    public void setBrokeMenu(Context context, List<BrokeMenuItem> menu) {
        // Only persisted, never held in memory here; passing null deletes the stored key.
        saveJson(context, KEY_BROKE_MENU, menu);
    }

    public void setBrokeSettingItem(NewsBrokeSettingItem settingItem) {
        // Held only in memory, unlike the menu.
        this.brokeSettingItem = settingItem;
    }

    // ------------------------------------------------------------------ 详情页音频

    /**
     * 详情页中创建的音频播放器，离开页面时统一暂停
     */
    public void addPlayerMap(String key, MediaPlayer player) {
        playerMap.put(key, player);
    }

    public Map<String, MediaPlayer> getPlayerMap() {
        return playerMap;
    }

    public void clearPlayerMap() {
        // Removes the entries only; it does not stop or release the players.
        playerMap.clear();
    }

    public void addConsultTwoDetailAudioViewMap(String key, AudioPlayerView view) {
        consultTwoDetailAudioViewMap.put(key, view);
    }

    public Map<String, BrokenAudioView> getBrokeDetailAudioViewMap() {
        return brokeDetailAudioViewMap;
    }

    public void clearBrokeDetailAudioViewMap() {
        // One call clears both the report detail views and the consult detail views.
        brokeDetailAudioViewMap.clear();
        consultTwoDetailAudioViewMap.clear();
    }

    // ------------------------------------------------------------------ 存取

    private static <T> T readJson(Context context, String key, Class<T> cls) {
        // Returns null for an absent or empty key and for json that fails to parse; the exception
        // is only printed, so callers must handle null.
        String json = XmlUtils.getInstance(context).getKeyStringValue(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return FastJsonTools.createJsonBean(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> List<T> readList(Context context, String key, Class<T> cls) {
        String json = XmlUtils.getInstance(context).getKeyStringValue(key, "");
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Never returns null: empty input or a parse failure yields a new empty ArrayList.
                list = FastJsonTools.createJsonToListBean(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }

    private static void saveJson(Context context, String key, Object value) {
        XmlUtils xmlUtils = XmlUtils.getInstance(context);
        // A null value deletes the key, so the next readJson sees an empty value and returns null.
        if (value == null) {
            xmlUtils.removeKey(key);
            return;
        }
        try {
            // A serialization failure is only printed; the caller's in-memory field still holds
            // the new value while the store keeps the old one.
            xmlUtils.saveKey(key, FastJsonTools.createJsonString(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
