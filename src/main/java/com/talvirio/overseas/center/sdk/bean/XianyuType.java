/*
 * Groups enums for region, third-party login purpose, account task kind and login mode.
 * RegionType.obtain turns a string into a region, while UCTaskType and UCLoginMode carry fixed int
 * codes read through getValue.
 */
package com.talvirio.overseas.center.sdk.bean;

import android.text.TextUtils;

public class XianyuType {

    public enum RegionType {
        JAPAN("japan"),
        DEFAULT("default"),
        EUROPE_AMERICA("europe_america"),
        KONG_MACAO_TAIWAN("kong_macao_taiwan"),
        UNDEF("undef");

        private String mRegion;

        RegionType(String value) {
            mRegion = value;
        }

        /**
         * Matches exact strings with TextUtils.equals, which accepts null. Null, a case variant
         * such as "Japan", or even "undef" fall through every branch to UNDEF.
         */
        public static RegionType obtain(String region) {
            if (TextUtils.equals(region, "japan")) {
                return RegionType.JAPAN;
            } else if (TextUtils.equals(region, "default")) {
                return RegionType.DEFAULT;
            } else if (TextUtils.equals(region, "europe_america")) {
                return RegionType.EUROPE_AMERICA;
            } else if (TextUtils.equals(region, "kong_macao_taiwan")) {
                return RegionType.KONG_MACAO_TAIWAN;
            }

            return RegionType.UNDEF;
        }
    }

    public enum ThirdLoginType {
        LOGIN, // 直接登录
        BIND //换绑定
    }

    public enum UCTaskType {
        LOGIN(0),  // 登录
        TOKEN_LOGIN(1),  // token校验
        REGISTER(2);  //注册

        //定义私有变量
        private int value;

        //构造函数，枚举类型只能为私有
        UCTaskType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum UCLoginMode {
        XIANYU_LOGIN(0),
        GOOGLE_LOGIN(1),
        FACEBOOK_LOGIN(2),
        /**
         * Its code is 6, not its position 3, so getValue and ordinal differ here. Send getValue
         * wherever the numeric code is needed.
         */
        TWITTER_LOGIN(6);

        private int value;

        UCLoginMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
