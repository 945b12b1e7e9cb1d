/*
 * Game-facing callback set through which the SDK reports login, logout, payment, account
 * cancellation, AIHelp message and Facebook share outcomes, most of them split into success,
 * failure and error variants.
 */
package com.talvirio.overseas.center.sdk.listener;

import com.talvirio.overseas.center.sdk.bean.PayFKBean;

public interface IXianYuTotalListener {
    //初始化登录回调
    void onLoginSuccess(String uid, String token);

    //初始化登录回调
    void onLoginFailure(String code, String msg);

    void onLoginException(String message);

    boolean isLogout();

    void onLogoutSuccess();

    void onPaySuccess(PayFKBean data);

    void onPayFailure();

    void onPayError();

    void onCancellationAccountSuccess();

    void onCancellationAccountFailure(String code, String msg);

    void onCancellationAccountError(String msg);

    /**
     * AIHelpCustomer calls this with the raw message string whenever DataCenter holds a non-null
     * adapter.
     */
    void onAIHelpMessageArrived(String msg);


    void onFacebookShareSuccess();

    void onFacebookShareError();

    void onFacebookShareFailure(String error);
}
