/*
 * Reads a JSON string field and falls back to the default when the key is absent.
 */
package com.cyvinex.app.util;

import org.json.JSONObject;

public class JsonUtil {
    /**
     * 取字符串字段,没有时返回默认值
     */
    public static String getString(JSONObject obj, String key, String defaultValue) {
        return obj.optString(key, defaultValue);
    }
}
