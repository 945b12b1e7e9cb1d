/*
 * Only failure is reported; there is no success callback.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 角色信息上报：缺少信息时回调失败
 */
public interface UploadPlayInfoListener {

    void onFailure(String msg);
}
