/*
 * Implements the SDK's public entry points: initialization, login and auto-login, logout, payment,
 * account cancellation, customer-service chat, permission handling, and forwarding of
 * host-activity lifecycle and result callbacks to the payment and login managers. State is shared
 * through the DataCenter singleton, which holds the activity, app id and key, login flags and user
 * beans. The persisted "loginUserJson" preference links the flows: autoLogin reads it,
 * cancellation rebuilds its request from it, and logout clears it. initSDK, or onCreate which
 * calls it, must run first so an activity is stored. Payment and the customer center both fall
 * back to doLogin while no user is logged in.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.BaseRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.EurAmeRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.Pay.BaseRegionPay;
import com.talvirio.overseas.center.sdk.dialog.Region.RegionFactory;
import com.talvirio.overseas.center.sdk.dialog.SplashDialog;
import com.talvirio.overseas.center.sdk.dialog.UpdateDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuLoginMainDialog;
import com.talvirio.overseas.center.sdk.facilitators.XianYuTotalAdapter;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;
import com.talvirio.overseas.center.sdk.listener.IXoSDKListener;
import com.talvirio.overseas.center.sdk.listener.InitializeListener;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.listener.SplashListener;
import com.talvirio.overseas.center.sdk.listener.UploadPlayInfoListener;
import com.talvirio.overseas.center.sdk.plugin.AIHelpCustomer;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager;
import com.talvirio.overseas.center.sdk.plugin.thirdPay.ThirdPayManager;
import com.talvirio.overseas.center.sdk.task.LoginCallback;
import com.talvirio.overseas.center.sdk.task.LoginTask;
import com.talvirio.overseas.center.sdk.utils.PermissionUtils;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.widget.FloatViewManager;
import com.talvirio.overseas.center.sdk.widget.H5WebViewActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter side of the IXoSDKListener contract. The view hands its calls here; the fields below
 * keep only dialog, AIHelp and one-shot flags, and every session value lives in DataCenter.
 */
public final class XosdkPresenter extends BasePresenter<IXoSDKListener.Ixosdk> implements IXoSDKListener.Presenter {

    /**
     * This is the permission requested by permissions() and re-requested from the denial dialog in
     * onRequestPermissionsResult.
     */
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    /**
     * Last login dialog this presenter created, kept so doLogin does not open a second one while
     * it is still showing.
     */
    private BaseDialog dialog;
    /**
     * Created in initSDK, or lazily by any of the three AIHelp methods if they run first.
     */
    private AIHelpCustomer mAIHelpCustomer;
    /**
     * Set true only at the end of a successful initSDK. A failure caused by a missing app id or
     * key leaves it false, so a later call can retry.
     */
    private boolean initSuc = false;
    /**
     * Makes sure the denied-permission report is uploaded at most once for the life of this
     * presenter, however many times the user refuses.
     */
    private boolean isPermissionUpload = false;

    /**
     * Registers this presenter with the view, so calls made on the view reach it.
     */
    public XosdkPresenter(IXoSDKListener.Ixosdk mView) {
        super(mView);
        mView.setPresenter(this);
    }

    @Override
    public void initSDK(Activity activity, boolean isSplash) {
        // Same as the three-argument form but with no listener, so the caller gets no init result.
        initSDK(activity, isSplash, null);
    }

