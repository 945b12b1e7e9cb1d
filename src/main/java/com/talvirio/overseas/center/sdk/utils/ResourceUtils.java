/*
 * Looks up resource ids by name at run time, searching the package of the given Context. Every
 * lookup falls back to AllocationCenter's Application when the Context is null.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.content.Context;

import com.talvirio.overseas.center.sdk.AllocationCenter;

/**
 * 按名称查找资源 id。context 为 null 时使用 AllocationCenter 的 Application。
 */
public class ResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        if (context == null) {
            context = AllocationCenter.getInstance().getApplication();
        }
        // getIdentifier returns 0 when no resource of that name and type exists; the id getters
        // pass that 0 back, and getStringByName turns it into "".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * 按名称取字符串，找不到时返回 ""
     */
    public static String getStringByName(Context context, String name) {
        if (context == null) {
            context = AllocationCenter.getInstance().getApplication();
        }
        int id = getStringId(context, name);
        if (id == 0) {
            return "";
        }
        return context.getResources().getString(id);
    }
}
