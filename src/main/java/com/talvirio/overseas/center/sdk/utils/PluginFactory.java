/*
 * Loads two UTF-8 properties files from assets into string maps once, and serves them from a
 * process-wide singleton. getSDKParams must run once with a Context before the other getters see
 * data. Until then getSDKConfig and getSDKParamsMap return empty maps, and the key getters return
 * null. A missing or unreadable file is logged and leaves its map empty. The XianYuParams built
 * over the params map is cached, so later calls ignore their Context.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.content.Context;

import com.talvirio.common.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 中的配置：xianyu_params.properties（开发者参数、区域类型、插件类名）和
 * xianyu_config.properties（平台配置，如 XianYu_Domain）。第一次 getSDKParams 时读取并缓存，
 * 其它 getter 只读缓存，不抛异常。
 */
public class PluginFactory {

    private static final String PARAMS_FILE = "xianyu_params.properties";
    private static final String CONFIG_FILE = "xianyu_config.properties";

    private static PluginFactory mPluginFactory;

    private XianYuParams mXianYuParams;
    private Map<String, String> paramsMap = new HashMap<String, String>();
    private Map<String, String> configMap = new HashMap<String, String>();

    private PluginFactory() {
    }

    /**
     * Creates the instance on first use; the synchronized re-check keeps two first callers from
     * each building one.
     */
    public static PluginFactory getInstance() {
        if (mPluginFactory == null) {
            synchronized (PluginFactory.class) {
                if (mPluginFactory == null) {
                    mPluginFactory = new PluginFactory();
                }
            }
        }
        return mPluginFactory;
    }

    /**
     * 开发者参数，第一次调用时从 assets 读取
     */
    public synchronized XianYuParams getSDKParams(Context context) {
        // Both files are read together on the first call only; a failed read still sets
        // mXianYuParams, so the empty result stays for the life of the process.
        if (mXianYuParams == null) {
            paramsMap = loadProperties(context, PARAMS_FILE);
            configMap = loadProperties(context, CONFIG_FILE);
            mXianYuParams = new XianYuParams(paramsMap);
        }
        return mXianYuParams;
    }

    /**
     * sdk 平台配置的 key/value
     */
    public Map<String, String> getSDKConfig() {
        return configMap;
    }

    /**
     * 开发者参数的原始 map，交给第三方登录插件
     */
    public Map<String, String> getSDKParamsMap() {
        return paramsMap;
    }

    /**
     * 区域类型：default、japan、europe_america、kong_macao_taiwan
     */
    public String getAreaType() {
        return paramsMap.get("AREA_TYPE");
    }

    /**
     * 第三方登录插件类名，空表示没有插件
     */
    public String getThirdLoginClassName() {
        return paramsMap.get("THIRD_LOGIN_CLASS");
    }

    /**
     * 第三方支付插件类名，空表示没有插件
     */
    public String getThirdPayClassName() {
        return paramsMap.get("THIRD_PAY_CLASS");
    }

    private Map<String, String> loadProperties(Context context, String fileName) {
        Map<String, String> map = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                // Values are trimmed, so trailing spaces in the file never reach callers; keys are
                // kept exactly as written.
                map.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            Logger.log(4, "读取配置 " + fileName + " 失败 : " + e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
