/*
 * Checks FiveNewsAdapter inside a RecyclerViewWithHeaderFooter: the view type and holder it picks
 * for each kind of content, and the clicks that its slider and icon-menu modules handle
 * themselves. item builds a bare NewItem. homeList sets JSON-parsed modules as the activity's
 * content list and idles the main looper so the rows exist. The last test also builds the menu
 * screen that a click opens, which needs the local server.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.cjy.home.views.ListSlideNewsView;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.views.IconChannelModuleView;
import com.drabetro.cloud.views.ThirdViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.FiveNewsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news list picks each item's view by its content type; a module handles its own clicks. */
@RunWith(RobolectricTestRunner.class)
public class FiveNewsItemUtilsTest {

    /**
     * Sets only the fields these tests vary; an empty thumb stands for an item without a picture.
     */
    private static NewItem item(int appId, String thumb, String appstyle) {
        NewItem item = new NewItem();
        item.setAppid(appId);
        item.setTitle("t");
        item.setThumb(thumb);
        item.setAppstyle(appstyle);
        return item;
    }

    @Test
    public void eachItemGetsTheViewOfItsStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is not set on this list; view types and holders are asked of the adapter
        // directly, with the list used only as the parent.
        RecyclerViewWithHeaderFooter list = new RecyclerViewWithHeaderFooter(activity);
        FiveNewsAdapter adapter = new FiveNewsAdapter(activity, list);
        adapter.setList(new ArrayList<>(Arrays.asList(
                item(1, "", null),                        // article without picture: right-picture style
                item(2, "http://127.0.0.1/a.jpg", null),  // gallery
                item(4, "http://127.0.0.1/v.jpg", null),  // video with a cover: big picture
                item(4, "", null),                        // video without a cover: right-picture style
                item(1, "", "hots"))));                   // a module (the home shows each module's view)

