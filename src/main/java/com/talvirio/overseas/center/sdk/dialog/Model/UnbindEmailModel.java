/*
 * Sends the two requests behind removing a bound email. The first asks for a code, identifying the
 * user only by the userId and token taken from DataCenter. The second posts the received code for
 * verification with the same session fields. Both go as form maps through a new HttpUtils
 * instance, with results on the caller's HttpListener. Of the deprecated pair, only the first
 * sends a language, taken from SDKTools.getLanguage.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IUnbindEmailModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 解邮箱绑
 **/
public class UnbindEmailModel implements IUnbindEmailModelListener {

    @Override
    public void onSendUserEmail(HttpListener httpListener) {
        // Same endpoint and fields as ChangePwdModel.onSendUserEmailCode, so both flows use one
        // code request.
        final String url = Api.mBaseUrl.ON_SEND_USER_EMAIL_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());
        param.put("languageCode", SDKTools.getLanguageHead());

        new HttpUtils().post(url, param, httpListener);
    }

    @Override
    public void onUnVerifyUserEmail(String emailCode, HttpListener httpListener) {
        final String url = Api.mBaseUrl.ON_VERIFY_USER_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("token", DataCenter.getInstance().getToken());
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("emailCode", emailCode);
        param.put("languageCode", SDKTools.getLanguageHead());

        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onSendBindCode(String account, HttpListener httpListener) {
        // Sends token and account but no userId, as ChangePwdModel.onSendEmailCode does against
        // the same endpoint.
        final String url = Api.mBaseUrl.BIND_USER_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("token", DataCenter.getInstance().getToken());
        param.put("account", account);
        param.put("languageCode", SDKTools.getLanguage());
        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onUnBindEamil(String email, String emailCode, HttpListener httpListener) {
        // The older unbind passes the email explicitly and sends no languageCode.
        final String url = Api.mBaseUrl.UN_BIND_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("token", DataCenter.getInstance().getToken());
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("email", email);
        param.put("emailCode", emailCode);
        new HttpUtils().post(url, param, httpListener);
    }
}
