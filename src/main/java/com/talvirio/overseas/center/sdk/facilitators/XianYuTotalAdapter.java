/*
 * Gives no-op defaults for every IXianYuTotalListener callback covering login, logout, account
 * cancellation, payment, Facebook sharing and help-desk messages, so a subclass overrides just the
 * outcomes it handles and the rest are ignored.
 */
package com.talvirio.overseas.center.sdk.facilitators;

import com.talvirio.overseas.center.sdk.bean.PayFKBean;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;

public class XianYuTotalAdapter implements IXianYuTotalListener {

    @Override
    public void onLoginSuccess(String uid, String token) {

    }

    @Override
    public void onLoginFailure(String code, String err) {

    }

    @Override
    public void onLoginException(String message) {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onCancellationAccountSuccess() {

    }

    @Override
    public void onCancellationAccountFailure(String code, String error) {

    }

    @Override
    public void onCancellationAccountError(String error) {

    }

    @Override
    public void onPaySuccess(PayFKBean bean) {

    }

    @Override
    public void onPayFailure() {

    }

    @Override
    public void onPayError() {

    }

    @Override
    public void onFacebookShareSuccess() {

    }

    @Override
    public void onFacebookShareFailure(String error) {

    }

    @Override
    public void onFacebookShareError() {

    }

    @Override
    public void onAIHelpMessageArrived(String msg) {

    }

    /**
     * Returns false unless overridden; it is the only member here whose default produces a value
     * rather than doing nothing.
     */
    @Override
    public boolean isLogout(){
        return false;
    }
}
