/*
 * Sends the requests behind changing a logged-in user's password, using a code sent either to the
 * bound phone or to the bound email. Each method builds a form map, fills userId and token from
 * the DataCenter singleton at call time, and posts it through a new HttpUtils instance whose
 * result reaches the caller's HttpListener. Each path starts with a send-code call that takes no
 * user input. It then makes an update call carrying the new password and the received code. The
 * deprecated methods post to other endpoints and, where they send a language, use
 * SDKTools.getLanguage.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IChangePwdModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 改密界面 model
 **/
public class ChangePwdModel implements IChangePwdModelListener {

    //修改密码 通过手机 发送验证码
    @Override
    public void onSendUserPhoneCode(HttpListener httpListener) {
        // No phone number is sent; the request identifies only the user, by userId and token.
        final String url = Api.mBaseUrl.ON_SEND_USER_PHONE_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());
        param.put("languageCode", SDKTools.getLanguageHead());

        new HttpUtils().post(url, param, httpListener);
    }

    //修改密码（通过手机）
    @Override
    public void onUpdatePwd(String newPassword, String vcode, HttpListener httpListener) {
        // Second step of the phone path after onSendUserPhoneCode; the new password is posted
        // exactly as given, with no check or encoding in this method.
        final String url = Api.mBaseUrl.ON_UPDATA_PWD;
        Map<String, String> param = new HashMap<>();
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());
        param.put("languageCode", SDKTools.getLanguageHead());
        param.put("newPassword", newPassword);
        param.put("vcode", vcode);

        new HttpUtils().post(url, param, httpListener);
    }

    @Override
    public void onSendUserEmailCode(HttpListener httpListener) {
        // Email counterpart of onSendUserPhoneCode: the same three fields go to a different
        // endpoint, so again the caller supplies no address.
        final String url = Api.mBaseUrl.ON_SEND_USER_EMAIL_CODE;
        Map<String, String> param = new HashMap<>();
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());
        param.put("languageCode", SDKTools.getLanguageHead());

        new HttpUtils().post(url, param, httpListener);
    }


    //修改密码（通过邮箱）
    @Override
    public void onEmailUpdatePwd(String emailCode, String newPassword, HttpListener httpListener) {
        // Unlike the phone path, this form has no languageCode entry. The arguments come as
        // emailCode then newPassword, the reverse of onUpdatePwd's order.
        final String url = Api.mBaseUrl.ON_EMAIL_UPDATA_PWD;
        Map<String, String> param = new HashMap<>();
        param.put("newPassword", newPassword);
        param.put("emailCode", emailCode);
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());

        new HttpUtils().post(url, param, httpListener);
    }

    //废弃的
    @Deprecated
    @Override
    public void onSendMobileCode(HttpListener httpListener) {
        final String url = Api.mBaseUrl.BIND_VCODE;
        Map<String, String> param = new HashMap<>();
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());
        param.put("languageCode", SDKTools.getLanguage());

        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onSendEmailCode(String account, HttpListener httpListener) {
        // Sends account and token but no userId, unlike the other methods here.
        final String url = Api.mBaseUrl.BIND_USER_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("account", account);
        param.put("token", DataCenter.getInstance().getToken());
        param.put("languageCode", SDKTools.getLanguage());
        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onChangePwd(String password, String vcode, HttpListener httpListener) {
        final String url = Api.mBaseUrl.CHANGE_PWD;
        Map<String, String> param = new HashMap<>();
        // This deprecated phone variant names the field "password" rather than "newPassword" and
        // sends no language.
        param.put("password", password);
        param.put("vcode", vcode);
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());

        new HttpUtils().post(url, param, httpListener);
    }

    @Deprecated
    @Override
    public void onChangeEmailPwd(String emailCode, String newPassword, HttpListener httpListener) {
        final String url = Api.mBaseUrl.CHONGE_PWD_EMAIL;
        Map<String, String> param = new HashMap<>();
        param.put("newPassword", newPassword);
        param.put("emailCode", emailCode);
        param.put("userId", DataCenter.getInstance().getXyid());
        param.put("token", DataCenter.getInstance().getToken());

        new HttpUtils().post(url, param, httpListener);
    }
}
