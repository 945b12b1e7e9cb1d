/*
 * Runs one account login request against a given URL and turns the reply into the current user.
 * The constructor registers the given dialog as DataCenter's main dialog. start() posts the
 * parameters plus a method name and shows a logging-in view while the request runs. On success it
 * parses data into a UserBean, makes it current and hands a login JSON to the LoginUCListener.
 * Failures report to the listener, clear the saved token and logged-in flag, close the progress
 * views and log the error to DataUploadCenter, and an auto-login also reopens the main login
 * dialog. The quick-login URL is recorded as a guest login and any other URL as a center login.
 */
package com.talvirio.overseas.center.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.common.GsonUtil;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.LoginingDialog;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuLoginMainDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask implements BaseTask {

    private Context mContext;
    private String url;
    /**
     * The caller's map is changed in place, because doLogin adds the method key to it.
     */
    private Map<String, String> params;
    private LoginUCListener loginUCListener;
    private BaseDialog mDialog;
    /**
     * Copied into each parsed UserBean as its type value.
     */
    private XianyuType.UCTaskType type;
    /**
     * Shown in the logging-in view and used as the account when the server reply has none.
     */
    private String mAccount;
    /**
     * Passed to HttpUtils.post and to the listener; on failure it also decides whether the main
     * login dialog is reopened.
     */
    private boolean isAutoLogin = false;

    public LoginTask(Context context, String url, Map<String, String> params, LoginUCListener listener, BaseDialog dialog, XianyuType.UCTaskType uctype, String account) {
        mContext = context;
        this.url = url;
        this.params = params;
        loginUCListener = listener;
        mDialog = dialog;
        type = uctype;
        mAccount = account;
        // The dialog becomes DataCenter's main dialog at construction, before start(), even when
        // it is null.
        DataCenter.getInstance().setMainDialog(mDialog);
    }

    public LoginTask(Context context, String url, Map<String, String> params, LoginUCListener listener, BaseDialog dialog, XianyuType.UCTaskType uctype, String account, boolean isAutoLogin) {
        mContext = context;
        this.url = url;
        this.params = params;
        loginUCListener = listener;
        mDialog = dialog;
        type = uctype;
        mAccount = account;
        this.isAutoLogin = isAutoLogin;
        DataCenter.getInstance().setMainDialog(mDialog);
    }

    private void doLogin() {
        params.put("method", Api.getMethodName(url));
        new HttpUtils().post(url, params, isAutoLogin, new HttpListener() {

            @Override
            public void onHttpStart() {
                if (mDialog != null) {
                    // Only when a dialog was supplied: the logging-in view is built on the
                    // dialog's context, shown as its progress dialog, and stored in DataCenter so
                    // dismiss() can close it later.
                    LoginingDialog loginingDialog = new LoginingDialog(mDialog.getContext(), mAccount);
                    mDialog.buildProgressDialog(loginingDialog).show();
                    DataCenter.getInstance().setLoginingDialog(loginingDialog);
                }
            }

            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                JSONObject objData = jsonObject.optJSONObject("data");
                if (objData != null) {
                    // A null result from parsing is still passed to doSucLogin, which stores it
                    // and reports onFailure only when a listener is set.
                    UserBean userBean = doParseLoginRltInfo(objData);
                    doSucLogin(userBean);
                    // The URL picks the analytics event: guest login for QUICK_LOGIN, center login
                    // for any other.
                    if (Api.mBaseUrl.QUICK_LOGIN.equals(url)) {
                        DataUploadCenter.getInstance().setGuestLoginAcc();//游客账号
                    } else {
                        DataUploadCenter.getInstance().setCenterLogin();
                    }
                } else {
                    // A reply without data goes through the same failure path as an HTTP failure,
                    // with code -1 and the server-error text.
                    onHttpFailure("-1", ResourceUtils.getStringByName(mContext, "xianyugame_net_server_error"));
                }
            }

            @Override
            public void onHttpFailure(String code, String failureMsg) {
                super.onHttpFailure(code, failureMsg);
                if (loginUCListener != null) {
                    loginUCListener.onFailure();
                }
                // The listener hears of the failure first; then the stored token and logged-in
                // flag are cleared and the progress views closed.
                cleanUserInfo();
                dismiss();
                Logger.e("-isAutoLogin- 自动登录 : " + isAutoLogin);
                // For auto-login only, the main login dialog is opened on the main thread; errors
                // while showing it are only printed.
                if (isAutoLogin) {
                    DataCenter.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                new XianyuLoginMainDialog(DataCenter.getInstance().getActivity()).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // The analytics text joins both values; for example, code 1002 and message bad
                // give "code:1002; errorMsg:bad".
                uploadFailLoginData("code:" + code + "; errorMsg:" + failureMsg);
            }

            @Override
            public void onHttpException(String exceptionMsg) {
                // Follows the failure path, except that the base handler is not called and the
                // login dialog is not reopened.
                if (loginUCListener != null) {
                    loginUCListener.onFailure();
                }
                cleanUserInfo();
                uploadFailLoginData("Exception errorMsg:" + exceptionMsg);
                dismiss();
            }

            @Override
            public void onHttpFinish() {
            }
        });
    }

    private void uploadFailLoginData(String failMsg) {
        if (Api.mBaseUrl.QUICK_LOGIN.equals(url)) {
            DataUploadCenter.getInstance().setGuestLoginFail(failMsg);
        } else {
            DataUploadCenter.getInstance().setCenterLoginFail(failMsg);
        }
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismissProgressDialog();
        }
        // The DataCenter logging-in view is closed even when no dialog was given.
        DataCenter.getInstance().dismissLoginingDialog();
    }

    @Override
    public void start() {
        doLogin();
    }


    private UserBean doParseLoginRltInfo(JSONObject objData) {
        UserBean userBean = null;
        try {
            // Gson fills the bean from the data object; any exception leaves userBean null and is
            // only printed.
            userBean = GsonUtil.parseJsonWithGson(objData.toString(), UserBean.class);
            if (userBean != null) {
                //整体切面，用户区分的type
                userBean.setType(type.getValue());
                //增加account取值逻辑
                if (StringUtils.isEmpty(userBean.getAccount())) {
                    userBean.setAccount(mAccount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBean;
    }

    private void doSucLogin(UserBean userBean) {
        // The user becomes current before the listener is called, so the listener can read it from
        // DataCenter.
        DataCenter.getInstance().setCurrUserBean(userBean);

        if (loginUCListener != null) {
            // The reported mode is XIANYU_LOGIN whatever URL was used.
            final XianyuType.UCLoginMode loginMode = XianyuType.UCLoginMode.XIANYU_LOGIN;
            JSONObject loginObj = new JSONObject();
            try {
                String token = userBean.getToken();
                loginObj.put("uid", userBean.getXyid());
                loginObj.put("token", token);
                loginObj.put("userName", userBean.getUserName());
                loginObj.put("loginMode", loginMode.getValue());
                //账户登录类型回传
                loginObj.put("account", userBean.getAccount());
                loginObj.put("regSource", userBean.getRegSource());
                loginObj.put("password", userBean.getPassword());
                // Compares the first five characters of the token with ccode; a token shorter than
                // five characters makes substring throw, and the catch turns that into onFailure.
                if (TextUtils.equals(token.substring(0, 5), "ccode")) {
                    loginObj.put("typeLeadCode", "1");//推广渠道，表示是否用户切面带有渠道标识
                }
                loginUCListener.onSuccess(loginMode.getValue(), loginObj.toString(), isAutoLogin);
            } catch (Exception e) {
                e.printStackTrace();
                loginUCListener.onFailure();
            }
        }
    }

    private void cleanUserInfo() {
        // Saves an empty token and xyid for DataCenter's current account, then marks the session
        // as logged out.
        UtilTools.saveUserTokenAndXyid(DataCenter.getInstance().getAccount(), "", "");
        DataCenter.getInstance().setLogined(false);
        // cleanPassword is called only when the dialog is a MainDialog; other dialog types are
        // left as they are.
        if (mDialog != null && mDialog instanceof MainDialog) {
            ((MainDialog) mDialog).cleanPassword();
        }
    }
}
