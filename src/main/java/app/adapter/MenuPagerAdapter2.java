/*
 * Turns a list of menu entries into one page fragment each for a FragmentManager-backed pager. It
 * keeps the entities list and the fragments list aligned by index. The constructor builds both
 * lists at once. Later changes go through replaceEntities, addEntity or removeEntity, which stage
 * the new fragment list in pendingFragments and then swap it in with applyPendingFragments,
 * followed by a data-set notification. createFragment picks each fragment's class from the entry's
 * submenu, short-video flag, type and app id. It fills the fragment's arguments from the entry and
 * from the parent menu given by setParentMenu. Every created fragment forwards its list scroll
 * events to the single ScrollListener held here.
 */
package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.changjiangahao.fragment.ChangJiangHaoFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.App10010Fragment;
import com.drabetro.cloud.fragments.App1510Fragment;
import com.drabetro.cloud.fragments.App212Fragment;
import com.drabetro.cloud.fragments.App400Fragment;
import com.drabetro.cloud.fragments.Individual2Fragment;
import com.drabetro.cloud.fragments.Individual3Fragment;
import com.drabetro.cloud.fragments.MediaFragment;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.fragments.PostFragment.MenuSelectListener;
import com.drabetro.cloud.fragments.ShortVideoFragment;
import com.drabetro.cloud.fragments.StreamFragment;
import com.drabetro.cloud.fragments.SubmenuFragment;
import com.cmstopcloud.librarys.utils.StringUtils;

