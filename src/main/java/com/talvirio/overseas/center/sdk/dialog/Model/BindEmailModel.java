/*
 * Builds form requests for the email-binding flow and posts each one through a new HttpUtils
 * instance. The caller's HttpListener receives the outcome. The current pair first requests a code
 * for an address, then binds by sending that address and the received code together with the user
 * id and token from the DataCenter singleton. The two deprecated methods post to other endpoints
 * and take the language from SDKTools.getLanguage instead of getLanguageHead.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBindEmailModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱 model
 **/
public class BindEmailModel implements IBindEmailModelListener {
    @Override
    public void onSendEmailAuthCode(String email, HttpListener httpListener) {
        // The code request carries only the address and language and never reads DataCenter, so it
        // sends no userId or token.
        final String url = Api.mBaseUrl.ON_SEND_EMAIL_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("email", email);
        param.put("languageCode", SDKTools.getLanguageHead());

        new HttpUtils().post(url, param, httpListener);
    }

    @Override
    public void onBindEmailAuth(String email, String emailCode, HttpListener httpListener) {
        final String url = Api.mBaseUrl.ON_BIND_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("emailCode", emailCode);
        param.put("email", email);
        // User id and token are read from DataCenter each time the method is called, so the values
        // sent are whatever the session holds at that moment.
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());
        param.put("languageCode", SDKTools.getLanguageHead());

        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onSendEmailCode(String email, HttpListener httpListener) {
        final String url = Api.mBaseUrl.SEND_EMAIL_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("email", email);
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());
        param.put("languageCode", SDKTools.getLanguage());

        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onBindEmail(String email, String emailCode, HttpListener httpListener) {
        final String url = Api.mBaseUrl.BIND_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("emailCode", emailCode);
        param.put("email", email);
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());
        param.put("languageCode", SDKTools.getLanguage());

        new HttpUtils().post(url, param, httpListener);
    }
}
