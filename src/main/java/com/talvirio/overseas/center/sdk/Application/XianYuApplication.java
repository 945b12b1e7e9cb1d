/*
 * Deprecated Application hook whose attachBaseContext and onCreate each only write a debug log
 * line and perform no other setup.
 */
package com.talvirio.overseas.center.sdk.Application;

import android.content.Context;

import com.talvirio.common.Logger;

/**
 * 用于Application 初始化
 */
@Deprecated
public class XianYuApplication {
    protected void attachBaseContext(Context base){
        Logger.d("--XianYuApplication------attachBaseContext------");
    }
    public void onCreate(){
        Logger.d("--XianYuApplication------attachBaseContext------");
    }

}
