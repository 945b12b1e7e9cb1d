package com.talvirio.overseas.center.sdk.listener;

/**
 * 用户中心（或第三方）登录结果
 */
public abstract class LoginUCListener {

    /**
     * @param type        登录方式，XianyuType.UCLoginMode 的值
     * @param loginInfo   登录信息 json（extension）
     * @param isAutoLogin 是否自动登录
     */
    public abstract void onSuccess(int type, String loginInfo, boolean isAutoLogin);

    public abstract void onCancel();

    public abstract void onFailure();
}
