/*
 * XianyuLoginMainDialog calls these on show, and on dismissing while shown.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 登录界面显示、关闭回调（游戏实现）
 */
public interface ILoginUIShowDismissListener {

    void onLoginUIShow();

    void onLoginUIDismiss();
}
