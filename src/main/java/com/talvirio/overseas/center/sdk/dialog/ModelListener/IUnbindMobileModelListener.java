/*
 * Phone unbinding requests through HttpListener: two sends that take no number, each paired with a
 * call that submits the received code.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

/**
 * 解绑手机 model 接口
 **/
public interface IUnbindMobileModelListener {

    void onSendUserPhoneCode(HttpListener httpListener);

    void onVerifyBindPhone(String vcode, HttpListener httpListener);

    void onSendCode(HttpListener httpListener);

    void onVerifyCode(String vcode, HttpListener httpListener);
}
