/*
 * Loads an optional third-party payment plugin by the class name PluginFactory reports, then
 * forwards initialization, activity changes, purchases and Activity lifecycle events to it through
 * reflection. The private constructor runs once through getInstance and stores the plugin in a
 * static field. When the name is empty or instantiation throws, that field stays null and every
 * forwarding method does nothing. Each forwarding method calls the plugin method of the same name
 * with its arguments unchanged, and logs any exception instead of rethrowing it.
 */
package com.talvirio.overseas.center.sdk.plugin.thirdPay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.talvirio.common.Logger;
import com.talvirio.common.ReflectUtils;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;

public class ThirdPayManager {

    private static ThirdPayManager mThirdPayManager;
    /**
     * Static and written only by the constructor; every instance method reads it.
     */
    private static Object thirdPay = null;

    private ThirdPayManager() {
        // This lookup sits outside the try, so an exception from PluginFactory escapes the
        // constructor and getInstance, unlike a failed instantiation.
        String thirdPayClassName = PluginFactory.getInstance().getThirdPayClassName();
        Logger.log(1, "第三方支付类名：" + thirdPayClassName);
        if (StringUtils.isEmpty(thirdPayClassName)) {
            Logger.log(4, "第三方支付插件配置错误，thirdPayClassName为空");
        } else {
            try {
                thirdPay = ReflectUtils.reflect(thirdPayClassName).newInstance().get();
            } catch (Exception e) {
                thirdPay = null;
                Logger.log(4, "第三方支付插件配置错误，" + e.toString());
            }
        }
    }

    public static ThirdPayManager getInstance() {
        if (mThirdPayManager == null) {
            // The inner null test stops two threads that passed the outer test together from
            // building two managers.
            synchronized (ThirdPayManager.class) {
                if (mThirdPayManager == null) {
                   mThirdPayManager = new ThirdPayManager();
                }
            }
        }
        return mThirdPayManager;
    }

    public void init(Activity activity) {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("init", activity);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }

    /**
     * This overload hands the plugin an Application rather than an Activity, so the plugin needs
     * an init that accepts one.
     */
    public void init(Application mApplication) {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("init", mApplication);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }

    public void setActivity( Activity activity) {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("setActivity", activity);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }


    /**
     * Values pass through as strings with no checks, so a price like "0.99" reaches the plugin as
     * text. With no plugin loaded, the purchase is silently dropped and the caller gets no result.
     */
    public void pay(String goodId, String goodName, String payMoney) {

        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("pay", goodId, goodName, payMoney);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }


    }



    /**
     * savedInstanceState is forwarded as is, including null when the Activity starts fresh.
     */
    public void onCreate(Bundle savedInstanceState) {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("onCreate", savedInstanceState);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }


    public void onStart() {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("onStart");
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }


    public void onResume() {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("onResume");
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }


    public void onRestart() {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("onRestart");
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }


    public void onPause() {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("onPause");
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }


    public void onNewIntent(Intent intent) {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("onNewIntent", intent);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }


    public void onStop() {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("onStop");
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }


    public void onDestroy() {

        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("onDestroy");
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }

    /**
     * The request and result codes and the Intent, which may be null, are handed to the plugin
     * unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (thirdPay != null)
                ReflectUtils.reflect(thirdPay).method("onActivityResult", requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }
}
