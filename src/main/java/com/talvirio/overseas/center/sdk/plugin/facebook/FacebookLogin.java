/*
 * Runs a Facebook login through a LoginButton that is never shown and asks for public_profile and
 * email, then hands the result to a ReadProfileListener. doLogin registers a callback on the
 * LoginManager singleton against the CallbackManager given at construction, then clicks the
 * button. The outcome arrives only once the host forwards activity results to that
 * CallbackManager. On success the user id and token go into an ExtUserBean and a JSON string for
 * the listener and a success report to DataUploadCenter; cancel and error are passed to the
 * listener and reported to DataUploadCenter as failures.
 */
package com.talvirio.overseas.center.sdk.plugin.facebook;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;

import org.json.JSONObject;

/**
 * Description：实际登录接口
 */
public class FacebookLogin {

    /**
     * Used only to start the login flow from code with the requested permissions; it is never
     * added to a layout.
     */
    private LoginButton loginButton;

    /**
     * Supplied by FacebookManager; it is null if that manager built this object before creating
     * its CallbackManager, in which case doCancel does nothing.
     */
    private CallbackManager mCallbackManager;
    private Activity mActivity;

    FacebookLogin(Activity activity, CallbackManager callbackManager) {
        mActivity = activity;
        mCallbackManager = callbackManager;

        loginButton = new LoginButton(mActivity);
        loginButton.setPermissions("public_profile", "email");
    }

    /**
     * Facebook 执行登录操作
     *
     * @param loginListener 回调Listener
     */
    public void doLogin(final ReadProfileListener loginListener) {
        // The callback is registered before the click so it is in place when the result comes back
        // through the CallbackManager.
        registerCallback(loginListener);
        loginButton.performClick();
    }

    /**
     * Facebook 注销操作
     */
    public void doLogout() {
        if (isLogin()) {
            LoginManager.getInstance().logOut();
            Logger.i("facebook doLogout");
        }
    }

    public void doCancel() {
        if (mCallbackManager != null) {
            LoginManager.getInstance().unregisterCallback(mCallbackManager);
        }
    }

    private void registerCallback(final ReadProfileListener loginListener) {
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        final ExtUserBean extUserBean;
                        // Created even when loginResult is null, in which case the listener
                        // receives a bean whose id and token were never set.
                        extUserBean = new ExtUserBean();
                        if (loginResult != null) {
                            AccessToken accessToken = loginResult.getAccessToken();
                            String token = "";
                            String facebookUserId = "";
                            if (accessToken != null) {
                                facebookUserId = accessToken.getUserId();
                                token = accessToken.getToken();
                                extUserBean.setExtUid(facebookUserId);
                                extUserBean.setExtToken(token);
                            }
                        }

                        // The tracker writes name, id and current token into this same bean only
                        // when the profile later changes, which happens after doCallBack has
                        // already built the JSON string, so that string carries only what was set
                        // above.
                        new ProfileTracker() {
                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                if (currentProfile != null) {
                                    extUserBean.setExtName(currentProfile.getName());
                                    extUserBean.setExtUid(currentProfile.getId());
                                    extUserBean.setExtToken(AccessToken.getCurrentAccessToken().getToken());
                                }
                            }
                        };
                        Logger.i(" FacebookLogin registerCallback extUserBean: " + extUserBean.toString());
                        doCallBack(extUserBean, loginListener);
                        // Reported after the listener has been called.
                        DataUploadCenter.getInstance().setFacebookLogin();
                    }

                    @Override
                    public void onCancel() {
                        if (loginListener != null) {
                            loginListener.onReadProfileCancel();
                        }
                        // A user cancel is reported as a login failure with a fixed reason text.
                        DataUploadCenter.getInstance().setFacebookLoginFail("onCancel，用户取消登录");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        if (loginListener != null) {
                            loginListener.onReadProfileError(e);
                        }
                        DataUploadCenter.getInstance().setFacebookLoginFail("FacebookException:" + e.toString());
                        Logger.e(" FacebookLogin registerCallback onReadProfileError = " + e.getMessage());
                    }
                });
    }

    private void doCallBack(ExtUserBean extUserBean, ReadProfileListener loginListener) {
        // A null name leaves userName out, because org.json's put with a null value removes the
        // key instead of storing it.
        JSONObject extBean = new JSONObject();
        try {
            extBean.put("uid", extUserBean.getExtUid());
            extBean.put("token", extUserBean.getExtToken());
            extBean.put("userName", extUserBean.getExtName());
            extBean.put("loginMode", XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue());

        } catch (Exception e) {
            // On failure the stack trace is only printed, and the listener still receives the keys
            // added before the failure.
            e.printStackTrace();
        }

        //加入回调，通过loginListener返回第三方应用
        if (loginListener != null) {
            loginListener.onReadProfileSuccess(extUserBean, extBean.toString());
        }

    }


    /**
     * Facebook 是否已经登录
     *
     * @return true If login
     */
    private boolean isLogin() {
        // True only while a current access token exists and has not expired.
        return AccessToken.isCurrentAccessTokenActive();
    }
}
