/*
 * Decides which personal-service items a grid shows, and keeps the user's choice of shown and
 * hidden items from one server load to the next. Recommended items always come first, followed by
 * non-recommended items that were shown before, up to 8 × number − 1 slots. updateServices takes
 * the previous entity from memory or local storage, rebuilds its show list, then merges the fresh
 * server entity against it. The merge drops items the server no longer lists or now recommends,
 * refreshes the fields of the rest, and files new server items as hidden. The merged entity
 * replaces the memory cache, and saveServices writes it to local storage. openService launches the
 * screen for one chosen service.
 */
package app.misc;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.entities.PersonalServiceListEntity;
import com.drabetro.cloud.invite.InviteActivity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PersonalServiceHelper {

    /**
     * Static cache keyed by the caller's cache key, so it is shared by every caller and outlives
     * any one screen.
     */
    private static HashMap<String, PersonalServiceListEntity> cache = new HashMap<>();

    /**
     * Rebuilds the show list of a cached entity without changing which items it holds; a null or
     * empty entity is left as it is.
     */
    private static void fillShowServices(PersonalServiceListEntity mEntity) {
        if (hasNoServices(mEntity) && hasNoRecommends(mEntity)) {
            return;
        }
        List<PersonalServiceItemEntity> recommendList = new ArrayList<>();
        int recommendSize = 0;

        if (!hasNoRecommends(mEntity)) {
            recommendList = mEntity.getRecommends();
            recommendSize = recommendList.size();
        }

        int layoutNumber = mEntity.getNumber();
        // Slot count: number 1 gives 7 slots and number 2 gives 15.
        int showNumber = 4 * 2 * layoutNumber - 1;

        List<PersonalServiceItemEntity> showNoRecommend = mEntity.getNotRecommendShowServices();
        if (showNoRecommend == null) {
            showNoRecommend = new ArrayList<>();
        }
        //UI显示的集合
        List<PersonalServiceItemEntity> showList = new ArrayList<>();

        // With 9 recommends and 7 slots, only the first 7 recommends are shown.
        if (recommendSize >= showNumber) {
            //推荐条数>=显示条数
            for (int i = 0; i < showNumber; i++) {
                showList.add(recommendList.get(i));
            }
        } else {
            //推荐条数<前面设定的显示条数,将推荐全部加入,并根据上次的加载结果,补全不足部分到显示条数为止
            showList.addAll(recommendList);
            // With 3 recommends and 4 cached shown services, all 7 are listed; the cached part is
            // not cut to fit the slots.
            showList.addAll(showNoRecommend);
        }
        mEntity.setShowServices(showList);
    }

    /**
     * The cached entity must have its show list rebuilt before the merge reads it. Afterwards the
     * server entity, now holding the merged lists, becomes the cache entry.
     */
    public static void updateServices(Context context, PersonalServiceListEntity mEntity, String MyServiceCacheKEY) {
        PersonalServiceListEntity cacheEntity = cache.get(MyServiceCacheKEY);
        if (cacheEntity == null) {
            // May be null when nothing was ever saved under this key; every later step treats null
            // as empty.
            cacheEntity = (PersonalServiceListEntity) AppUtil.loadDataFromLocate(context, MyServiceCacheKEY);
        }
        fillShowServices(cacheEntity);
        mergeServices(mEntity, cacheEntity);
        // If mEntity is null the key maps to null, so the next call reads local storage again.
        cache.put(MyServiceCacheKEY, mEntity);
    }

    private static boolean hasNoServices(PersonalServiceListEntity mEntity) {
        return mEntity == null || mEntity.getService() == null || mEntity.getService().size() == 0;
    }

    /**
     * True when the entity is null or has no hidden non-recommended items.
     */
    protected static boolean hasNoHideServices(PersonalServiceListEntity mEntity) {
        return mEntity == null || mEntity.getNotRecommendHideServices() == null || mEntity.getNotRecommendHideServices().size() == 0;
    }

    private static boolean hasNoRecommends(PersonalServiceListEntity mEntity) {
        return mEntity == null || mEntity.getRecommends() == null || mEntity.getRecommends().size() == 0;
    }

    /**
     * True when the entity is null or has no shown non-recommended items.
     */
    protected static boolean hasNoShowServices(PersonalServiceListEntity mEntity) {
        return mEntity == null || mEntity.getNotRecommendShowServices() == null || mEntity.getNotRecommendShowServices().size() == 0;
    }


    /**
     * Sets the shown non-recommended, hidden non-recommended and show lists on mEntity, using
     * cacheEntity to keep the earlier choices.
     */
    private static void mergeServices(PersonalServiceListEntity mEntity, PersonalServiceListEntity cacheEntity) {

        if (hasNoServices(mEntity) && hasNoRecommends(mEntity)) {
            return;
        }
        List<PersonalServiceItemEntity> recommendList = new ArrayList<>();
        if (!hasNoRecommends(mEntity)) {
            recommendList = mEntity.getRecommends();
        }
        List<PersonalServiceItemEntity> serviceList = new ArrayList<>();
        if (!hasNoServices(mEntity)) {
            serviceList = mEntity.getService();
        }
        int recommendSize = recommendList.size();
        int layoutNumber = mEntity.getNumber();
        int allCount = recommendList.size() + serviceList.size();
        int showNumber = 4 * 2 * layoutNumber - 1;

        //服务器总集合
        List<PersonalServiceItemEntity> allList = new ArrayList<>();
        allList.addAll(recommendList);
        allList.addAll(serviceList);

        //缓存总集合
        List<PersonalServiceItemEntity> cacheAllList = new ArrayList<>();

        //缓存非推荐显示内容
        List<PersonalServiceItemEntity> cacheNoRecommendShow = null;
        if (!hasNoShowServices(cacheEntity)) {
            cacheNoRecommendShow = cacheEntity.getNotRecommendShowServices();
        }
        //缓存非推荐隐藏内容
        List<PersonalServiceItemEntity> cacheNoRecommendHide = new ArrayList<>();
        if (!hasNoHideServices(cacheEntity)) {
            cacheNoRecommendHide = cacheEntity.getNotRecommendHideServices();
        }
        if (cacheNoRecommendShow != null) {
            cacheAllList.addAll(cacheNoRecommendShow);
        }

        cacheAllList.addAll(cacheNoRecommendHide);

        //新要显示的集合
        List<PersonalServiceItemEntity> newNoRecommendShow = new ArrayList<>();

        //新要隐藏的集合
        List<PersonalServiceItemEntity> newNoRecommendHide = new ArrayList<>();

        //新UI显示的集合
        List<PersonalServiceItemEntity> newShowList = new ArrayList<>();


        // With 7 slots, 9 recommends and 5 services: 7 recommends are shown and the other 2
        // recommends plus all 5 services are hidden. The cached shown list is carried over
        // untouched.
        if (recommendSize >= showNumber) {
            //推荐条数>=显示条数
            for (int i = 0; i < showNumber; i++) {
                newShowList.add(recommendList.get(i));
            }

            for (int i = showNumber; i < allCount; i++) {
                newNoRecommendHide.add(allList.get(i));
            }

        } else {
            //推荐条数<前面设定的显示条数,将推荐全部加入,并根据上次的加载结果,补全不足部分到显示条数为止
            newShowList.addAll(recommendList);

            // First load: services fill the free slots in server order. With 7 slots, 3 recommends
            // and 10 services, services 0–3 are shown and combined indexes 7–12 (services 4–9) are
            // hidden.
            if (cacheNoRecommendShow == null) {
                //从来未加载过,手动从头截取
                cacheNoRecommendShow = new ArrayList<>();
                for (int i = 0; i < showNumber - recommendSize && i < serviceList.size(); i++) {
                    cacheNoRecommendShow.add(serviceList.get(i));
                }
                for (int i = showNumber; i < allCount; i++) {
                    newNoRecommendHide.add(allList.get(i));
                }
            } else {
                //非第一次加载,按照服务器与本地数据库结果加载
                newNoRecommendHide.addAll(cacheNoRecommendHide);

                //清除非推荐显示中服务器找不到的(可能服务器删除了)
                removeDuplicateServices(mEntity, cacheNoRecommendShow);

                //清除非推荐隐藏中服务器找不到的(可能服务器删除了)
                removeDuplicateServices(mEntity, newNoRecommendHide);

                //服务器新增的非推荐服务加入隐藏
                for (PersonalServiceItemEntity item : serviceList) {
                    // Matched by id against every item the cache held, so an item the user had
                    // shown or hidden is not added again as new.
                    boolean isCached = false;
                    for (PersonalServiceItemEntity cached : cacheAllList) {
                        if (cached.getId() == item.getId()) {
                            isCached = true;
                        }
                    }
                    if (!isCached) {
                        newNoRecommendHide.add(item);
                    }
                }
            }
            // The show list is all recommends followed by the surviving cached shown items.
            newShowList.addAll(cacheNoRecommendShow);
        }
        if (!hasNoRecommends(mEntity) || !hasNoServices(mEntity)) {
            mEntity.setNotRecommendShowServices(cacheNoRecommendShow);
            mEntity.setNotRecommendHideServices(newNoRecommendHide);
            mEntity.setShowServices(newShowList);
        }
    }

    /**
     * The memory cache is updated at once, and a null entity leaves it unchanged. The write to
     * local storage runs on an IO thread and reads the cache only when it runs, so it saves
     * whatever is stored under the key at that moment.
     */
    public static void saveServices(Context context, PersonalServiceListEntity mEntity, String MyServiceCacheKEY) {
        if (mEntity != null) {
            cache.put(MyServiceCacheKEY, mEntity);
        }
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                AppUtil.saveDataToLocate(context, MyServiceCacheKEY, cache.get(MyServiceCacheKEY));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * "wechat" entries open a mini program. Local entries pick an activity by their numeric from
     * code. All other entries open NewServiceActivity with from as a url. mEntity must be
     * non-null, because it is read before the try block.
     */
    public static void openService(Context context, BaseServiceEntity mEntity, String pageSource) {
        if ("wechat".equals(mEntity.getType())) {
            WeChatLauncher.openMiniProgram(context, mEntity.getAppid(), mEntity.getAppkey(), mEntity.getAppurl());
            return;
        }
        String name = mEntity.getName();
        boolean isLocal = mEntity.isLocal();
        String from = mEntity.getFrom();
        Intent intent;
        try {
            if ((isLocal)) {
                // A from value that is not a number throws NumberFormatException. The catch below
                // logs it, so no screen opens and no animation plays.
                switch (Integer.parseInt(from)) {
                    case 10010://商城
                        intent = new Intent(context, IntegarlMallActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("pageSource", pageSource);
                        context.startActivity(intent);
                        break;
                    case 10016://邀请好友
                        intent = new Intent(context, InviteActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("pageSource", pageSource);
                        context.startActivity(intent);
                        break;
                    default:
                        intent = new Intent(context, NewServiceActivity.class);
                        intent.putExtra("local", isLocal);
                        // In this branch isLocal is true, so the value always goes under "from".
                        intent.putExtra(isLocal ? "from" : "url", from);
                        intent.putExtra("name", name);
                        intent.putExtra("pageSource", pageSource);
                        context.startActivity(intent);
                        break;
                }
            } else {
                intent = new Intent(context, NewServiceActivity.class);
                intent.putExtra("local", isLocal);
                intent.putExtra(isLocal ? "from" : "url", from);
                intent.putExtra("name", name);
                intent.putExtra("pageSource", pageSource);
                context.startActivity(intent);
            }
            // Runs only after startActivity returned without throwing.
            AnimationUtil.setActivityAnimation(context, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes from the list each item whose id no server service has, and each item whose id is
     * now among the recommends. Example: list ids [1,2,3], recommends [2], services [1,2] keeps 1
     * and removes 2 (recommended) and 3 (gone).
     */
    private static void removeDuplicateServices(PersonalServiceListEntity mEntity, List<PersonalServiceItemEntity> noShowUnRecommendList) {
        if (hasNoRecommends(mEntity) && hasNoServices(mEntity)) {
            return;
        }
        if (noShowUnRecommendList == null || noShowUnRecommendList.size() == 0) {
            return;
        }
        List<PersonalServiceItemEntity> recommendList = mEntity.getRecommends();
        List<PersonalServiceItemEntity> serviceList = mEntity.getService();
        List<PersonalServiceItemEntity> removeItems = new ArrayList<>();
        for (int i = 0; i < noShowUnRecommendList.size(); i++) {
            boolean hasFound = false;
            boolean isRecommend = false;
            for (int j = 0; recommendList != null && j < recommendList.size(); j++) {
                if (mergeServiceItem(noShowUnRecommendList.get(i), recommendList.get(j))) {
                    isRecommend = true;
                }
            }
            for (int j = 0; serviceList != null && j < serviceList.size(); j++) {
                if (mergeServiceItem(noShowUnRecommendList.get(i), serviceList.get(j))) {
                    hasFound = true;
                }
            }
            if (!hasFound || isRecommend) {
                removeItems.add(noShowUnRecommendList.get(i));
            }
        }
        // Removal happens after the indexed loop so that the loop's indexes stay valid.
        noShowUnRecommendList.removeAll(removeItems);
    }


    /**
     * When the ids match, copies the server item's display and launch fields onto the old item and
     * returns true. Any match, including one against a recommend, updates the old item.
     */
    private static boolean mergeServiceItem(PersonalServiceItemEntity oldItem, PersonalServiceItemEntity newItem) {
        if (oldItem.getId() == newItem.getId()) {
            oldItem.setName(newItem.getName());
            oldItem.setIco(newItem.getIco());
            oldItem.setFrom(newItem.getFrom());
            oldItem.setBig_ico(newItem.getBig_ico());
            oldItem.setRecommend(newItem.getRecommend());
            oldItem.setFrom(newItem.getFrom());
            oldItem.setAppid(newItem.getAppid());
            oldItem.setAppkey(newItem.getAppkey());
            oldItem.setAppurl(newItem.getAppurl());
            return true;
        }
        return false;
    }


}