    @Override
    public void initSDK(Activity activity, boolean isSplash, InitializeListener initializeListener) {
        // Guards against repeated init, for example from both initSDK and onCreate; the second
        // call only logs.
        if (initSuc) {
            Logger.e("已经初始化了");
            return;
        }

        // The activity and login callback are stored before the credential check, so even a failed
        // init leaves an activity for doLogin and the dialogs to use.
        DataCenter.getInstance().setActivity(activity);
        DataCenter.getInstance().setLoginUCListener(new LoginCallback());
        Logger.i("AAA activity " + activity);
        Logger.i("AAA showSplash " + isSplash);
        // Both the app key and a non-zero app id are required. Without them the listener receives
        // -1 and no third-party manager is started.
        if (StringUtils.isEmpty(DataCenter.getInstance().getAppKey()) || DataCenter.getInstance().getAppId() == 0) {
            initSuc = false;
            Logger.e("AAA APPID or APPKEY 为空，初始化失败");
            if (initializeListener != null) {
                initializeListener.initback(-1);
            }
            return;
        }

        // Third-party services (connection service, Facebook, payment, third-party login) are
        // started only after the credentials pass.
        TotalManager.getInstance().setActivity(activity);
        TotalManager.getInstance().startConnectionService();
        FacebookManager.getInstance().init(activity);
        ThirdPayManager.getInstance().init(activity);
        ThirdLoginManager.getInstance().onCreate(activity);


        // The splash is shown for 2000 ms when requested. The success code 0 is reported right
        // after it is started, before the float view and AIHelp are set up.
        if (isSplash) {
            new SplashDialog(activity).show(2000L);
        }
        if (null != initializeListener) {
            initializeListener.initback(0);
        }


        InitalizeBean initalizeBean = DataCenter.getInstance().getInitalizeBean();
        // The floating view is set up when no init data has arrived yet, or when its floating
        // window status is 1 (open).
        if (null == initalizeBean || initalizeBean.getFloatingWindowStatus() == 1) {
            // RegionFactory can return null here, so the float view is set up only when a region
            // main exists.
            BaseRegionMain regionMain = RegionFactory.getRegionMain(null);
            if (regionMain != null) {
                regionMain.initFloatView();
            }
        }

        // A successful init always replaces any AIHelp instance created lazily before it.
        mAIHelpCustomer = new AIHelpCustomer(activity);
        // For the EurAme region, init itself starts that region's login flow, the same path
        // doLogin takes for it.
        BaseRegionMain main = RegionFactory.getRegionMain(null);
        if (main != null && main instanceof EurAmeRegionMain) {
            ((EurAmeRegionMain) main).onLogin();
        }
        // Reached only after every step above has run. Later initSDK calls on this presenter
        // return at the guard.
        initSuc = true;
    }

    @Override
    public void onShowElva() {
        // Lazily creates the helper from the stored activity when init has not run yet.
        if (mAIHelpCustomer == null) {
            mAIHelpCustomer = new AIHelpCustomer(DataCenter.getInstance().getActivity());
        }
        mAIHelpCustomer.showElvaChatService();
    }

    @Override
    public void setAIHelpData(String aiHelpUserId, String aiHelpUserName, String aiHelpServerId, String loginMode) {
        if (mAIHelpCustomer == null) {
            mAIHelpCustomer = new AIHelpCustomer(DataCenter.getInstance().getActivity());
        }

        mAIHelpCustomer.setAIHelpUserId(aiHelpUserId);
        // The login mode is appended to the display name when present, for example user "Tom" with
        // mode "google" becomes "Tom(google)". With an empty mode the plain name is used.
        if (TextUtils.isEmpty(loginMode)) {
            mAIHelpCustomer.setAIHelpUserName(aiHelpUserName);
        } else {
            mAIHelpCustomer.setAIHelpUserName(aiHelpUserName + "(" + loginMode + ")");
        }
        mAIHelpCustomer.setAIHelpServerId(aiHelpServerId);
    }

    @Override
    public void onShowConversation() {
        if (mAIHelpCustomer == null) {
            mAIHelpCustomer = new AIHelpCustomer(DataCenter.getInstance().getActivity());
        }
        mAIHelpCustomer.showConversation();
    }

