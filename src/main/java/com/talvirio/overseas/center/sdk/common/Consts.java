package com.talvirio.overseas.center.sdk.common;

/**
 * 常量
 */
public class Consts {

    /**
     * 缓存 google advertisingId 的 key
     */
    public static final String GOOGLE_ADVERTISINGID = "google_advertisingid";

    /**
     * 补单列表的 key
     */
    public static final String REPLENISHMENT = "xianyu_replenishment";

    /**
     * 自动登录标识，登录时置为 "1"
     */
    public static String FLAG_LOGIN = "0";
}
