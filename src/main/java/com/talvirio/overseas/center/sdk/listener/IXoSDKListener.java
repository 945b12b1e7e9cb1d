/*
 * Declares the SDK's public presenter contract for a game: initialising with an Activity, login,
 * logout, payment, role upload, exit handling, customer-service screens, web pages and account
 * cancellation. Ixosdk is the matching view type, bound to this Presenter through BaseView2 and
 * adding no methods of its own. Many Presenter methods share their names with Activity lifecycle
 * and result callbacks, so the host forwards each of its own callbacks to the method of the same
 * name.
 */
package com.talvirio.overseas.center.sdk.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.common.BaseView2;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.facilitators.XianYuTotalAdapter;

public interface IXoSDKListener {

    interface Ixosdk extends BaseView2<IXoSDKListener.Presenter> {

    }

    interface Presenter {

        /**
         * 初始化SDK
         *
         * @param activity
         * @param isFirst
         */
        void initSDK(final Activity activity, final boolean isFirst);

        /**
         * 初始化SDK
         *
         * @param activity
         * @param isFirst
         * @param listener 初始化回调
         */
        void initSDK(final Activity activity, final boolean isFirst ,final InitializeListener listener);


        /**
         * 显示用户登录界面
         */
        void doLogin();


        /**
         * 显示用户登出界面
         */
        void doLogout();

        /**
         * 发起支付
         *
         * @param payInfo 支付信息
         */
        void XoPay(final PayInfoBean payInfo);

        /**
         * 上传角色信息
         *
         * @param roleInfo 角色信息
         */
        void uploadPlayInfo(RoleInfo roleInfo, UploadPlayInfoListener listener);

        /**
         * 在游戏退出时回调
         *
         * @param callback 返回监听
         */
        void onBackPressed(XianyuDialog.XianyuDialogCallback callback);

        /**
         * Activity生命周期，请调用实现
         *
         * @param bundle
         * @param activity
         * @param listener
         */
        void onCreate(Bundle bundle, Activity activity, XianYuTotalAdapter listener);

        /**
         * Like the other no-argument lifecycle methods below, this receives nothing from the
         * Activity; onCreate is the only one given the activity and the adapter.
         */
        void onPause();

        void onStop();

        void onDestroy();

        void onRestart();

        void onResume();

        void onStart();

        void permissions();

        /**
         * Parameters match the Activity callback of the same name, so the host passes its values
         * through unchanged; the same holds for onRequestPermissionsResult and onNewIntent.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onNewIntent(Intent intent);

        void setSplashListener(SplashListener listener);

        /**
         * 过期
         * @param listener
         */
        @Deprecated
        void setILoginUIShowDismiss(ILoginUIShowDismissListener listener);

        void startHWebViewActivity(String url, String urlParam, int urlType, String title);

        void setShowCustomerCenter();

        //显示AIHELP chatbot页面对话方式
        void onShowElva();

        /**
         * All four values, the role level included, are passed as strings.
         */
        void setAIHelpData(String serverId, String roleId, String roleName, String roleLevel);

        void onShowConversation();

        /**
         * IXianYuTotalListener declares separate success, failure and error callbacks for account
         * cancellation.
         */
        void onCancellationAccount();
    }

}
