/*
 * Parses JSON text into a given class with fastjson.
 */
package com.drabetro.ctmediacloud.util;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {

    /**
     * 把 json 字符串解析为指定类的对象，空串返回 null
     */
    public static <T> T createJsonBean(String json, Class<T> clazz) {
        // isEmpty trims first, so a whitespace-only string also returns null.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }
}
