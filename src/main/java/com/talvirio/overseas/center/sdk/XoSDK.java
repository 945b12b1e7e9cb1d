/*
 * Static facade that game code calls for login, payment, customer-service screens, web pages,
 * sharing and forwarding Activity lifecycle events. Constructing an XoSDK creates an
 * XosdkPresenter, and the presenter ends up in a static field. Nearly every public call checks
 * that field first: when it is null the call logs an error and does nothing, otherwise it
 * delegates to the presenter. Either initialize or onCreate must therefore run before other calls
 * take effect. The singleton mXoSDK and the presenter are separate statics, and onDestroy clears
 * only the singleton.
 */
package com.talvirio.overseas.center.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.BaseRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.JapanRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.RegionFactory;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.dialog.presenter.XosdkPresenter;
import com.talvirio.overseas.center.sdk.facilitators.XianYuTotalAdapter;
import com.talvirio.overseas.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.overseas.center.sdk.listener.IXoSDKListener;
import com.talvirio.overseas.center.sdk.listener.InitializeListener;
import com.talvirio.overseas.center.sdk.listener.SplashListener;
import com.talvirio.overseas.center.sdk.listener.UploadPlayInfoListener;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager;

import java.io.File;

public class XoSDK implements IXoSDKListener.Ixosdk {

    public static final int REQUEST_PERMISSION_CODE = 4447;
    /**
     * Shared by every instance and static method, and written only through setPresenter. It stays
     * set after onDestroy, so calls made afterwards still reach the last presenter.
     */
    private static IXoSDKListener.Presenter presenter;

    /** 创建时由 XosdkPresenter 通过 setPresenter 回填 presenter */
    public XoSDK(){
        new XosdkPresenter(this);
    }
    /**
     * Singleton guard: non-null means a constructor has already run for this process or since the
     * last onDestroy.
     */
    private static XoSDK mXoSDK;

    /**
     * 初始化
     */
    @Deprecated
    public static XoSDK initialize(Activity activity, boolean bDebug, InitializeListener initializeListener){
        try {
            // A repeated call keeps the existing instance, but still falls through to reset the
            // debug flag and call initSDK again.
            if (null == mXoSDK) {
                mXoSDK = new XoSDK();
            }else {
                Logger.e("-不要重复初始化-");
            }
            Logger.IS_OPEN_DEBUG = bDebug;
            // If presenter is still null here, the resulting NullPointerException is caught below
            // and goes down the failure path.
            presenter.initSDK(activity,bDebug, initializeListener);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("xianyu","初始化报错");
            // Failure is reported to the caller with code 1; with a null listener only the log
            // line remains.
            if(initializeListener != null) initializeListener.initback(1);
        }
        return mXoSDK;
    }

    /**
     * 初始化
     */
    @Deprecated
    public static XoSDK initialize(Activity activity, boolean bDebug){
        try {
            if (null == mXoSDK) {
                mXoSDK = new XoSDK();
            }else {
                Logger.e("-不要重复初始化-");
            }
            Logger.IS_OPEN_DEBUG = bDebug;
            // Same flow as the listener overload, but an exception is only logged, so the caller
            // gets no failure signal.
            presenter.initSDK(activity,bDebug);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("xianyu","初始化报错");
        }
        return mXoSDK;
    }

    /**
     * sdk 调用登录界面的显示和隐藏
     */
    @Deprecated
    public static void setILoginUIShowDismiss(ILoginUIShowDismissListener iLoginUIShowDismiss){
        // Must come after initialize or onCreate; an earlier call drops the listener and leaves
        // only a log line.
        if(null != presenter){
            presenter.setILoginUIShowDismiss(iLoginUIShowDismiss);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    /**
     * 用户登录
     */
    public static void doLogin(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            presenter.doLogin();
        }
    }

    /**
     * 用户登出
     */
    public static void doLogout(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {

            presenter.doLogout();
        }
    }

    /**
     * 支付充值接口
     */
    public static void XoPay(PayInfoBean objPayInfo){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            presenter.XoPay(objPayInfo);
        }
    }