        // The article at index 0 and the cover-less video at index 3 share one type, while the
        // gallery and the video with a cover each get a type that differs from it and from each
        // other.
        int article = adapter.getItemViewType(0);
        assertEquals(article, adapter.getItemViewType(3));
        assertTrue(adapter.getItemViewType(1) != article);
        assertTrue(adapter.getItemViewType(2) != article);
        assertTrue(adapter.getItemViewType(1) != adapter.getItemViewType(2));
        // Each type maps to its own holder class in FiveNewsItemUtils.
        assertTrue(adapter.onCreateViewHolder(list, article) instanceof FiveNewsItemUtils.RightPicViewHolder);
        assertTrue(adapter.onCreateViewHolder(list, adapter.getItemViewType(1)) instanceof FiveNewsItemUtils.GalleryViewHolder);
        assertTrue(adapter.onCreateViewHolder(list, adapter.getItemViewType(2)) instanceof FiveNewsItemUtils.BigPicViewHolder);
        // a news item opens on a click, a module handles its own clicks
        assertTrue(adapter.isEnabled(0));
        // isEnabled is false for the module row, so the list does not treat it as a news item to
        // open; the module's own views take the clicks.
        assertFalse(adapter.isEnabled(4));
    }

    @Test
    public void aSlideOpensItsItemAndAnIconOpensItsMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWithHeaderFooter list = new RecyclerViewWithHeaderFooter(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FiveNewsAdapter adapter = new FiveNewsAdapter(activity, list);
        // RecyclerViewWithHeaderFooter uses an adapter as given only if it is a
        // HeaderFooterRecyclerAdapter or null; any other adapter is shown through its wrapper.
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Two modules: a slider with contents 103 and 104, and a one-line icon menu with a
        // list-type column (menuid 3) and an app-type entry with appid 308.
        adapter.setList(JSON.parseArray("[{\"appid\":1,\"appstyle\":\"slide\",\"slider\":{\"lists\":["
                + "{\"appid\":1,\"contentid\":\"103\",\"title\":\"s1\"},{\"appid\":1,\"contentid\":\"104\",\"title\":\"s2\"}]}},"
                + "{\"appid\":1,\"appstyle\":\"menus\",\"linenum\":1,\"menus\":[{\"menuid\":3,\"name\":\"视频\",\"type\":\"list\"},"
                + "{\"menuid\":4,\"name\":\"长江号\",\"type\":\"app\",\"appid\":308}]}]", NewItem.class));
        shadowOf(Looper.getMainLooper()).idle(); // the slider turns to its first page

        // Child 0 of the list is the slider module; clicking the first of its slides opens
        // NewsDetailActivity with that slide's NewItem as the newItem extra.
        RecyclerView slides = ((ListSlideNewsView) list.getChildAt(0)).findViewById(R.id.recyclerView);
        slides.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());

        // The clickable icon is the parent of the name text, not the text view itself.
        View icon = (View) ((IconChannelModuleView) list.getChildAt(1)).findViewById(R.id.name).getParent();
        icon.performClick();
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindNewsContainersActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(3, ((MenuEntity) menu.getSerializableExtra("MenuEntity")).getMenuid());
        ((ViewGroup) icon.getParent()).getChildAt(1).performClick(); // 长江号 opens as its own app
        // The app-type entry carries its appid in the MenuEntity extra.
        assertEquals(308, ((MenuEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra("MenuEntity")).getAppid());

        // the list is refreshed with other slides: the slide shown now opens its own item
        adapter.setList(JSON.parseArray("[{\"appid\":1,\"appstyle\":\"slide\",\"slider\":{\"lists\":["
                + "{\"appid\":1,\"contentid\":\"105\",\"title\":\"s3\"},{\"appid\":1,\"contentid\":\"106\",\"title\":\"s4\"}]}}]", NewItem.class));
        // Idling lets the rebound slider lay out; the first slide then has to open content 105 and
        // not 103, so its click follows the new data.
        shadowOf(Looper.getMainLooper()).idle();
        slides.getChildAt(0).performClick();
        assertEquals("105", ((NewItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("newItem")).getContentid());
    }

    /** The home list showing {@code modules} (JSON) in {@code activity}. */
    private static RecyclerViewWithHeaderFooter homeList(Activity activity, String modules) {
        // Same order as the second test: layout manager, adapter, content view, then the data, and
        // an idle so the rows exist when the list is returned.
        RecyclerViewWithHeaderFooter list = new RecyclerViewWithHeaderFooter(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FiveNewsAdapter adapter = new FiveNewsAdapter(activity, list);
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setList(JSON.parseArray(modules, NewItem.class));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aHotsModuleWithNoContentsShowsNoRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWithHeaderFooter list = homeList(activity, "[{\"appid\":1,\"appstyle\":\"hots\",\"contents\":[]}]");
        // With empty contents the module row is still created, and its inner list has no children.
        RecyclerView hots = list.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(0, hots.getChildCount());
    }

    @Test
    public void aMenuWhoseColumnHasItsOwnSubmenusOpensWithThem() throws Exception {
        Launcher.startServer(); // the columns' lists
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The column with menuid 100 has one submenu, menuid 5, which has two submenus of its own,
        // menuid 51 and 52.
        RecyclerViewWithHeaderFooter list = homeList(activity, "[{\"appid\":1,\"appstyle\":\"menus\",\"linenum\":1,\"menus\":["
                + "{\"menuid\":100,\"name\":\"新闻\",\"type\":\"list\",\"submenu\":[{\"menuid\":5,\"name\":\"专题\",\"type\":\"list\","
                + "\"submenu\":[{\"menuid\":51,\"name\":\"要闻\",\"type\":\"list\"},{\"menuid\":52,\"name\":\"民生\",\"type\":\"list\"}]}]}]}]");
        ((View) list.getChildAt(0).findViewById(R.id.name).getParent()).performClick(); // 新闻
        // The click starts FindNewsContainersActivity; building that screen shows whether the
        // nested submenus were passed on.
        Intent menu = shadowOf(activity).getNextStartedActivity();
        FindNewsContainersActivity columns = Robolectric.buildActivity(FindNewsContainersActivity.class, menu).setup().get();
        // A ThirdViewPager on the columns screen means the nested level was used; the screen's
        // text serves as the failure message.
        assertTrue(Launcher.screen(columns), columns.findViewById(R.id.viewPager) instanceof ThirdViewPager); // 专题's 要闻 and 民生
        Launcher.quiet();
    }
}
