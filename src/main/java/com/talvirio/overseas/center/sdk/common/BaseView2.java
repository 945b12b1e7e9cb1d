package com.talvirio.overseas.center.sdk.common;

/**
 * MVP 中 View 的基础接口
 */
public interface BaseView2<T> {

    void setPresenter(T presenter);
}
