/*
 * Sends the requests for recovering a password. No method here reads DataCenter; the account name
 * the caller passes identifies the user instead. Each method fills a form map and posts it through
 * a new HttpUtils instance, and the caller's HttpListener receives the outcome. For either
 * channel, the calls first check that the phone or email belongs to the account, then request a
 * code. Finally they submit the account, the contact and the code together. The deprecated methods
 * use other endpoints and SDKTools.getLanguage.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.dialog.ModelListener.IRecoveredPwdModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码 界面model
 **/
public class RecoveredPwdModel implements IRecoveredPwdModelListener {

    //验证手机与账号的关联性
    @Override
    public void onAccountVerifyPhone(String account, String mobile, String areaCode, HttpListener httpListener) {
        // Arguments run account, mobile, areaCode here, while onSendPhoneCode and onForgetPhone
        // take areaCode before mobile; each call site has to follow its own signature.
        final String url = Api.mBaseUrl.ACCOUNT_VERIFY_PHONE;
        Map<String, String> param = new HashMap<>();
        param.put("account", account);
        param.put("mobile", mobile);
        param.put("areaCode", areaCode);
        param.put("languageCode", SDKTools.getLanguageHead());
        new HttpUtils().post(url, param, httpListener);
    }

    //验证邮箱与账号的关联性
    @Override
    public void onAccountVerifyEmail(String account, String email, HttpListener httpListener) {
        // The email check sends no languageCode, unlike its phone counterpart.
        final String url = Api.mBaseUrl.ACCOUNT_VERIFY_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("account", account);
        param.put("email", email);
        new HttpUtils().post(url, param, httpListener);
    }


    //发送验证码  通过手机
    @Override
    public void onSendPhoneCode(String areaCode, String mobile, HttpListener httpListener) {
        // Same endpoint and same three fields as BindMobileModel.onSendPhoneCode.
        final String url = Api.mBaseUrl.SEND_PHONE_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("areaCode", areaCode);
        param.put("languageCode", SDKTools.getLanguageHead());
        new HttpUtils().post(url, param, httpListener);
    }

    //通过手机找回密码
    @Override
    public void onForgetPhone(String account, String areaCode, String mobile, String vcode, HttpListener httpListener) {
        // Final step of the phone path: re-sends the account, area code and number used in the
        // earlier steps, together with the received vcode.
        final String url = Api.mBaseUrl.ON_FORGET_PHONE;
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("areaCode", areaCode);
        param.put("account", account);
        param.put("vcode", vcode);
        param.put("languageCode", SDKTools.getLanguageHead());
        new HttpUtils().post(url, param, httpListener);
    }

    //发送邮箱验证码  通过邮箱
    @Override
    public void onSendEmail(String email, HttpListener httpListener) {
        // Same endpoint and fields as BindEmailModel.onSendEmailAuthCode.
        final String url = Api.mBaseUrl.ON_SEND_EMAIL_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("email", email);
        param.put("languageCode", SDKTools.getLanguageHead());
        new HttpUtils().post(url, param, httpListener);
    }

    //通过邮箱找回密码
    @Override
    public void onForgetEmail(String account, String email, String emailCode, HttpListener httpListener) {
        // Final step of the email path: re-sends the account and email from the verification step,
        // together with the received emailCode.
        final String url = Api.mBaseUrl.ON_FORGET_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("account", account);
        param.put("email", email);
        param.put("emailCode", emailCode);
        param.put("languageCode", SDKTools.getLanguageHead());
        new HttpUtils().post(url, param, httpListener);
    }

    //废弃的
    @Deprecated
    @Override
    public void onPhoneVcode(String mobile, HttpListener httpListener) {
        final String url = Api.mBaseUrl.SEND_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("languageCode", SDKTools.getLanguage());
        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onEmailVcode(String email, HttpListener httpListener) {
        final String url = Api.mBaseUrl.SEND_EMAIL_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("email", email);
        param.put("languageCode", SDKTools.getLanguage());
        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onPhonePwdVcodeVerify(String account, String mobile, String vcode, HttpListener httpListener) {
        // Unlike the current onForgetPhone, this older check sends no areaCode.
        final String url = Api.mBaseUrl.PWD_VCODE_VERIFY_PHONE;
        Map<String, String> param = new HashMap<>();
        param.put("account", account);
        param.put("mobile", mobile);
        param.put("vcode", vcode);
        param.put("languageCode", SDKTools.getLanguage());
        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onFgtPwdEmail(String account, String email, String display, HttpListener httpListener) {
        // The parameter named display is the value placed in the emailCode field.
        final String url = Api.mBaseUrl.PWD_VCODE_VERIFY_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("account", account);
        param.put("email", email);
        param.put("emailCode", display);
        param.put("languageCode", SDKTools.getLanguage());
        new HttpUtils().post(url, param, httpListener);
    }
}
