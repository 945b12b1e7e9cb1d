/*
 * Process-wide facade that forwards Google sign-in and Google Play billing calls to one
 * GoogleLogin and one GooglePlay object, both built in the constructor, and drives a countdown
 * held by a bound TimerService. The login and billing objects need their init calls and
 * setActivity before the flows that use them. The timer methods do anything only after
 * startConnectionService has bound the service through the activity held by DataCenter and the
 * connection callback has stored it. On connection a countdown of type GOOGLE_QUERY_PURCHASES
 * starts at once, so binding alone starts the purchase query timer.
 */
package com.talvirio.overseas.center.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.plugin.google.GoogleLogin;
import com.talvirio.overseas.center.sdk.plugin.google.GooglePlay;
import com.talvirio.overseas.center.sdk.verify.TimerService;

public class TotalManager {
    /**
     * Created lazily by getInstance; the constructor is public as well, so a caller using new gets
     * a separate instance with its own GooglePlay and GoogleLogin.
     */
    private static TotalManager instance = null;

    /**
     * Written only by the connection callbacks; null means no bound service, and each timer method
     * checks it and does nothing while it is null.
     */
    private TimerService mTimerService;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder handed back by TimerService to be its
            // TimerServiceBinder.
            mTimerService = ((TimerService.TimerServiceBinder) service).getService();
            // Starts the purchase-query countdown as soon as the service is available, with no
            // further call from the host.
            onStartTimer(TimerService.GOOGLE_QUERY_PURCHASES);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mTimerService = null;
        }
    };

    private GooglePlay googlePlay;
    private GoogleLogin  googleLogin;

    public static TotalManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (TotalManager.class) {
                if (instance == null) {
                    instance = new TotalManager();
                }
            }
        }
        return instance;
    }
    public TotalManager() {
        googlePlay = new GooglePlay();
        googleLogin = new GoogleLogin();
    }
    /**************************************googleLogin*****************************************/
    public void onGoogleLoginInit(Application application, String googleClientId) {
        googleLogin.init(application, googleClientId);
    }

    /**************************************googlePlay*****************************************/
    /**
     * google play 初始化
     *
     * @param application
     */
    public void onGooglePlayInit(Application application) {
        googlePlay.init(application);
    }

    /**
     * 拉取当前商品
     *
     * @param productId p_id
     * @param orderNo 商户订单号
     */
    public void purchaseInApp(String productId, String orderNo, Dialog dialog) {
        googlePlay.purchaseInApp(productId, orderNo, dialog);
    }

    /**
     * Activity 活动
     *
     * @param activity activity
     */
    public void setActivity(Activity activity) {
        // The same activity goes to both the billing and the login object.
        googlePlay.setActivity(activity);
        googleLogin.setActivity(activity);
    }

    /**
     * Queries purchase events and reissues a commodity
     * 查询补发商品
     *
     * @param productType productType
     */
    public void queryPurchases(String productType) {
        googlePlay.queryPurchases(productType);
    }

    /************************************check Purchased***********************************************************/
    public void onCheckBoughtPurchased() {
        googlePlay.onCheckBoughtPurchased();
    }

    /********************************************googleSignIn******************************************************/
    public void onGoogleSignOut() {
        googleLogin.signOut();
    }

    public void onLoginGoogle() {
        // This method returns void, so any answer from isLoginGoogle is not passed back to the
        // caller.
        googleLogin.isLoginGoogle();
    }

    public void onGoogleSignIn(ReadProfileListener readProfileListener, XianyuType.ThirdLoginType thirdLoginType) {
        googleLogin.signIn(readProfileListener, thirdLoginType);
    }

    public void onLoginCall(int requestCode, int resultCode, Intent data) {
        googleLogin.onLoginCall(requestCode, resultCode, data);
    }




    /******************************************count down**************************************************/
    public void startConnectionService() {
        // With no activity held by DataCenter nothing is bound, and every timer call that follows
        // is dropped.
        final Activity activity = DataCenter.getInstance().getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, TimerService.class);
            // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
            // onServiceConnected, so a timer call made right after this one is still dropped.
            activity.bindService(intent, mServiceConnection, Service.BIND_AUTO_CREATE);
        }
    }
    /**
     * 启动倒计时
     * @param type type
     */
    public void onStartTimer(int type) {
        // Calls made before the binding completes are dropped, not queued.
        if (mTimerService != null) {
            mTimerService.onStart(type);
        }
    }

    /**
     * 启动倒计时,可以传多久
     * @param type type
     * @param delayMillis delayMillis
     */
    public void onStartTimer(int type, int delayMillis) {
        if (mTimerService != null) {
            mTimerService.onStart(type, delayMillis);
        }
    }

    /**
     * 重置倒计时
     */
    public void onCancelTimer() {
        if (mTimerService != null) {
            mTimerService.onCancel();
        }
    }

    /***
     * 重置倒计时
     * @param currentTimerState currentTimerState
     */
    public void onCancel(int currentTimerState) {
        // Passes the caller's timer state through to the service's own cancel variant.
        if (mTimerService != null) {
            mTimerService.onCancel(currentTimerState);
        }
    }

}
