package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.CommonNewsFragment;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.fragments.ShortVideoFragment;
import com.drabetro.cloud.fragments.SubmenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ask.deptselect.AskPoliticsFragment;
import app.norrilio.NorriLioFragment;
import app.ralrofen.fragment.RalroFenContainerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Each kind of menu becomes its fragment with the arguments that fragment reads. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagerAdapter2Test {

    private static MenuChildEntity menu(int id, String name, String type, int appId) {
        MenuChildEntity entity = new MenuChildEntity();
        entity.setMenuid(id);
        entity.setName(name);
        entity.setType(type);
        entity.setAppid(appId);
        return entity;
    }

    @Test
    public void eachMenuKindBecomesItsFragment() {
        MenuChildEntity withSubmenu = menu(1, "推荐", "list", 0);
        withSubmenu.setSubmenu(Collections.singletonList(menu(11, "要闻", "list", 0)));
        MenuChildEntity link = menu(2, "服务", "link", 0);
        link.setUrl("http://127.0.0.1/service.html");
        MenuChildEntity shortVideo = menu(3, "小视频", "list", 0);
        shortVideo.setIsshortvideo(1);
        List<MenuChildEntity> entities = new ArrayList<>();
        entities.add(withSubmenu);
        entities.add(link);
        entities.add(menu(4, "爆料", "app", 210));
        entities.add(menu(5, "问政", "app", 10002));
        entities.add(menu(6, "两微", "app", 10018));
        entities.add(shortVideo);
        entities.add(menu(7, "本地新闻", "list", 0));
        entities.add(menu(8, "无类型", null, 0));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuPagerAdapter2 adapter = new MenuPagerAdapter2(activity.getSupportFragmentManager(), entities, "首页", null);

        // a menu without a type gets no page
        assertEquals(7, adapter.getCount());

        BaseFragment submenu = adapter.getItem(0);
        assertTrue(submenu instanceof SubmenuFragment);
        assertSame(withSubmenu, submenu.getArguments().getSerializable("entity"));
        assertEquals("首页/推荐", submenu.getArguments().getString("pageSource"));
        assertEquals(1, submenu.getArguments().getInt("parentMenuid"));

        Bundle post = adapter.getItem(1).getArguments();
        assertTrue(adapter.getItem(1) instanceof PostFragment);
        assertEquals("http://127.0.0.1/service.html", post.getString("url"));
        assertFalse(post.getBoolean("isCountIntegarl", true));
        assertTrue(adapter.isLinkAt(1));

        assertTrue(adapter.getItem(2) instanceof NorriLioFragment);
        assertTrue(adapter.getItem(3) instanceof AskPoliticsFragment);
        assertEquals("问政", adapter.getItem(3).getArguments().getString("title"));
        assertTrue(adapter.getItem(4) instanceof RalroFenContainerFragment);
        assertTrue(adapter.getItem(5) instanceof ShortVideoFragment);
        assertTrue(adapter.getItem(6) instanceof CommonNewsFragment);
        assertEquals(7, ((MenuChildEntity) adapter.getItem(6).getArguments().getSerializable("entity")).getMenuid());
        assertEquals("本地新闻", adapter.getPageTitle(6));
    }
}
