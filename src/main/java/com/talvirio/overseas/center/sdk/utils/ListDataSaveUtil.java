/*
 * Stores a list of ReplenishmentBean as one JSON string under a caller-chosen tag in a private
 * SharedPreferences file, and reads it back. Both public methods are synchronized on the class.
 * Both reach the file through the Application held by AllocationCenter. Until that Application
 * exists, writes are dropped and reads return an empty list.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.bean.ReplenishmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 json 形式把补单列表存入 SharedPreferences
 */
public class ListDataSaveUtil {

    private static final String SP_NAME = "xianyu_list_data";

    /**
     * Returns null while AllocationCenter has no Application yet, so both callers check before
     * use.
     */
    private static SharedPreferences getSp() {
        Application application = AllocationCenter.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        return application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存列表
     */
    public static synchronized void putDataList(String tag, List<ReplenishmentBean> dataList) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        // A null list is stored as "[]", so a later read gives an empty list rather than finding
        // no entry.
        if (dataList == null) {
            dataList = new ArrayList<ReplenishmentBean>();
        }
        String json = new Gson().toJson(dataList);
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // new string, so an immediate getDataList sees it.
        sp.edit().putString(tag, json).apply();
    }

    /**
     * 读取列表，没有数据时返回空列表（可修改）
     */
    public static synchronized List<ReplenishmentBean> getDataList(String tag) {
        List<ReplenishmentBean> dataList = null;
        SharedPreferences sp = getSp();
        if (sp != null) {
            String json = sp.getString(tag, null);
            if (json != null) {
                try {
                    // A malformed stored value is logged and treated the same as a missing one.
                    dataList = new Gson().fromJson(json, new TypeToken<List<ReplenishmentBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (dataList == null) {
            dataList = new ArrayList<ReplenishmentBean>();
        }
        return dataList;
    }
}
