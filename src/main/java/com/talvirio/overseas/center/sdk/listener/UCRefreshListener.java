/*
 * The unbind dialogs call it after a successful unbind, just before closing.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 用户中心信息变化后刷新界面
 */
public interface UCRefreshListener {

    void onRefreshUI();
}
