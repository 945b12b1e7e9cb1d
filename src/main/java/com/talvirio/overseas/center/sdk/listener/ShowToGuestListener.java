/*
 * Single no-argument callback; the implementer decides how the guest's details appear.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 游客登录成功后展示账号密码
 */
public interface ShowToGuestListener {

    void show();
}
