package com.cmstopcloud.librarys.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The app's key-value store keeps each kind of value under its key until it is removed. */
@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {

    @Test
    public void keepsValuesUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        XmlUtils store = XmlUtils.getInstance(app);
        store.saveKey("askstatement", "askstatement");
        store.saveKey("text_size", 2);
        store.saveKey("news_list_1", 1714700000L);
        store.saveKey("text_size", 3);

        XmlUtils again = XmlUtils.getInstance(app);
        assertEquals("askstatement", again.getKeyStringValue("askstatement", ""));
        assertEquals(3, again.getKeyIntValue("text_size", 0));
        assertEquals(1714700000L, again.getKeyLongValue("news_list_1", 0));
        assertEquals("none", again.getKeyStringValue("never_saved", "none"));

        again.removeKey("askstatement");
        assertEquals("", store.getKeyStringValue("askstatement", ""));
    }
}
