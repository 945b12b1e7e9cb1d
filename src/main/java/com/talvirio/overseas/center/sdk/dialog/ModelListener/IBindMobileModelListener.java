/*
 * Requests for binding a phone, answering through HttpListener. onBindMobile is overloaded: one
 * form takes an area code and one does not, and onBindNewMobile takes the same arguments as the
 * shorter form.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

/**
 * 绑定手机号 model 接口
 **/
public interface IBindMobileModelListener {

    void onSendPhoneCode(String areaCode, String mobile, HttpListener httpListener);

    void onBindMobile(String areaCode, String mobile, String vcode, HttpListener httpListener);

    void onAuthCode(String areaCode, String mobile, HttpListener httpListener);

    void onBindMobile(String mobile, String vcode, HttpListener httpListener);

    void onBindNewMobile(String mobile, String vcode, HttpListener httpListener);
}
