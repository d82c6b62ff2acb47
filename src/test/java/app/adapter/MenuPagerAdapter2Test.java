package app.adapter;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.entities.MenuChildEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** A menu without a type gets no page (each kind's page is seen through the home in HomeAppFiveActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class MenuPagerAdapter2Test {

    @Test
    public void aMenuWithoutATypeGetsNoPage() {
        MenuChildEntity news = new MenuChildEntity();
        news.setType("list");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two menus go in: one of type "list" and one with no type. Only the typed one becomes a
        // page, so the count is 1.
        MenuPagerAdapter2 adapter = new MenuPagerAdapter2(activity.getSupportFragmentManager(),
                Arrays.asList(news, new MenuChildEntity()), "首页", null);
        assertEquals(1, adapter.getCount());
    }
}
