/*
 * Password-change requests that answer through HttpListener. Of the sends, only onSendEmailCode
 * takes an argument, an account. Each change call takes a new password and a received code; the
 * two e-mail variants put the code first.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

/**
 * 改密界面 model 接口
 **/
public interface IChangePwdModelListener {

    void onSendUserPhoneCode(HttpListener httpListener);

    void onUpdatePwd(String newPassword, String vcode, HttpListener httpListener);

    void onSendUserEmailCode(HttpListener httpListener);

    void onEmailUpdatePwd(String emailCode, String newPassword, HttpListener httpListener);

    void onSendMobileCode(HttpListener httpListener);

    void onSendEmailCode(String account, HttpListener httpListener);

    void onChangePwd(String password, String vcode, HttpListener httpListener);

    void onChangeEmailPwd(String emailCode, String newPassword, HttpListener httpListener);
}
