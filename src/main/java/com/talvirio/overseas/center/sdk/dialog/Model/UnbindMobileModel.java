/*
 * Posts the requests for verifying a user's bound phone: first it requests a code for the
 * signed-in user, then it submits the code received. Both current methods identify the user only
 * by the token and userId read from DataCenter when called. They add a language from
 * SDKTools.getLanguageHead and post a form map through a new HttpUtils instance, leaving the
 * result to the caller's HttpListener. The deprecated pair posts to other endpoints.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IUnbindMobileModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 解绑验证
 **/
public class UnbindMobileModel implements IUnbindMobileModelListener {
    @Override
    public void onSendUserPhoneCode(HttpListener httpListener) {
        // Same endpoint and fields as ChangePwdModel.onSendUserPhoneCode; only the insertion order
        // differs, and a HashMap keeps no insertion order anyway.
        final String url = Api.mBaseUrl.ON_SEND_USER_PHONE_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("token", DataCenter.getInstance().getToken());
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("languageCode", SDKTools.getLanguageHead());

        new HttpUtils().post(url, param, httpListener);
    }

    @Override
    public void onVerifyBindPhone(String vcode, HttpListener httpListener) {
        final String url = Api.mBaseUrl.ON_VERIFY_BIND_PHONE;
        Map<String, String> param = new HashMap<>();
        param.put("vcode", vcode);
        param.put("token", DataCenter.getInstance().getToken());
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("languageCode", SDKTools.getLanguageHead());
        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onSendCode(HttpListener httpListener) {
        final String url = Api.mBaseUrl.BIND_VCODE;
        Map<String, String> param = new HashMap<>();
        param.put("token", DataCenter.getInstance().getToken());
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("languageCode", SDKTools.getLanguage());
        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onVerifyCode(String vcode, HttpListener httpListener) {
        // Unlike the current onVerifyBindPhone, this older check sends no languageCode.
        final String url = Api.mBaseUrl.BIND_VCODE_VERIFY;
        Map<String, String> param = new HashMap<>();
        param.put("vcode", vcode);
        param.put("token", DataCenter.getInstance().getToken());
        param.put("userId", DataCenter.getInstance().getXyid());
        new HttpUtils().post(url, param, httpListener);
    }
}
