package com.talvirio.overseas.center.sdk.listener;

/**
 * 初始化结果：0 成功，-1 缺少 appId 或 appKey，1 初始化异常
 */
public interface InitializeListener {

    void initback(int code);
}
