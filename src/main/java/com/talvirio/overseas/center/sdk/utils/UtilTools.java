/*
 * Holds static helpers shared across the SDK: an MD5 request signature keyed with DataCenter's app
 * key, device identifiers, and a registry of open SDK activities. closeAllActivity finishes every
 * registered activity at once. Account data goes through SPUtils with a null Context. Each
 * account's token and xyid are stored under a prefix plus the account name. All accounts share one
 * JSON array, most recent first, which saveUserTokenAndXyid reorders and
 * removeAccountFromAccountList trims.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 工具类：请求签名、设备信息、SDK 页面管理、按账号保存的 token/xyid 和已登录账号列表
 */
public class UtilTools {

    private static final String KEY_ACCOUNT_LIST = "xianyu_account_list";
    /**
     * Joined with the account name, e.g. account "tom123" keeps its token under
     * xianyu_token_tom123.
     */
    private static final String KEY_TOKEN = "xianyu_token_";
    private static final String KEY_XYID = "xianyu_xyid_";

    /**
     * 打开中的 SDK 页面，由页面自己在 onCreate/onDestroy 中登记、注销
     */
    private static final List<Activity> activityList = new ArrayList<Activity>();

    /**
     * 请求签名：除 sign 外所有参数（null 记作空串）按 key 排序，拼成 k1=v1&k2=v2...，再加上
     * "&key=" + appKey，取 UTF-8 字节的 MD5（32 位小写十六进制）
     */
    public static String getParamsSign(Map<String, String> params) {
        // Null keys are dropped along with sign itself, so a map that already carries a sign value
        // can be signed again.
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && !"sign".equals(entry.getKey())) {
                keys.add(entry.getKey());
            }
        }
        // Natural String order is case-sensitive: "Zone" sorts before "amount" because uppercase
        // letters come first.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // A null value goes over the wire as an empty field, so it is signed as one.
            String value = params.get(key);
            builder.append(key).append('=').append(value == null ? "" : value);
        }
        // Example: {b=2, a=1, sign=x} with app key K signs "a=1&b=2&key=K"; an empty map signs
        // "&key=K".
        builder.append("&key=").append(DataCenter.getInstance().getAppKey());
        return md5(builder.toString());
    }

    private static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps the signed byte to 0..255 and %02x pads it, so every byte gives
                // two hex digits and the result has 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.e("md5 : " + e.toString());
            return "";
        }
    }

    /**
     * 应用版本名
     */
    public static String getVersionName(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * ANDROID_ID
     */
    public static String getUDID(Application application) {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * IMEI，没有 READ_PHONE_STATE 权限或取不到时返回 ""
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Application application) {
        // The permission is checked first because getDeviceId throws SecurityException without it;
        // the catch still returns "" where the call fails for other reasons.
        if (application.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 外部存储是否可用
     */
    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SDK 页面在 onCreate 中登记
     */
    public static void addActivity(Activity activity) {
        synchronized (activityList) {
            // Null and duplicate registrations are ignored, so each activity appears at most once.
            if (activity != null && !activityList.contains(activity)) {
                activityList.add(activity);
            }
        }
    }

    /**
     * SDK 页面在 onDestroy 中注销
     */
    public static void removeActivity(Activity activity) {
        synchronized (activityList) {
            activityList.remove(activity);
        }
    }

    /**
     * 关闭所有已登记的 SDK 页面
     */
    public static void closeAllActivity() {
        List<Activity> list;
        synchronized (activityList) {
            // The copy is taken and the list cleared under the lock, and pages are finished
            // outside it, so removeActivity from each page's onDestroy cannot alter the list being
            // iterated.
            list = new ArrayList<Activity>(activityList);
            activityList.clear();
        }
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static String getTokenByAccount(String account) {
        return SPUtils.getStringParam(null, KEY_TOKEN + account, "");
    }

    public static String getXyidByAccount(String account) {
        return SPUtils.getStringParam(null, KEY_XYID + account, "");
    }

    /**
     * 保存账号的 token 和 xyid，并把账号放到已登录账号列表最前面；token 或 xyid 为空时清除它
     */
    public static void saveUserTokenAndXyid(String account, String token, String xyid) {
        if (StringUtils.isEmpty(account)) {
            return;
        }
        // A null value is stored as "", which is also what the getters return for an account never
        // saved.
        SPUtils.setStringParam(null, KEY_TOKEN + account, token == null ? "" : token);
        SPUtils.setStringParam(null, KEY_XYID + account, xyid == null ? "" : xyid);
        List<String> accountList = getAccountList();
        // Removing before inserting at 0 moves an existing account to the front instead of
        // duplicating it, e.g. [b, a] saving a gives [a, b].
        accountList.remove(account);
        accountList.add(0, account);
        saveAccountList(accountList);
    }

    /**
     * 清除账号的 token 和 xyid
     */
    public static void removeUserTokenAndXyid(String account) {
        // Clears only the credentials; the account stays in the list until
        // removeAccountFromAccountList is called.
        SPUtils.setStringParam(null, KEY_TOKEN + account, "");
        SPUtils.setStringParam(null, KEY_XYID + account, "");
    }

    /**
     * 从已登录账号列表中移除账号
     */
    public static void removeAccountFromAccountList(String account) {
        List<String> accountList = getAccountList();
        // Writes back only when the account was actually present.
        if (accountList.remove(account)) {
            saveAccountList(accountList);
        }
    }

    /**
     * 已登录账号列表，最近登录的在前；没有时返回空列表
     */
    public static List<String> getAccountList() {
        List<String> accountList = null;
        String json = SPUtils.getStringParam(null, KEY_ACCOUNT_LIST, "");
        if (!StringUtils.isEmpty(json)) {
            try {
                // An empty or malformed stored value gives a fresh list; changes to the returned
                // list persist only through saveAccountList.
                accountList = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (accountList == null) {
            accountList = new ArrayList<String>();
        }
        return accountList;
    }

    private static void saveAccountList(List<String> accountList) {
        SPUtils.setStringParam(null, KEY_ACCOUNT_LIST, new Gson().toJson(accountList));
    }
}