import app.ask.deptselect.AskPoliticsFragment;
import app.norrilio.NorriLioFragment;
import app.ralrofen.fragment.RalroFenContainerFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MenuPagerAdapter2 extends BaseFragmentPagerAdapter {

    /**
     * Entry i describes the page held at index i of fragments. The methods that change the pages
     * update both lists together.
     */
    protected List<MenuChildEntity> entities;
    protected List<BaseFragment> fragments = new ArrayList<>();
    protected MenuSelectListener linkListener;
    /**
     * Staging list for the next fragments list. applyPendingFragments copies it into fragments and
     * then empties it.
     */
    protected List<BaseFragment> pendingFragments = new ArrayList<>();
    protected String sourcePage;
    /**
     * Parent menu, read by createFragment for the isInSecondMenu and hideNav arguments. It stays
     * null until setParentMenu is called.
     */
    private MenuEntity menu;
    private ScrollListener scrollListener;
    private boolean showTopData;

    /**
     * Fragments built here always see menu as null, because setParentMenu can only be called after
     * construction. Their isInSecondMenu and hideNav arguments are therefore false.
     */
    public MenuPagerAdapter2(FragmentManager fm, List<MenuChildEntity> entities, String sourcePage, MenuSelectListener linkListener) {
        super(fm);
        this.entities = entities == null ? new ArrayList<>() : entities;
        this.linkListener = linkListener;
        this.sourcePage = sourcePage;
        rebuildFragments();
    }

    public MenuPagerAdapter2(FragmentManager fm, List<MenuChildEntity> entities, String sourcePage, MenuSelectListener linkListener, boolean showTopData) {
        super(fm);
        this.entities = entities == null ? new ArrayList<>() : entities;
        this.linkListener = linkListener;
        this.sourcePage = sourcePage;
        this.showTopData = showTopData;
        rebuildFragments();
    }

    /**
     * Skips null entries and entries with an empty type, then replaces entities with the kept
     * ones. This leaves entities as a fresh ArrayList the same length as fragments. For example,
     * the entries [news, null, an entry with type ""] leave one entity and one fragment.
     */
    private void rebuildFragments() {
        fragments.clear();
        List<MenuChildEntity> valid = new ArrayList<>();
        for (MenuChildEntity entity : entities) {
            if (entity == null || StringUtils.isEmpty(entity.getType())) continue;
            valid.add(entity);
            fragments.add(createFragment(entity));
        }
        entities = valid;
    }

    /**
     * Installs a copy of the staged list and clears the stage. getItemPosition reports every page
     * as changed, so the notification makes the pager rebuild all pages.
     */
    public void applyPendingFragments() {
        if (fragments != null) {
            fragments = new ArrayList<>(pendingFragments);
            pendingFragments.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the caller's list so later changes to it don't affect this adapter. Only entries
     * whose fragment is non-null are kept, so both lists stay aligned before the swap.
     */
    public void replaceEntities(List<MenuChildEntity> newEntities) {
        entities = newEntities == null ? new ArrayList<>() : new ArrayList<>(newEntities);
        pendingFragments.clear();
        List<MenuChildEntity> valid = new ArrayList<>();
        for (MenuChildEntity entity : entities) {
            if (entity == null || StringUtils.isEmpty(entity.getType())) continue;
            BaseFragment fragment = createFragment(entity);
            if (fragment != null) {
                valid.add(entity);
                pendingFragments.add(fragment);
            }
        }
        entities = valid;
        applyPendingFragments();
    }

    /**
     * The order of checks decides the result. A non-empty submenu wins over everything, then the
     * short-video flag, then the type string, and for type "app" the app id. For example, a "link"
     * entry with two submenu items becomes a SubmenuFragment, not a PostFragment. Only a null
     * entity returns null. The callers drop entries with an empty type before calling this.
     */
    protected BaseFragment createFragment(MenuChildEntity entity) {
        if (entity == null) return null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTopData", showTopData);
        bundle.putInt("parentMenuid", entity.getMenuid());
        bundle.putBoolean("isEnterMenu", entity.isIs_enter_menu());
        BaseFragment fragment;
        if (entity.getSubmenu() != null && entity.getSubmenu().size() > 0) {
            bundle.putSerializable("entity", entity);
            fragment = new SubmenuFragment();
        } else if (entity.getIsshortvideo() == 1) {
            bundle.putSerializable("entity", entity);
            fragment = new ShortVideoFragment();
        } else if ("individual3".equals(entity.getType())) {
            bundle.putSerializable("entity", entity);
            fragment = new Individual3Fragment();
        } else if (entity.getType().equals("media")) {
            bundle.putInt("menu_id", entity.getMenuid());
            fragment = new MediaFragment();
        } else if (entity.getType().equals("link")) {
            bundle.putString("url", entity.getUrl());
            // True only when a parent menu is set, it has children, and its submenu list is
            // non-empty.
            bundle.putBoolean("isInSecondMenu", menu != null && menu.isHaschild() && menu.getSubmenu() != null && menu.getSubmenu().size() > 0);
            bundle.putBoolean("isCountIntegarl", false);
            fragment = new PostFragment();
        } else if (entity.getType().equals("stream")) {
            bundle.putSerializable("entity", entity);
            bundle.putBoolean("isInSecondMenu", menu != null && menu.isHaschild() && menu.getSubmenu() != null && menu.getSubmenu().size() > 0);
            fragment = new StreamFragment();
        } else if (entity.getType().equals("lbs")) {
            bundle.putSerializable("entity", entity);
            fragment = createDefaultFragment(entity);
        } else if (entity.getType().equals("individualization")) {
            bundle.putSerializable("entity", entity);
            fragment = createDefaultFragment(entity);
        } else if (entity.getType().equals("individual2")) {
            bundle.putSerializable("entity", entity);
            fragment = createSimpleFragment();
        } else if (entity.getType().equals("app")) {
            // App ids not listed here fall through to createDefaultFragment, which returns a
            // DefaultMenuFragment for type "app".
            switch (entity.getAppid()) {
                case 210:
                    bundle.putSerializable("entity", entity);
                    bundle.putBoolean("isInSecondMenu", menu != null && menu.isHaschild() && menu.getSubmenu() != null && menu.getSubmenu().size() > 0);
                    fragment = new NorriLioFragment();
                    break;
                case 213:
                case 209:
                    bundle.putSerializable("entity", entity);
                    bundle.putBoolean("isInSecondMenu", menu != null && menu.isHaschild() && menu.getSubmenu() != null && menu.getSubmenu().size() > 0);
                    fragment = new StreamFragment();
                    break;
                case 212:
                    bundle.putSerializable("entity", entity);
                    fragment = new App212Fragment();
                    break;
                case 308:
                    bundle.putSerializable("entity", entity);
                    fragment = new ChangJiangHaoFragment();
                    break;
                case 400:
                    bundle.putSerializable("entity", entity);
                    fragment = new App400Fragment();
                    break;
                case 1510:
                    bundle.putSerializable("entity", entity);
                    fragment = new App1510Fragment();
                    break;
                case 10002:
                case 10015:
                    bundle.putString("title", entity.getName());
                    bundle.putBoolean("isInSecondMenu", menu != null && menu.isHaschild() && menu.getSubmenu() != null && menu.getSubmenu().size() > 0);
                    bundle.putSerializable("entity", entity);
                    fragment = new AskPoliticsFragment();
                    break;
                case 10010:
                    bundle.putBoolean("showTitle", false);
                    fragment = new App10010Fragment();
                    break;
                case 10018:
                    bundle.putSerializable("entity", entity);
                    bundle.putBoolean("hideBack", true);
                    // This is the same second-menu test as isInSecondMenu, passed under the key
                    // hideNav.
                    bundle.putBoolean("hideNav", menu != null && menu.isHaschild() && menu.getSubmenu() != null && menu.getSubmenu().size() > 0);
                    fragment = createPlaceholderFragment();
                    break;
                default:
                    bundle.putSerializable("entity", entity);
                    fragment = createDefaultFragment(entity);
                    break;
            }
        } else {
            bundle.putSerializable("entity", entity);
            fragment = createDefaultFragment(entity);
        }

        if (fragment != null) {
            // Builds a path-like source name. A sourcePage of "home" and an entry named "News"
            // give "home/News". An empty sourcePage gives just "News".
            bundle.putString("pageSource", StringUtils.isEmpty(sourcePage) ?
                    entity.getName() :
                    sourcePage + "/" + entity.getName());
            fragment.setArguments(bundle);
            fragment.setChangeViewByLink(linkListener);
            // The anonymous listener reads scrollListener on each event. A listener set later with
            // setScrollListener therefore still receives events from fragments created earlier.
            fragment.setOnRecyclerScrollListener(new BaseFragment.OnRecyclerViewScrollListener() {
                @Override
                public void onScrollStateChanged(int newState) {
                    if (scrollListener != null) {
                        scrollListener.onScrollStateChanged(newState);
                    }

                }

                @Override
                public void onScrolled(int dx, int dy) {
                    if (scrollListener != null) {
                        scrollListener.onScrolled(dx, dy);
                    }
                }
            });
        }
        return fragment;
    }

    public List<MenuChildEntity> getEntities() {
        // Returns a copy, so callers can change it without affecting the pages.
        return new LinkedList<>(entities);
    }

    /**
     * Covers the "lbs" and "individualization" types, app ids not handled above, and unmatched
     * types. Anything other than those two types gets a DefaultMenuFragment. Subclasses can
     * override this and the other protected create methods.
     */
    protected BaseFragment createDefaultFragment(MenuChildEntity entity) {
        String type = entity.getType();
        if ("lbs".equals(type)) {
            return new com.drabetro.cloud.fragments.LbsFragment();
        }
        if ("individualization".equals(type)) {
            return new com.drabetro.cloud.fragments.IndividualizationFragment();
        }
        return new com.drabetro.cloud.fragments.DefaultMenuFragment();
    }

    protected BaseFragment createSimpleFragment() {
        return new Individual2Fragment();
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);

    }

    public ArrayList<MenuChildEntity> getEntityList() {
        // The cast holds because entities is always a new ArrayList, assigned by rebuildFragments
        // or replaceEntities. The live list is returned, not a copy.
        return (ArrayList<MenuChildEntity>) entities;
    }

    protected BaseFragment createPlaceholderFragment() {
        return new RalroFenContainerFragment();
    }

    /**
     * Checks size and null before reading the type. A position at or past the end returns false
     * instead of throwing.
     */
    public boolean isLinkAt(int position) {
        return entities != null &&
                entities.size() > position &&
                entities.get(position) != null &&
                "link".equals(entities.get(position).getType());
    }

    public void reloadLinkAt(int position) {
        // Only pages whose entry has type "link" are reloaded. Calls for any other page do
        // nothing.
        if (entities.size() > position && entities.get(position).getType().equals("link") && fragments.get(position) != null) {
            fragments.get(position).reloadWebView();
        }
    }

    /**
     * Starts the stage from the current fragments unless a stage is already pending. Entries that
     * match on menu id, share site id and site id are then removed from entities, and from the
     * stage at the same index, so both stay paired before the swap.
     */
    public void removeEntity(MenuChildEntity entity) {
        if (pendingFragments.isEmpty()) {
            pendingFragments = new ArrayList<>(fragments);
        }
        if (entities != null) {
            int position;
            for (position = 0; position < entities.size(); position++) {
                if (entity.getMenuid() == entities.get(position).getMenuid() && entity.getSharesiteid().equals(entities.get(position).getSharesiteid()) && entity.getSiteid() == entities.get(position).getSiteid()) {
                    entities.remove(position);
                    pendingFragments.remove(position);
                }
            }
            applyPendingFragments();
        }
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position falls back to the first entry's name. With no entries at all,
        // the fallback throws too.
        try {
            return entities.get(position).getName();
        } catch (Exception ex) {
            return entities.get(0).getName();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The parent value -2 is PagerAdapter.POSITION_NONE.
     */
    @Override
    public String getItemId(int position) {
        // key built from the entity's menu, content and site ids
        if (entities != null && !entities.isEmpty()) {
            MenuChildEntity entity = entities.get(position);
            // The empty-string prefix makes + join the ids as text rather than add them. For
            // example, menu id 12 and site id 3 become "12…3…", not 15.
            return "" + entity.getMenuid() + entity.getContentId() + entity.getSiteid() + entity.getSharesiteid();
        }
        // With no entities, the position itself is used as the key.
        return "" + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // always treated as changed, so pages are rebuilt on refresh
        return -2;
    }

    /**
     * Entries that are null or have an empty type are ignored. Other entries are added to the
     * stage, which starts from the current fragments if it is empty, and to entities at the same
     * index, then swapped in.
     */
    public void addEntity(MenuChildEntity entity) {
        if (entity == null || StringUtils.isEmpty(entity.getType())) return;
        if (pendingFragments.isEmpty()) {
            pendingFragments = new ArrayList<>(fragments);
        }
        pendingFragments.add(createFragment(entity));
        entities.add(entity);
        applyPendingFragments();
    }

    public void setParentMenu(MenuEntity parentMenu) {
        this.menu = parentMenu;
    }

    /**
     * Receives the list scroll events of every page, forwarded by the listener each fragment gets
     * in createFragment.
     */
    public interface ScrollListener {
        void onScrollStateChanged(int newState);

        void onScrolled(int dx, int dy);
    }
}
