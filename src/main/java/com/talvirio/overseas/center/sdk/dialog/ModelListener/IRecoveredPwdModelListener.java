/*
 * Password-recovery requests answering through HttpListener. RecoveredPwdDialog uses them in three
 * steps: onAccountVerifyPhone or onAccountVerifyEmail checks the contact against the account,
 * onSendPhoneCode or onSendEmail sends a code, and onForgetPhone or onForgetEmail submits it. The
 * phone variants put their arguments in differing orders.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

/**
 * 找回密码 model 接口
 **/
public interface IRecoveredPwdModelListener {

    void onAccountVerifyPhone(String account, String mobile, String areaCode, HttpListener httpListener);

    void onAccountVerifyEmail(String account, String email, HttpListener httpListener);

    void onSendPhoneCode(String areaCode, String mobile, HttpListener httpListener);

    void onForgetPhone(String account, String areaCode, String mobile, String vcode, HttpListener httpListener);

    void onSendEmail(String email, HttpListener httpListener);

    void onForgetEmail(String account, String email, String emailCode, HttpListener httpListener);

    void onPhoneVcode(String mobile, HttpListener httpListener);

    void onEmailVcode(String email, HttpListener httpListener);

    void onPhonePwdVcodeVerify(String account, String mobile, String vcode, HttpListener httpListener);

    void onFgtPwdEmail(String account, String email, String display, HttpListener httpListener);
}
