/*
 * Builds form requests for binding a mobile number and posts each one through a new HttpUtils
 * instance, with results reported to the caller's HttpListener. The current pair is
 * onSendPhoneCode, which needs only the area code, number and language. It is followed by the
 * four-argument onBindMobile, which adds the received vcode plus the user id and token read from
 * DataCenter. None of the deprecated methods sends an area code, and only onAuthCode sends a
 * language, taken from SDKTools.getLanguage.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBindMobileModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号 model
 **/
public class BindMobileModel implements IBindMobileModelListener {
    @Override
    public void onSendPhoneCode(String areaCode, String mobile, HttpListener httpListener) {
        // The code request puts only the caller's arguments and the language into the form;
        // nothing here reads DataCenter.
        final String url = Api.mBaseUrl.SEND_PHONE_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("areaCode", areaCode);
        param.put("languageCode", SDKTools.getLanguageHead());

        new HttpUtils().post(url, param, httpListener);
    }

    /**
     * Overloads the deprecated three-argument onBindMobile; callers reach this version by passing
     * areaCode first and the vcode third.
     */
    @Override
    public void onBindMobile(String areaCode, String mobile, String vcode, HttpListener httpListener) {
        final String url = Api.mBaseUrl.ON_BIND_MOBILE;
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("areaCode", areaCode);
        param.put("languageCode", SDKTools.getLanguageHead());
        param.put("vcode", vcode);
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());

        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onAuthCode(String areaCode, String mobile, HttpListener httpListener) {
        final String url = Api.mBaseUrl.SEND_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("languageCode", SDKTools.getLanguage());

        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onBindMobile(String mobile, String vcode, HttpListener httpListener) {
        // This overload and onBindNewMobile send the same four fields, vcode, mobile, token and
        // userId, and differ only in endpoint.
        final String url = Api.mBaseUrl.BIND_MOBILE;
        Map<String, String> param = new HashMap<>();
        param.put("vcode", vcode);
        param.put("mobile", mobile);
        param.put("token", DataCenter.getInstance().getToken());
        param.put("userId", DataCenter.getInstance().getXyid());

        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onBindNewMobile(String mobile, String vcode, HttpListener httpListener) {
        final String url = Api.mBaseUrl.NEW_VERIFY_MOBILE;
        Map<String, String> param = new HashMap<>();
        param.put("vcode", vcode);
        param.put("mobile", mobile);
        param.put("token", DataCenter.getInstance().getToken());
        param.put("userId", DataCenter.getInstance().getXyid());
        new HttpUtils().post(url, param, httpListener);
    }
}
