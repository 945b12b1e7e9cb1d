/*
 * E-mail unbinding requests through HttpListener: a send and verify pair that take no address, and
 * a send for an account paired with an unbind taking address and code.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

/**
 * 解邮箱绑 model 接口
 **/
public interface IUnbindEmailModelListener {

    void onSendUserEmail(HttpListener httpListener);

    void onUnVerifyUserEmail(String emailCode, HttpListener httpListener);

    void onSendBindCode(String account, HttpListener httpListener);

    void onUnBindEamil(String email, String emailCode, HttpListener httpListener);
}
