/*
 * SplashDialog calls it after its timed close, even if the splash was already dismissed.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 闪屏结束回调（游戏实现）
 */
public interface SplashListener {

    void onSplashFinish();
}
