/*
 * Stores the host Application, the developer parameters and the platform key/value config, and
 * runs SDK startup in two calls. onAppAttachBaseContext must come first: it saves the Application
 * and reads params and config from PluginFactory, and DataCenter.initData later reads those params
 * through getXianYuParams. onAppCreate then sets the API domain, fills DataCenter, and starts data
 * upload, Google Play and Google login. It either looks up an advertising id or starts the init
 * task with a cached one, then registers third-party logins and looks up the country on a
 * background thread.
 */
package com.talvirio.overseas.center.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.facilitators.AppLinkDataAdapter;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager;
import com.talvirio.overseas.center.sdk.task.AuthInitializeTask;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.utils.SDKTools;
import com.talvirio.overseas.center.sdk.utils.XianYuParams;

import java.util.List;
import java.util.Map;

public class AllocationCenter {

    private Application application;
    private XianYuParams developInfo;
    private Map<String, String> configMap;

    public static AllocationCenter getInstance() {
        return AllocationCenterInstance.INSTANCE;
    }


    /**
     * 初始化
     */
    public void onAppAttachBaseContext(Application appInstance, Context context) {
        // Returning here leaves application, developInfo and configMap null, so the getters below
        // return null until a later call succeeds.
        if (appInstance == null || context == null) {
            Logger.e("请确认是否按文档接入Application");
            return;
        }
        //         初始化全局Application
        application = appInstance;
        // A failure here is only printed. If getSDKParams throws, developInfo stays null and
        // configMap is not read, and DataCenter.initData later catches the exception from reading
        // the null params.
        try {
            //初始开发者params
            developInfo = PluginFactory.getInstance().getSDKParams(context);
            //获取sdk平台后台配置的key/value
            configMap = PluginFactory.getInstance().getSDKConfig();

            Logger.d("---developInfo--[" + developInfo.toString() + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 各个sdk初始化
     *
     * @param appInstance
     */
    public void onAppCreate(Application appInstance, AppLinkDataAdapter dataListener) {
        if (appInstance == null) {
            Logger.e("请确认是否按文档接入Application");
            return;
        }
        // Assigned again so getApplication works even when the attach step was skipped or
        // rejected.
        application = appInstance;
        //设置域名
        Api.XianYuDomain();
        // initData reads developInfo, so it needs onAppAttachBaseContext to have run first. It
        // must also come before onGoogleLoginInit below, which takes the client id that initData
        // loads.
        DataCenter.getInstance().initData();
        DataCenter.getInstance().setXianyuAppLinkDataListener(dataListener);
        //数据上报 初始化
        DataUploadCenter.getInstance().init(appInstance);
        //初始化google_play
        TotalManager.getInstance().onGooglePlayInit(application);
        TotalManager.getInstance().onGoogleLoginInit(appInstance, DataCenter.getInstance().getGoogle_clientid());
        String adid = "";
        try {
            adid = SPUtils.getStringParam(appInstance, Consts.GOOGLE_ADVERTISINGID, "");
            // With no cached id, only SDKTools.getGoogleID runs on this path and
            // AuthInitializeTask is not started here. With a cached id, it goes into DataCenter
            // before the task starts. Exceptions in this block are dropped.
            if (TextUtils.isEmpty(adid)) { //获取 advertisingId
                SDKTools.getGoogleID(appInstance);
            } else {
                DataCenter.getInstance().setAdvertisingId(adid);
                //调用总接口开始
                new AuthInitializeTask(appInstance).onStart();
            }
        } catch (Exception e) {
        }
        //各个三方登录注册
        ThirdLoginManager.getInstance().init(appInstance, PluginFactory.getInstance().getSDKParamsMap());
        // onISOCountry runs on its own thread, so onAppCreate returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDKTools.onISOCountry();
            }
        }).start();
        Logger.logKeyHash(appInstance);
    }

    /**
     * Logs the label, package name, version name and version code of each installed package, at
     * error level.
     */
    private void logInstalledPackages(Context context) {
        //context
        PackageManager mPackageManager = context.getPackageManager();
        List<PackageInfo> mInstalledPackages = mPackageManager.getInstalledPackages(0);
        for (int i = 0; i < mInstalledPackages.size(); i++) {
            PackageInfo packageInfo = mInstalledPackages.get(i);
            //名称
            String appName = packageInfo.applicationInfo.loadLabel(mPackageManager).toString();
            //包名
            String packageName = packageInfo.packageName;
            //版本名称
            String versionName = packageInfo.versionName;
            //版本号
            int versionCode = packageInfo.versionCode;
            //图标
            Drawable appIcon = packageInfo.applicationInfo.loadIcon(mPackageManager);
            Logger.e("-appName-  : " + appName);
            Logger.e("-packageName-  : " + packageName);
            Logger.e("-versionName-  : " + versionName);
            Logger.e("-versionCode-  : " + versionCode);
        }

    }

    public String getAuth() {
        return Api.mFuseUrl.AUTH;
    }

    /**
     * 获取sdk接入平台后台，配置的key/value
     *
     * @return
     */
    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public Application getApplication() {
        return application;
    }


    public XianYuParams getXianYuParams() {
        return developInfo;
    }


    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class, and class
     * initialization is thread-safe by the language rules.
     */
    public static class AllocationCenterInstance {
        private static final AllocationCenter INSTANCE = new AllocationCenter();
    }
}
