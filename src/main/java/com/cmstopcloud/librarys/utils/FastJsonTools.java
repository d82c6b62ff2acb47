package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** JSON to beans and back, with fastjson. */
public class FastJsonTools {

    public static String createJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> ArrayList<T> createJsonToListBean(String json, Class<T> cls) {
        List<T> list = JSON.parseArray(json, cls);
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }
}
