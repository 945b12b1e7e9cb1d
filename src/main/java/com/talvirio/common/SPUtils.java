/*
 * Reads and writes string and boolean values in one private preferences file of the app. Each call
 * resolves its own SharedPreferences; when neither the given context nor the AllocationCenter
 * application is available, getters return the default and setters drop the value silently.
 */
package com.talvirio.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvirio.overseas.center.sdk.AllocationCenter;

/**
 * SharedPreferences 工具。context 为 null 时使用 AllocationCenter 的 Application。
 */
public class SPUtils {

    private static final String SP_NAME = "xianyu_sdk_sp";

    private static SharedPreferences getSp(Context context) {
        if (context == null) {
            context = AllocationCenter.getInstance().getApplication();
        }
        // Reached when AllocationCenter holds no application either.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringParam(Context context, String key, String def) {
        SharedPreferences sp = getSp(context);
        if (sp == null) {
            return def;
        }
        return sp.getString(key, def);
    }

    public static void setStringParam(Context context, String key, String value) {
        SharedPreferences sp = getSp(context);
        if (sp != null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a failed write is not reported here.
            sp.edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolParam(Context context, String key, boolean def) {
        SharedPreferences sp = getSp(context);
        if (sp == null) {
            return def;
        }
        return sp.getBoolean(key, def);
    }

    public static void setBoolParam(Context context, String key, boolean value) {
        SharedPreferences sp = getSp(context);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }
}
