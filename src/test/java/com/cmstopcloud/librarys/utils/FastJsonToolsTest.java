package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSONException;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A server reply's data becomes the app's beans, whatever the server's spelling of numbers and missing values. */
public class FastJsonToolsTest {

    private static final String NEWS_LIST_DATA = "{\"slide\":{\"lists\":[{\"contentid\":\"101\",\"appid\":1,"
            + "\"title\":\"赤壁市召开全市经济工作会议\"}],\"qtime\":3},"
            + "\"list\":{\"lists\":[{\"contentid\":102,\"siteid\":\"10138\",\"appid\":\"4\",\"title\":\"视频\","
            + "\"thumb\":\"null\",\"unknown_field\":{\"a\":1}},"
            + "{\"contentid\":\"103\",\"appid\":2,\"title\":\"组图\",\"thumb\":\"http://127.0.0.1/a.jpg\"}],"
            + "\"nextpage\":true}}";

    @Test
    public void parsesAServerReplyIntoBeans() {
        MenuListEntity data = FastJsonTools.createJsonBean(NEWS_LIST_DATA, MenuListEntity.class);
        assertEquals("赤壁市召开全市经济工作会议", data.getSlide().getLists().get(0).getTitle());
        List<NewItem> items = data.getList().getLists();
        assertEquals(2, items.size());
        assertTrue(data.getList().isNextpage());
        // numbers written as text and text written as numbers, unknown fields skipped
        assertEquals("102", items.get(0).getContentid());
        assertEquals(4, items.get(0).getAppid());
        assertEquals(2, items.get(1).getAppid());
        // the server's "null" text and blanks count as missing
        assertTrue(StringUtils.isEmpty(items.get(0).getThumb()));
        assertTrue(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isEmpty(null));
        assertFalse(StringUtils.isEmpty(items.get(1).getThumb()));

        List<NewItem> list = FastJsonTools.createJsonToListBean(
                "[{\"contentid\":\"1\",\"title\":\"a\"},{\"contentid\":\"2\",\"title\":\"b\"}]", NewItem.class);
        assertEquals("b", list.get(1).getTitle());
        assertTrue(FastJsonTools.createJsonToListBean(null, NewItem.class).isEmpty());

        NewItem back = FastJsonTools.createJsonBean(FastJsonTools.createJsonString(items.get(1)), NewItem.class);
        assertEquals("103", back.getContentid());
        try {
            FastJsonTools.createJsonBean("{\"list\":", MenuListEntity.class);
            fail("a cut-off reply is refused");
        } catch (JSONException expected) {
        }
    }
}
