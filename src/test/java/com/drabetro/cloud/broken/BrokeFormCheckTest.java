/*
 * Checks that the form report editor refuses a bad ID number, name or phone, or a blank required
 * field, and shows the matching toast. The fill helper signs a reader in, opens
 * BrokeFormEditActivity with the test menu, and fills every field with valid values apart from
 * those passed in. Each test then changes one thing and presses submit.
 */
package com.drabetro.cloud.broken;

import android.content.Intent;
import android.widget.EditText;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.broken.activities.BrokeFormEditActivity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The form report checks name, ID number (18 characters with its check digit) and phone before sending. */
@RunWith(RobolectricTestRunner.class)
public class BrokeFormCheckTest {

    /**
     * The menuItem extra is entry 1 of the test menu, the form-type report. Every field is filled,
     * so a refusal can only come from the value under test.
     */
    private BrokeFormEditActivity fill(String name, String idNumber, String phone) {
        Launcher.signIn(RuntimeEnvironment.getApplication(), "7002", "读者7002");
        Intent intent = new Intent();
        intent.putExtra("menuEntity", BrokeTestSupport.menu());
        intent.putExtra("menuItem", BrokeTestSupport.menu().getList().get(1));
        BrokeFormEditActivity form = Robolectric.buildActivity(BrokeFormEditActivity.class, intent).setup().get();
        text(form, R.id.newsbrokeedit_title, "楼道堆物堵塞消防通道");
        text(form, R.id.nameETView, name);
        text(form, R.id.cardNumETView, idNumber);
        text(form, R.id.phoneETView, phone);
        text(form, R.id.factsETView, "三楼楼道堆满杂物。");
        text(form, R.id.appealETView, "请物业清理。");
        text(form, R.id.reasonETView, "存在消防隐患。");
        return form;
    }

    private static void text(BrokeFormEditActivity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    @Test
    public void wrongIdNumberIsRefused() {
        // This ID number differs from the one the other tests use only in its last two digits.
        // That is enough for the check to refuse it.
        BrokeFormEditActivity form = fill("张三", "110101199003070000", "13800138000");
        assertTrue(form.findViewById(R.id.newsbrokeedit_submit).isEnabled());
        Launcher.tap(form.findViewById(R.id.newsbrokeedit_submit)); // below the fields: the form scrolls to it
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // The editor stays open: a refused form is not sent.
        assertFalse(form.isFinishing());
    }

    @Test
    public void wrongNameAndPhoneAreRefused() {
        // "Zhang3" is rejected as a name because it contains Latin letters and a digit.
        BrokeFormEditActivity form = fill("Zhang3", "110101199003070011", "13800138000");
        form.findViewById(R.id.newsbrokeedit_submit).performClick();
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());

        // The phone has ten digits, one fewer than the valid 13800138000.
        form = fill("张三", "110101199003070011", "1380013800");
        form.findViewById(R.id.newsbrokeedit_submit).performClick();
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingFieldAsksForCompleteInput() {
        BrokeFormEditActivity form = fill("张三", "110101199003070011", "13800138000");
        // With only the reason left blank, the generic "fill in everything" message appears
        // instead of a field-specific one.
        text(form, R.id.reasonETView, "");
        form.findViewById(R.id.newsbrokeedit_submit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
    }
}
