/*
 * Turns JSON text into an instance of the given class, with a new Gson per call.
 */
package com.talvirio.common;

import com.google.gson.Gson;

public class GsonUtil {

    /**
     * 将 json 字符串解析为对象，解析失败抛出 JsonSyntaxException
     */
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        return new Gson().fromJson(jsonData, type);
    }
}
