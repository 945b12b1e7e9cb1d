/*
 * Keeps one FacebookManager that owns a single CallbackManager and builds the login and share
 * helpers around it. init(Application) has to run before init(Activity), because the helpers
 * capture whatever CallbackManager exists at that moment. onActivityResult feeds activity results
 * into that same CallbackManager so the login and share callbacks run. Login and logout log an
 * error and return if init(Activity) has not run, while the share methods forward straight to
 * FacebookShare without that check.
 */
package com.talvirio.overseas.center.sdk.plugin.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;

import java.util.List;

/**
 * Description：接口管理类
 */
public class FacebookManager {

    private FacebookLogin mFacebookLogin;
    private FacebookShare mFacebookShare;
    private CallbackManager mCallbackManager;
    private static FacebookManager mFacebookManager;

    public static FacebookManager getInstance() {
        if (mFacebookManager == null) {
            synchronized (FacebookManager.class) {
                if (mFacebookManager == null) {
                    mFacebookManager = new FacebookManager();
                }
            }
        }
        return mFacebookManager;
    }

    /**
     * 初始化 CallbackManager
     */
    public void init(Application application) {
        // Calling this again replaces the CallbackManager, but helpers built earlier keep the old
        // one, so results forwarded later miss their callbacks until init(Activity) runs again.
        mCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * 初始
     */
    public void init(Activity activity) {
        // Each call rebuilds both helpers for the given activity and drops the earlier ones.
        mFacebookLogin = new FacebookLogin(activity, mCallbackManager);
        mFacebookShare = new FacebookShare(new ShareDialog(activity), mCallbackManager, activity);
    }


    /**
     * 执行登录
     *
     * @param loginListener
     */
    public void login(final ReadProfileListener loginListener, XianyuType.ThirdLoginType loginType) {
        // Only a LOGIN-type request records the click, and it does so before the null check, so
        // the click is recorded even when the login cannot start.
        if (XianyuType.ThirdLoginType.LOGIN.equals(loginType)) {
            DataUploadCenter.getInstance().setFacebookLoginClick("mFacebookLogin:" + mFacebookLogin);
        }
        if (mFacebookLogin == null) {
            Logger.e("call method init() first.");
            return;
        }
        mFacebookLogin.doLogin(loginListener);
    }

    /**
     * 登出
     */
    public void logout() {
        if (mFacebookLogin == null) {
            Logger.e("call method init() first.");
            return;
        }
        mFacebookLogin.doLogout();
    }

    /**
     * The host must call this from its own onActivityResult; without it the callbacks registered
     * on this CallbackManager are not invoked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager == null) {
            Logger.e("call method init() first.");
            return;
        }
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Requires init(Activity) first: unlike login and logout, the share methods do not check
     * mFacebookShare for null.
     */
    public void fbShareLink(String linkUrl) {
        mFacebookShare.fbShareLink(linkUrl);
    }

    public void fbShareLink(String linkUrl, String quote) {
        mFacebookShare.fbShareLink(linkUrl, quote);
    }


    public void fbSharePhoto(Bitmap bitmap) {
        mFacebookShare.fbSharePhoto(bitmap);
    }


    public void fbSharePhoto(Bitmap bitmap, String quote) {
        mFacebookShare.fbSharePhoto(bitmap, quote);
    }


    public void fbShareVideo(String videoURL) {
        mFacebookShare.fbShareVideo(videoURL);
    }


    public void fbShareVideo(String videoURL, String quote) {
        mFacebookShare.fbShareVideo(videoURL, quote);
    }

    public void fbShareMedia(List<Bitmap> bitmaps, List<String> videoURLs) {
        mFacebookShare.fbShareMedia(bitmaps, videoURLs);
    }

    public void fbShareMedia(List<Bitmap> bitmaps, List<String> videoURLs, String quote) {
        mFacebookShare.fbShareMedia(bitmaps, videoURLs, quote);
    }
}