    @Override
    public void permissions() {
        // Requests only storage write access. The result comes back through
        // onRequestPermissionsResult under the same request code.
        String[] perms = {WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(DataCenter.getInstance().getActivity(), perms, XoSDK.REQUEST_PERMISSION_CODE);
    }

    @Override
    public void setILoginUIShowDismiss(ILoginUIShowDismissListener listener) {
        DataCenter.getInstance().setILoginUIShowDismissListener(listener);
    }

    @Override
    public void doLogin() {
        // These preconditions are checked in order: activity, app id, app key. Each failure only
        // logs and returns; no callback reports it.
        if (DataCenter.getInstance().getActivity() == null) {
            Logger.e("activity 为空，无法调用登录");
            return;
        }

        if (DataCenter.getInstance().getAppId() == 0) {
            Logger.e("AppID错误，值为：0");
            return;
        }

        if (StringUtils.isEmpty(DataCenter.getInstance().getAppKey())) {
            Logger.e("请输入AppKey");
            return;
        }

        // The EurAme region runs its own login and skips the forced-update check, auto-login and
        // the login dialog below.
        BaseRegionMain regionMain = RegionFactory.getRegionMain(null);
        if (regionMain != null && regionMain instanceof EurAmeRegionMain) {
            ((EurAmeRegionMain) regionMain).onLogin();
            return;
        }

        InitalizeBean initalizeBean = DataCenter.getInstance().getInitalizeBean();
        // A forced update needs updateForceApp equal to 1 and update data. Both must hold; the
        // update dialog then replaces login entirely and no login is attempted.
        if (initalizeBean != null && initalizeBean.getUpdateForceApp() == 1 && initalizeBean.getUpdateData() != null) {
            InitalizeBean.UpdateDataBean updateDataBean = initalizeBean.getUpdateData();
            UpdateDialog dialog = new UpdateDialog(DataCenter.getInstance().getActivity(), updateDataBean.getUpdateLog());
            dialog.show();
            return;
        }
        // Tries to resume the saved session first. A true result means a login attempt was
        // dispatched, so no dialog is needed.
        if (autoLogin(DataCenter.getInstance().getLoginUCListener())) {
            return;
        }
        // Prevents stacking a second login dialog while one is still on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new XianyuLoginMainDialog(DataCenter.getInstance().getActivity());
        dialog.show();

        // Resets this flag after each manual login dialog is opened.
        DataCenter.getInstance().setIsJapan(false);
    }

    @Override
    public void doLogout() {
        // The game's adapter can veto logout. When isLogout returns true nothing is cleared; a
        // missing adapter counts as no veto.
        IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
        boolean logout = false;
        if (listener != null) {
            logout = listener.isLogout();
        }
        Logger.e("isLogout = " + logout);

        if (logout) {
            return;
        }

        Logger.e("登出");

        // Clearing the saved JSON stops autoLogin from resuming this session on the next doLogin.
        SPUtils.setStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", "");
        // The third-party sign-out is chosen from the current login mode, so it must run before
        // session state is reset.
        if (DataCenter.getInstance().getCurrLoginMode() == XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue()) {
            TotalManager.getInstance().onGoogleSignOut();
        }
        if (DataCenter.getInstance().getCurrLoginMode() == XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue()) {
            FacebookManager.getInstance().logout();
        }


        // Resets every session field this presenter knows of: region flag, lead code, login flag,
        // current, bound and fused users, pending payment and merge credentials.
        DataCenter.getInstance().setIsJapan(false);
        DataCenter.getInstance().setTypeLeadCode("0");
        DataCenter.getInstance().setLogined(false);
        DataCenter.getInstance().setCurrUserBean(null);
        DataCenter.getInstance().setBindUserBean(null);

        DataCenter.getInstance().setFuseUserBean(null);
        DataCenter.getInstance().setPayInfoBean(null);
        DataCenter.getInstance().setMergeXyid(null);
        DataCenter.getInstance().setMergeToken(null);

        // The float view is hidden and the SDK's activities are closed before the game is told
        // that logout succeeded.
        FloatViewManager.getInstance().hideFloatingView();
        UtilTools.closeAllActivity();

        IXianYuTotalListener xianYuTotalAdapter = DataCenter.getInstance().getXianYuTotalAdapter();
        if (xianYuTotalAdapter != null) {
            xianYuTotalAdapter.onLogoutSuccess();
        }
    }

    @Override
    public void setSplashListener(SplashListener splashListener) {
        DataCenter.getInstance().setSplashListener(splashListener);
    }

    @Override
    public void uploadPlayInfo(RoleInfo roleInfo, UploadPlayInfoListener listener) {
        // A null role or an empty data type fails through the listener. On valid input the role is
        // handed to DataUploadCenter, and this method itself never calls onSuccess.
        if (roleInfo == null) {
            Logger.e("--uploadPlayInfo-缺少玩家信息");
            if (listener != null) {
                listener.onFailure("缺少玩家信息");
            }
            return;
        }

        if (StringUtils.isEmpty(roleInfo.getDataType())) {
            Logger.e("--uploadPlayInfo-缺少上报类型");
            if (listener != null) {
                listener.onFailure("缺少上报类型");
            }
            return;
        }
        DataUploadCenter.getInstance().setRole(roleInfo);
    }

    @Override
    public void XoPay(PayInfoBean payInfoBean) {
        // When no user is logged in, the login flow starts and this payment is dropped; the caller
        // must pay again after login.
        if (!DataCenter.getInstance().isLogined()) {
            doLogin();
            return;
        }

        if (payInfoBean == null) {
            Logger.e("Pay payInfoBean is NULL");
            return;
        }
        // Only an empty amount is rejected here; the amount string is passed on unparsed.
        if (TextUtils.isEmpty(payInfoBean.getMoney())) {
            Logger.e("Pay money is null");
            return;
        }
        // The region decides which payment channel handles the order; with no region, nothing
        // happens.
        BaseRegionPay pay = RegionFactory.getRegionPay();
        if (pay != null) {
            pay.pay(payInfoBean);
        }
    }

    @Override
    public void startHWebViewActivity(String url, String urlParam, int urlType, String title) {
        if (DataCenter.getInstance().getActivity() == null) {
            return;
        }
        // H5WebViewActivity reads these four extra keys. NEW_TASK is added so the launch also
        // works if the stored context is not in a normal task stack.
        Intent intent = new Intent(DataCenter.getInstance().getActivity(), H5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("params", urlParam);
        intent.putExtra("url_type", urlType);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        DataCenter.getInstance().getActivity().startActivity(intent);
    }

    @Override
    public void onBackPressed(XianyuDialog.XianyuDialogCallback back) {
        // Shows a quit-confirmation warning. The caller's callback decides what confirming does;
        // with no activity nothing is shown.
        final Activity activity = DataCenter.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        Logger.e("调起返回键弹提示框");
        XianyuDialog dialog = new XianyuDialog(activity,
                XianyuDialog.DialogType.WARN,
                activity.getString(ResourceUtils.getStringId(activity, "xianyugame_quit_game_tip_content")),
                activity.getString(ResourceUtils.getStringId(activity, "xianyugame_text_confirm")), back);
        dialog.show();
    }

    @Override
    public void setShowCustomerCenter() {
        // Same login fallback as payment: the customer center opens only for a logged-in user.
        if (!DataCenter.getInstance().isLogined()) {
            doLogin();
            return;
        }
        CustomerCenterDialog customerCenterDialog = new CustomerCenterDialog(DataCenter.getInstance().getActivity());
        customerCenterDialog.show();
        // The dialog is stored in DataCenter so code elsewhere can reach the open instance.
        DataCenter.getInstance().setCustomerCenterDialog(customerCenterDialog);
    }

    @Override
    public void onCancellationAccount() {
        try {
            // Cancellation needs a logged-in user and a saved login JSON. Otherwise it returns
            // without notifying the adapter.
            if (!DataCenter.getInstance().isLogined()) {
                Log.d("xianyu", "注销用户之前就先登录");
                return;
            }
            final String loginUserJson = SPUtils.getStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", "");
            if (TextUtils.isEmpty(loginUserJson)) {
                return;
            }
            // The saved login JSON is reused as the request body, with uid and token overwritten
            // by the merge values, mode forced to the XIANYU login value and flagLogin set to "0".
            // For example, a saved Google login is sent as a XIANYU login with the merge
            // credentials.
            JSONObject objTemp = new JSONObject(loginUserJson);
            objTemp.put("uid", DataCenter.getInstance().getMergeXyid());
            objTemp.put("token", DataCenter.getInstance().getMergeToken());
            objTemp.put("loginMode", XianyuType.UCLoginMode.XIANYU_LOGIN.getValue());
            objTemp.put("flagLogin", "0");

            // checkUpdate "0" is sent along with the rebuilt JSON string as extension.
            Map<String, String> pramsMap = new HashMap<String, String>();
            pramsMap.put("checkUpdate", "0");
            pramsMap.put("extension", objTemp.toString());

            // The adapter is captured when the request is sent, so the callbacks use that instance
            // even if DataCenter's value changes later.
            final IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
            new HttpUtils().postJson(Api.mFuseUrl.CANCEL_USER, pramsMap, new HttpListener() {
                @Override
                public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                    // Success removes the stored token, xyid and account-list entry for the
                    // current account. It then repeats part of doLogout, clearing fewer fields:
                    // lead code, bind, fuse and payment state are left as they were.
                    String account = DataCenter.getInstance().getAccount();
                    if (!StringUtils.isEmpty(account)) {
                        UtilTools.removeUserTokenAndXyid(account);
                        UtilTools.removeAccountFromAccountList(account);
                    }
                    SPUtils.setStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", "");
                    if (DataCenter.getInstance().getCurrLoginMode() == XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue()) {
                        TotalManager.getInstance().onGoogleSignOut();
                    }
                    if (DataCenter.getInstance().getCurrLoginMode() == XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue()) {
                        FacebookManager.getInstance().logout();
                    }

                    DataCenter.getInstance().setLogined(false);
                    DataCenter.getInstance().setCurrUserBean(null);
                    DataCenter.getInstance().setMergeXyid(null);
                    DataCenter.getInstance().setMergeToken(null);
                    FloatViewManager.getInstance().hideFloatingView();
                    UtilTools.closeAllActivity();

                    if (listener != null) {
                        listener.onCancellationAccountSuccess();
                    }
                }

                // Server-side failures arrive with a code and message; transport errors arrive
                // only with a code. Each maps to its own adapter callback.
                @Override
                public void onHttpFailure(String code, String msg) {
                    if (listener != null) {
                        listener.onCancellationAccountFailure(code, msg);
                    }
                }

                @Override
                public void onHttpException(String code) {
                    if (listener != null) {
                        listener.onCancellationAccountError(code);
                    }
                }

                @Override
                public void onHttpStart() {

                }
            });

        } catch (Exception e) {
            // A JSON parse error on the saved login, or any other exception while building the
            // request, is only printed. The adapter is never notified.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity, XianYuTotalAdapter totalListener) {
        // Host-activity entry point: runs init without splash or listener, then stores the
        // adapter. The adapter is therefore set only after initSDK returns.
        initSDK(activity, false, null);
        DataCenter.getInstance().setXianyuTotalListener(totalListener);
        ThirdPayManager.getInstance().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // The lifecycle methods below only forward to the third-party payment manager; onDestroy
        // also tears down session state.
        ThirdPayManager.getInstance().onStart();
    }

    @Override
    public void onResume() {
        ThirdPayManager.getInstance().onResume();
    }

    @Override
    public void onRestart() {
        ThirdPayManager.getInstance().onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        ThirdPayManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        ThirdPayManager.getInstance().onPause();
    }

    @Override
    public void onStop() {
        ThirdPayManager.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        // The payment manager is destroyed first, then the login flag, activities and float view
        // are cleared.
        ThirdPayManager.getInstance().onDestroy();
        destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all four managers, whatever its requestCode.
        TotalManager.getInstance().onLoginCall(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ThirdPayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final Activity activity = DataCenter.getInstance().getActivity();
        // Runtime permissions only apply on API 23 and later, and only this SDK's request code is
        // handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == XoSDK.REQUEST_PERMISSION_CODE) {
                // The flag is read before the loop, so a "don't ask again" refusal seen in this
                // pass only changes what the next refusal does. Example: first permanent refusal
                // gives mShouldShow false, so the dialog appears; the next refusal finds true and
                // opens Settings.
                boolean mShouldShow = SPUtils.getBoolParam(activity, "shouldShowRequestPermissionRationale", false);
                boolean rejectPermission = false;
                StringBuilder builder = new StringBuilder();
                Logger.e("permissions:" + Arrays.toString(permissions) + "; grantResults:" + Arrays.toString(grantResults));
                // Builds a string such as "perm;" for each permission that was not granted.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        builder.append(permissions[i]).append(";");
                        rejectPermission = true;
                        // A denied permission with no rationale to show means the user chose
                        // "don't ask again". Once set, nothing here resets the stored flag.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            Logger.e("=======================shouldShowRequestPermissionRationale");
                            SPUtils.setBoolParam(activity, "shouldShowRequestPermissionRationale", true);
                        }
                    }
                }

                if (rejectPermission) {
                    // The denial report is uploaded only the first time.
                    if (!isPermissionUpload) {
                        isPermissionUpload = true;
                        DataUploadCenter.getInstance().setPermissionDenied(builder.toString());
                    }
                    if (mShouldShow) {
                        openSettingActivity(activity);
                    } else {
                        XianyuDialog dialog = new XianyuDialog(activity,
                                XianyuDialog.DialogType.WARN,
                                activity.getString(ResourceUtils.getStringId(activity, "xianyugame_permission_tip")),
                                activity.getString(ResourceUtils.getStringId(activity, "xianyugame_dialog_bt_confirm")), new XianyuDialog.XianyuDialogCallback() {
                            @Override
                            public void onComfirm() {
                                // Confirming requests the permission again under the same code, so
                                // the result comes back to this method.
                                String[] perms = {WRITE_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions(activity, perms, XoSDK.REQUEST_PERMISSION_CODE);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant the
     * permission by hand.
     */
    private void openSettingActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 自动登录
     */
    private boolean autoLogin(LoginUCListener listener) {
        // The saved JSON from the last login decides whether a session can be resumed; an empty
        // value returns false.
        String registerJson = SPUtils.getStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", "");
        Logger.i("autoLogin extension = " + registerJson);
        if (!StringUtils.isEmpty(registerJson)) {
            try {
                JSONObject extension = new JSONObject(registerJson);
                // optInt gives 0 when the login mode is missing, and the lead code defaults to
                // "0".
                int loginMode = extension.optInt("loginMode");
                String typeLeadCode = extension.optString("typeLeadCode", "0");

                // A XIANYU-mode session is resumed by verifying its saved token and uid as xyid.
                // The method returns true once the task is started, not when verification
                // succeeds.
                if (loginMode == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
                    Map<String, String> pramsMap = new HashMap<String, String>();
                    pramsMap.put("token", extension.optString("token"));
                    pramsMap.put("xyid", extension.optString("uid"));
                    if (TextUtils.equals(typeLeadCode, "1")) {
                        DataCenter.getInstance().setTypeLeadCode("1");
                    }
                    new LoginTask(DataCenter.getInstance().getActivity()
                            , Api.mBaseUrl.TOKEN_VERIFY
                            , pramsMap
                            , listener, null, XianyuType.UCTaskType.TOKEN_LOGIN, extension.optString("userName"), true).start();
                } else {
                    // Other modes replay the saved JSON to the listener with flagLogin "1", and
                    // set the global flag to the same value. Without a listener the method returns
                    // false, so doLogin opens the login dialog.
                    if (listener != null) {
                        Consts.FLAG_LOGIN = "1";
                        extension.put("flagLogin", Consts.FLAG_LOGIN);
                        listener.onSuccess(loginMode,
                                extension.toString(), true);
                    } else {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Does not reset initSuc, so a later initSDK on this presenter returns at its guard.
     */
    private void destroy() {
        Logger.d("sdk执行destroy");
        DataCenter.getInstance().setLogined(false);
        UtilTools.closeAllActivity();
        FloatViewManager.getInstance().destroy();
    }

}
