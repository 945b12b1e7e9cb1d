/*
 * Wraps the developer parameters map read-only, returning raw strings or integers parsed from
 * them.
 */
package com.talvirio.overseas.center.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者参数（assets/xianyu_params.properties）。缺少的 key：getString 返回 null，getInt 返回 0。
 */
public class XianYuParams {

    private Map<String, String> params;

    public XianYuParams(Map<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public String getString(String key) {
        return params.get(key);
    }

    public int getInt(String key) {
        String value = params.get(key);
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed; non-numeric or out-of-range text such as "12a" or
            // "3000000000" gives 0, the same as a missing key.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
