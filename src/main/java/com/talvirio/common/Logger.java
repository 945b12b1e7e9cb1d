/*
 * Static wrappers over android.util.Log that write under one fixed tag, with a public mutable flag
 * deciding whether the debug-level calls print. Errors and test logs of level 4 or higher bypass
 * the flag, the latter as warnings. logKeyHash hashes each signing certificate of the app and
 * prints the result through d, so its output also needs the flag.
 */
package com.talvirio.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

/**
 * SDK 日志。d、i 和 1~3 级的 log 只在 IS_OPEN_DEBUG 为 true 时输出；e 和 4 级以上的
 * log 总是输出。
 */
public class Logger {

    private static final String TAG = "xianyu";

    /**
     * 调试开关，默认关闭
     */
    public static boolean IS_OPEN_DEBUG = false;

    public static void d(String msg) {
        if (IS_OPEN_DEBUG) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (IS_OPEN_DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 测试日志：level 1 为调试跟踪（http 内容、签名），level 4 为配置或插件错误
     */
    public static void log(int level, String msg) {
        if (level >= 4) {
            Log.w(TAG, String.valueOf(msg));
        } else if (IS_OPEN_DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * 打印签名证书的 key hash（SHA-1，Base64）
     */
    public static void logKeyHash(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Goes through d, so nothing is printed while IS_OPEN_DEBUG is false.
                d("KeyHash : " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any failure, such as the package lookup, is logged and swallowed.
            e("logKeyHash : " + e.toString());
        }
    }
}
