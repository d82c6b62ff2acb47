/*
 * Runs the points-mall flow against the local server. openMall builds the mall and waits until the
 * points line and both goods are bound, and openGood taps the first good and builds its detail
 * page from the intent that tap started. The main test signs in a member, exchanges the good
 * through the address form, reopens the mall to see the points fall from 1000 to 800, and then
 * meets the per-member limit. The other tests cover a goods id the server does not hold, a member
 * short of points, and the address form's field checks.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points mall: the member's points and the goods; a tapped good is exchanged with enough points and spends them,
 *  once per member. */
@RunWith(RobolectricTestRunner.class)
public class IntegarlMallActivityTest {

    /**
     * Each call builds a new mall from a fresh intent, so reopening after an exchange reads the
     * points from the server again. It returns the points view, whose context leads back to the
     * mall activity.
     */
    private static TextView openMall() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegarlMallActivity.class);
        intent.putExtra("name", "积分商城"); // as PersonalServiceHelper opens it (service 10010)
        Activity mall = Robolectric.buildActivity(IntegarlMallActivity.class, intent).setup().get();
        TextView points = mall.findViewById(R.id.integarl_mall_integral);
        RecyclerView goods = mall.findViewById(R.id.integarl_mall_goods);
        // Both the adapter count and the child count must reach two. Later steps call getChildAt
        // on the list, which needs the rows laid out as views, not only present as data.
        Launcher.waitFor(() -> points.getText().toString().startsWith("我的积分")
                && goods.getAdapter().getItemCount() == 2 && goods.getChildCount() == 2);
        return points;
    }

    /** A tap on the mall's first good (定制帆布袋) opens its page with its goods_id; "exchange" after the page loaded. */
    private static Activity openGood(Activity mall) throws Exception {
        ((RecyclerView) mall.findViewById(R.id.integarl_mall_goods)).getChildAt(0).performClick();
        Intent intent = shadowOf(mall).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first good's id is "1". The detail screen receives it under goods_id, while the
        // address form later receives it under good_id.
        assertEquals("1", intent.getStringExtra("goods_id"));
        Activity good = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        Launcher.settle(good);
        return good;
    }

    @Test
    public void exchangingAGoodPostsTheOrderThePointsDropAndItsLimitHolds() throws Exception {
        Launcher.startServer();
        Launcher.signIn(RuntimeEnvironment.getApplication(), "7503", "会员7503");
        TextView points = openMall();
        // Member 7503 starts with 1000 points in the server's data.
        assertEquals("我的积分：1000", points.getText().toString());
        String screen = ScreenPrinter.describe(((Activity) points.getContext()).getWindow().getDecorView());
        assertTrue(screen, screen.contains("定制帆布袋") && screen.contains("保温杯"));
        // each good shows the server's picture, in cells of one size
        RecyclerView goods = ((Activity) points.getContext()).findViewById(R.id.integarl_mall_goods);
        // Each icon must hold a BitmapDrawable, the type a decoded image takes, so the wait lasts
        // until both server pictures are set.
        Launcher.waitFor(() -> ((ImageView) goods.getChildAt(0).findViewById(R.id.seckill_iv_icon)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) goods.getChildAt(1).findViewById(R.id.seckill_iv_icon)).getDrawable() instanceof BitmapDrawable);
        // Equal heights of the first two cells check that the grid lays goods out in cells of one
        // size.
        assertEquals(goods.getChildAt(0).getHeight(), goods.getChildAt(1).getHeight());

        Activity good = openGood((Activity) points.getContext());
        good.findViewById(R.id.gooddetail_tv_confirm).performClick();
        // Confirm asks the server before navigating, so the test waits for a started activity
        // instead of reading the queue at once.
        Launcher.waitFor(() -> shadowOf(good).peekNextStartedActivity() != null);
        Intent address = shadowOf(good).getNextStartedActivity();
        assertEquals(GoodDetailAdressActivity.class.getName(), address.getComponent().getClassName());
        // The address form is handed the signed-in member as bind_id and the good as good_id.
        assertEquals("7503", address.getStringExtra("bind_id"));
        assertEquals("1", address.getStringExtra("good_id"));

        Activity form = Robolectric.buildActivity(GoodDetailAdressActivity.class, address).setup().get();
        ((EditText) form.findViewById(R.id.good_adress_name)).setText("张三");
        ((EditText) form.findViewById(R.id.good_adress_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.good_adress_address)).setText("赤壁市陆水湖路 1 号");
        form.findViewById(R.id.good_adress_submit).performClick();
        // The form finishes itself once the order is accepted, so isFinishing marks success before
        // the toast is checked.
        Launcher.waitFor(form::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // 1000 less 800 is 200, the good's price; the short-points test relies on the same 200.
        assertEquals("我的积分：800", openMall().getText().toString());

        // 每人限兑 1 个: the good is refused the second time
        Activity again = openGood((Activity) openMall().getContext());
        again.findViewById(R.id.gooddetail_tv_confirm).performClick();
        Launcher.waitFor(() -> "每人限兑1个".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal starts no address form.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aGoodNotHeldFails() throws Exception {
        Launcher.startServer();
        // Goods id 9 has no good on the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("goods_id", "9");
        Activity missing = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        Launcher.waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the detail web view has been given no content through
        // loadDataWithBaseURL.
        assertNull(shadowOf((android.webkit.WebView) missing.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void aGoodIsRefusedWhenPointsAreShortAndTheFormNeedsItsFields() throws Exception {
        Launcher.startServer();
        Launcher.signIn(RuntimeEnvironment.getApplication(), "7502", "会员7502"); // 20 points, the good costs 200
        Activity good = openGood((Activity) openMall().getContext());
        good.findViewById(R.id.gooddetail_tv_confirm).performClick();
        Launcher.waitFor(() -> "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(good).getNextStartedActivity());

        // A hand-built address intent with type 1. The form checks its fields locally before any
        // request, so the toasts below appear without waiting.
        Intent address = new Intent().putExtra("bind_id", "7502").putExtra("good_id", "1").putExtra("type", 1);
        Activity form = Robolectric.buildActivity(GoodDetailAdressActivity.class, address).setup().get();
        EditText name = form.findViewById(R.id.good_adress_name);
        EditText phone = form.findViewById(R.id.good_adress_phone);
        View submit = form.findViewById(R.id.good_adress_submit);
        // The fields are checked in order: name, then phone, then address. Each field that is
        // filled in moves the toast on to the next field's message.
        submit.performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        // A seven-digit number fails the phone check even with a name present.
        phone.setText("1380000");
        submit.performClick();
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        submit.performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // With the address still missing, the form stays open.
        assertFalse(form.isFinishing());

        // a virtual good (type 2) asks for no address
        Activity virtual = Robolectric.buildActivity(GoodDetailAdressActivity.class,
                new Intent(address).putExtra("type", 2)).setup().get();
        // Type 2 hides the address field.
        assertEquals(View.GONE, virtual.findViewById(R.id.good_adress_address).getVisibility());
    }
}
