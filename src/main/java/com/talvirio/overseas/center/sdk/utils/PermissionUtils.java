/*
 * Passes the activity, permission names and request code unchanged to
 * ActivityCompat.requestPermissions.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * 权限申请，结果在 Activity.onRequestPermissionsResult 中按 requestCode 返回
 */
public class PermissionUtils {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