    /** 传入当前游戏用户角色数据 */
    public static void setAIHelpData(String serverId, String serverName, String roleId, String roleName){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            // The argument order changes here: the public signature takes server id and name
            // first, while the presenter receives role id and name first.
            presenter.setAIHelpData(roleId, roleName, serverId, serverName);
        }
    }

    /**
     * 弹出SDK浮窗界面
     */
    public static void onShowElva(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            presenter.onShowElva();
        }
    }

    /**
     * 打开对话框
     */
    public static void onShowConversation(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }
        else {
            presenter.onShowConversation();
        }

    }

    /**
     * 新开一个activity显示webView页面
     */
    public static void startHWebViewActivity(String title,String url,int isGorizontal,String taskId){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }
        else {
            // The arguments are reordered for the presenter as url, taskId, orientation flag, then
            // title.
            presenter.startHWebViewActivity(url,taskId,isGorizontal,title);
        }
    }

    public static void setShowCustomerCenter(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }
        else {
            presenter.setShowCustomerCenter();
        }
    }

    public static void setSplashListener(SplashListener l){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }
        else {
            presenter.setSplashListener(l);
        }
    }

    public static void uploadPlayInfo(RoleInfo roleInfo, UploadPlayInfoListener listener) {
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }
        else {
            presenter.uploadPlayInfo(roleInfo, listener);
        }
    }


    public static void onLeadCodeCreate(){
        // Does not need the presenter. The region object comes from RegionFactory, and lead-code
        // handling runs only when it is a JapanRegionMain; any other region just logs.
        BaseRegionMain baseRegionMain = RegionFactory.getRegionMain(null);
        if(baseRegionMain instanceof JapanRegionMain){
            ((JapanRegionMain) baseRegionMain).onLeadCodeCreate();
        }
        else {
            Logger.e("---当前区域类型AREA_TYPE错误--");
        }

    }

    /**
     * 快速登录
     */
    @Deprecated
    private static void onQuickLogin(){
        // Uses the same region check as onLeadCodeCreate, routing to the Japan quick-login
        // handler.
        BaseRegionMain baseRegionMain = RegionFactory.getRegionMain(null);
        if(baseRegionMain instanceof JapanRegionMain){
            ((JapanRegionMain) baseRegionMain).onQuickLogin();
        }
        else {
            Logger.e("---当前区域类型AREA_TYPE错误--");
        }
    }

    /**
     * 用户主动删除账户
     */
    public static void onCancellationAccount(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }
        else {
            presenter.onCancellationAccount();
        }
    }

    //------------------------------------Activity回调---------------------------------------
    public static void onCreate( Bundle savedInstanceState,Activity activity , XianYuTotalAdapter xianYuTotalAdapter){
        // This lifecycle entry also builds the singleton when initialize was never called, and
        // that construction is what supplies the presenter checked below.
        if (null == mXoSDK) {
            mXoSDK = new XoSDK();
        }else {
            Logger.e("-不要重复初始化-");
        }
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }
        else {
            Log.d("xianyu","-XoSDK-  onCreate");
            presenter.onCreate(savedInstanceState ,activity,xianYuTotalAdapter);
        }
    }
    /**
     * From here on, the lifecycle forwards do not create the singleton; only onCreate does, so
     * these are dropped if onCreate has not run.
     */
    public static void onStart(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            Log.d("xianyu","-XoSDK-  onStart");
            presenter.onStart();
        }
    }
    public static void onResume(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            Log.d("xianyu","-XoSDK-  onResume");
            presenter.onResume();
        }
    }


    public static void onRestart(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            Log.d("xianyu","-XoSDK-  onRestart");
            presenter.onRestart();
        }
    }

    public static void onNewIntent(Intent intent){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            Log.d("xianyu","-XoSDK-  onNewIntent");
            presenter.onNewIntent(intent);
        }
    }

    public static void onPause(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            Log.d("xianyu","-XoSDK-  onPause");

            presenter.onPause();
        }
    }

    public static void onStop(){
        if(null == presenter){

            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            Log.d("xianyu","-XoSDK-  onStop");

            presenter.onStop();
        }
    }

    public static void onDestroy(){
        if(null == presenter){

            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            Log.d("xianyu","-XoSDK-  onDestroy");
            presenter.onDestroy();
        }
        // Cleared even when presenter is null, so the next onCreate or initialize constructs a
        // fresh XoSDK instead of logging a duplicate-initialization error.
        mXoSDK = null;
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            Log.d("xianyu","-XoSDK-  onActivityResult");
            presenter.onActivityResult(requestCode,resultCode,data);
        }

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            Log.d("xianyu","-XoSDK-  onRequestPermissionsResult");
            presenter.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * The callback is handed to the presenter; when there is no presenter, this method never calls
     * it, so callers should not wait on it.
     */
    public static void onBackPressed(XianyuDialog.XianyuDialogCallback callback){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            presenter.onBackPressed(callback);
        }
    }

    public static void onShareTextTwitter(String text,String url){
        // Sharing skips the presenter check and goes straight to the ThirdLoginManager singleton,
        // so it is attempted even before initialization.
        ThirdLoginManager.getInstance().shareTextTwitter(text,url);
    }

    public static void onShareImageTwitter(String text,File file){
        ThirdLoginManager.getInstance().shareImageTwitter(text,file);
    }

    /** 权限申请 */
    public static void permissions(){
        if(null == presenter){
            Logger.e("---没有初始化 或 初始化失败--");
        }else {
            presenter.permissions();
        }
    }





    @Override
    public void setPresenter(IXoSDKListener.Presenter presenter) {
        // A static write, so each call replaces the presenter used by every static method,
        // whichever instance made the call.
        XoSDK.presenter = presenter;
    }
}
