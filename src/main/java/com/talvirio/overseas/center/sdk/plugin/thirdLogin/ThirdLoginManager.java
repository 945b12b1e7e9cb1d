/*
 * Loads an optional third-party login plugin by the class name PluginFactory reports, then
 * forwards init, lifecycle, login, activity-result and share calls to it through reflection.
 * getInstance lazily creates one shared manager, whose constructor tries to instantiate the
 * plugin. If the name is empty or creation throws, the plugin reference stays null and every
 * forwarding method does nothing. Each forwarding method calls a plugin method by name with its
 * arguments unchanged, and any exception is caught and logged instead of being rethrown.
 */
package com.talvirio.overseas.center.sdk.plugin.thirdLogin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talvirio.common.Logger;
import com.talvirio.common.ReflectUtils;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.plugin.thirdPay.ThirdPayManager;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;

import java.io.File;
import java.util.Map;

public class ThirdLoginManager {

    /**
     * Plugin instance used by every forwarding method. It is null when no class is configured or
     * loading failed, which turns each call into a no-op.
     */
    private Object thirdLogin = null;


    public ThirdLoginManager() {
        try {
            String thirdloginClassName = PluginFactory.getInstance().getThirdLoginClassName();
            Logger.log(1, "第三方登录类名：" + thirdloginClassName);
            if (StringUtils.isEmpty(thirdloginClassName)) {
                Logger.log(4, "第三方登录插件配置错误，thirdloginClassName 为 null");
            } else {
                // The class is instantiated reflectively with no constructor arguments. Any
                // exception is caught below and leaves thirdLogin null.
                thirdLogin = ReflectUtils.reflect(thirdloginClassName).newInstance().get();
            }
        } catch (Exception e) {
            thirdLogin = null;
            Logger.log(4, "第三方登录插件配置错误，" + e.toString());
        }
    }

    private static ThirdLoginManager mThirdLoginManager;

    /**
     * Double-checked creation: the outer test avoids locking once the manager exists, and the
     * inner test stops two threads that both saw null from building two managers.
     */
    public static ThirdLoginManager getInstance() {
        if (mThirdLoginManager == null) {
            synchronized (ThirdPayManager.class) {
                if (mThirdLoginManager == null) {
                    mThirdLoginManager = new ThirdLoginManager();
                }
            }
        }
        return mThirdLoginManager;
    }


    public void init(Application mApplication, Map<String, String> map) {
        try {
            if (thirdLogin != null) {
                // With a null map, the plugin's init is not called at all.
                if (map != null)
                    ReflectUtils.reflect(thirdLogin).method("init", mApplication, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(4, e.toString());
        }
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        try {
            if (thirdLogin != null)
                ReflectUtils.reflect(thirdLogin).method("init", activity);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }

    /**
     * oncreate
     */
    public void onCreate(Activity activity) {
        try {
            if (thirdLogin!= null)
                ReflectUtils.reflect(thirdLogin).method("onCreate", activity);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }

    /**
     * 通过反射调用插件的 onLogin
     */
    public void onLogin(boolean islogin) {
        try {
            if (thirdLogin != null)
                ReflectUtils.reflect(thirdLogin).method("onLogin", islogin);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }

    }

    /**
     * 将 onActivityResult 转发给插件
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (thirdLogin != null)
                ReflectUtils.reflect(thirdLogin).method("onActivityResult", requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }

    }

    /**
     * This forwards to the plugin method named "onshareTextTwitter", not "shareTextTwitter". The
     * names must match on both sides, or the call fails and the failure is only logged.
     */
    public void shareTextTwitter(String ShareText, String Title) {
        try {
            if (thirdLogin != null)
                ReflectUtils.reflect(thirdLogin).method("onshareTextTwitter", ShareText, Title);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }

    }


    /**
     * 推特打开分享图片
     */
    public void shareImageTwitter(String ShareText, File imgFile) {
        try {
            if (thirdLogin != null)
                ReflectUtils.reflect(thirdLogin).method("shareImage", ShareText, imgFile);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }

    }


    /**
     * 打开分享文字
     */
    public void shareText(String ShareText, String Message) {
        try {
            if (thirdLogin != null)
                ReflectUtils.reflect(thirdLogin).method("shareText", ShareText, Message);
        } catch (Exception e) {
            Logger.log(4, e.toString());
        }
    }

}
