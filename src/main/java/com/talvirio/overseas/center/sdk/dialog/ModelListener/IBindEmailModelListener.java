/*
 * Requests for binding an e-mail address, each answering through the passed HttpListener. Two take
 * only an address, and two take the address with a code.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

/**
 * 绑定邮箱 model 接口
 **/
public interface IBindEmailModelListener {

    void onSendEmailAuthCode(String email, HttpListener httpListener);

    void onBindEmailAuth(String email, String emailCode, HttpListener httpListener);

    void onSendEmailCode(String email, HttpListener httpListener);

    void onBindEmail(String email, String emailCode, HttpListener httpListener);
}
