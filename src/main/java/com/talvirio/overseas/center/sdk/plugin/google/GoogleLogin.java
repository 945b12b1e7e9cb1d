/*
 * Starts Google sign-in from the activity given to setActivity, asking for the email and an ID
 * token for the client id given to init. It turns the returned account into an ExtUserBean and a
 * JSON string for the stored ReadProfileListener. init and setActivity must come before signIn,
 * while signOut and isLoginGoogle fall back to the Application when no activity is set. Success,
 * cancel and error are each also reported to DataUploadCenter.
 */
package com.talvirio.overseas.center.sdk.plugin.google;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;

import org.json.JSONObject;

/**
 * Google sign-in. signIn starts the account chooser for a result; the host activity forwards the
 * result through XoSDK.onActivityResult to onLoginCall, which answers the listener given to signIn.
 */
public class GoogleLogin {

    /**
     * Passed to startActivityForResult in signIn and compared in onLoginCall, so both sides depend
     * on this one value.
     */
    private static final int RC_SIGN_IN = 9001;

    private Application mApplication;
    private String mClientId;
    private Activity mActivity;
    /**
     * Set by each signIn that gets past the activity check; every later callback (success, cancel,
     * error) goes to the listener of the latest such call.
     */
    private ReadProfileListener mLoginListener;

    public void init(Application application, String googleClientId) {
        mApplication = application;
        mClientId = googleClientId;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void signIn(ReadProfileListener loginListener, XianyuType.ThirdLoginType loginType) {
        if (XianyuType.ThirdLoginType.LOGIN.equals(loginType)) {
            // The click is reported before the activity check, so it is sent even when signIn then
            // returns early.
            DataUploadCenter.getInstance().setGoogleLoginClick("mActivity:" + mActivity);
        }
        if (mActivity == null) {
            Logger.e("call method setActivity() first.");
            return;
        }
        // Stored only after the check, so when setActivity was never called this listener receives
        // no callback at all.
        mLoginListener = loginListener;
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(mClientId)
                    .requestEmail()
                    .build();
            // Any exception while building or starting the chooser goes to onError, which then
            // reaches the listener just stored.
            Intent intent = GoogleSignIn.getClient(mActivity, gso).getSignInIntent();
            mActivity.startActivityForResult(intent, RC_SIGN_IN);
        } catch (Exception e) {
            e.printStackTrace();
            onError("signIn Exception:" + e.getMessage());
        }
    }

    /**
     * Gets every activity result; only RC_SIGN_IN is handled.
     */
    public void onLoginCall(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, sending control
            // to the catch below; any other failure lands in the generic catch.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            ExtUserBean extUserBean = new ExtUserBean();
            extUserBean.setExtUid(account.getId());
            extUserBean.setExtToken(account.getIdToken());
            extUserBean.setExtName(account.getDisplayName());
            Logger.i(" GoogleLogin onLoginCall extUserBean: " + extUserBean.toString());
            doCallBack(extUserBean);
            DataUploadCenter.getInstance().setGoogleLogin();
        } catch (ApiException e) {
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    || (data == null && resultCode == Activity.RESULT_CANCELED)) {
                if (mLoginListener != null) {
                    mLoginListener.onReadProfileCancel();
                }
                DataUploadCenter.getInstance().setGoogleLoginFail("onCancel，用户取消登录");
            } else {
                onError("ApiException statusCode:" + e.getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError("Exception:" + e.getMessage());
        }
    }

    /**
     * Shared failure path: notifies the listener if there is one, then reports and logs the
     * message; mLoginListener is not cleared.
     */
    private void onError(String msg) {
        if (mLoginListener != null) {
            mLoginListener.onReadProfileError(new FacebookException(msg));
        }
        DataUploadCenter.getInstance().setGoogleLoginFail(msg);
        Logger.e(" GoogleLogin onReadProfileError = " + msg);
    }

    /**
     * Same JSON as the Facebook login, with the Google login mode.
     */
    private void doCallBack(ExtUserBean extUserBean) {
        JSONObject extBean = new JSONObject();
        try {
            extBean.put("uid", extUserBean.getExtUid());
            extBean.put("token", extUserBean.getExtToken());
            extBean.put("userName", extUserBean.getExtName());
            // org.json drops a key whose value is null, so an account without an ID token yields
            // JSON with no token field; a put failure is printed and the JSON is sent as built so
            // far.
            extBean.put("loginMode", XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLoginListener != null) {
            mLoginListener.onReadProfileSuccess(extUserBean, extBean.toString());
        }
    }

    public void signOut() {
        Context context = mActivity != null ? mActivity : mApplication;
        if (context == null) {
            return;
        }
        try {
            // Uses DEFAULT_SIGN_IN options rather than the ID-token options of signIn; the
            // returned task is not awaited, so the log line does not mean sign-out has finished.
            GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
            Logger.i("google signOut");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoginGoogle() {
        Context context = mActivity != null ? mActivity : mApplication;
        // True only when a context exists and the library has a last signed-in account cached.
        return context != null && GoogleSignIn.getLastSignedInAccount(context) != null;
    }
}
