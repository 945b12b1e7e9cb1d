/*
 * Posts the channel params to the AUTH url as one JSON request and routes the answer. A present
 * data object goes to doSucLogin, while a missing data object, a failure code or an exception all
 * end in doFailLogin. doSucLogin fills DataCenter with the merged id, token, login mode, display
 * name and bind info, closes the login dialogs, reports register or login, shows the floating view
 * and calls the game last. setAutoLogin must be called before start to change the failure path.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.app.Activity;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.XianyuLoginMainDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;
import com.talvirio.overseas.center.sdk.listener.ShowToGuestListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.task.BaseTask;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.widget.FloatViewManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merge login: hands the login JSON of any channel (own account, Google, Facebook, Twitter) to the
 * AUTH endpoint, which answers the merged xyid and token. On success this is where the logged-in
 * state is set and the game gets onLoginSuccess; on failure the saved session is cleared.
 */
public class MergeLoginTask implements BaseTask {

    private Activity mActivity;
    private Map<String, String> params;
    private int loginMode;
    /**
     * When true, doFailLogin also opens the main login dialog on the main thread.
     */
    private boolean isAutoLogin = false;

    public MergeLoginTask(Activity activity, Map<String, String> params, int loginMode) {
        mActivity = activity;
        this.params = params;
        this.loginMode = loginMode;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    @Override
    public void start() {
        String url = Api.mFuseUrl.AUTH;
        // Adds the method name to the caller's own map, so the map passed in is changed.
        params.put("method", Api.getMethodName(url));
        new HttpUtils().postJson(url, params, new HttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                JSONObject objData = jsonObject.optJSONObject("data");
                if (objData != null) {
                    // optString gives an empty string for a missing xyid or token, so such an
                    // answer still counts as success.
                    doSucLogin(objData.optString("xyid"), objData.optString("token"));
                } else {
                    // Routed through this listener's own onHttpFailure, so both the default
                    // handling and doFailLogin run with code -1.
                    onHttpFailure("-1", ResourceUtils.getStringByName(mActivity, "xianyugame_net_server_error"));
                }
            }

            @Override
            public void onHttpFailure(String code, String failureMsg) {
                super.onHttpFailure(code, failureMsg);
                doFailLogin(code, failureMsg);
            }

            @Override
            public void onHttpException(String exceptionMsg) {
                super.onHttpException(exceptionMsg);
                doFailLogin("-1", exceptionMsg);
            }
        });
    }

    private void doSucLogin(String mergeXyid, String mergeToken) {
        DataCenter dataCenter = DataCenter.getInstance();
        dataCenter.setMergeXyid(mergeXyid);
        dataCenter.setMergeToken(mergeToken);
        dataCenter.setLogined(true);
        dataCenter.setCurrLoginMode(loginMode);

        JSONObject extension = new JSONObject();
        try {
            // A missing or malformed extension is caught and leaves the empty object, so every
            // optString below yields an empty string.
            extension = new JSONObject(params.get("extension"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserBean userBean = dataCenter.getCurrUserBean();
        BindUserBean bindUserBean = new BindUserBean();
        // Any loginMode other than the own-account value takes the third-party branch.
        boolean isAccount = loginMode == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue();
        if (isAccount) {
            // The SDK's own account: nothing is bound yet, and the ucenter token and xyid are kept
            // for the saved-account list (token login).
            String account = extension.optString("account");
            dataCenter.setFuseUserBean(userBean);
            dataCenter.setUCShowName(account);
            dataCenter.setBindState(dataCenter.getFALSE());
            bindUserBean.setBindState(dataCenter.getFALSE());
            if (!StringUtils.isEmpty(account)) {
                // Saved only when an account name is present; empty token or uid values are saved
                // as given.
                UtilTools.saveUserTokenAndXyid(account, extension.optString("token"), extension.optString("uid"));
            }
        } else {
            // A third-party login is bound to that channel.
            dataCenter.setFuseUserBean(null);
            dataCenter.setUCShowName(extension.optString("userName"));
            dataCenter.setBindState(dataCenter.getTRUE());
            // The bind state holds the login mode as a string, and the uid, token and userName
            // keys match the JSON that GoogleLogin.doCallBack builds.
            bindUserBean.setBindState(String.valueOf(loginMode));
            bindUserBean.setChannelUserId(extension.optString("uid"));
            bindUserBean.setChannelAccessToken(extension.optString("token"));
            bindUserBean.setChannelUserName(extension.optString("userName"));
        }
        dataCenter.setBindUserBean(bindUserBean);

        dataCenter.dismissMainDialog();
        dataCenter.dismissLoginingDialog();

        // The guest flows register the listener just before a new guest account is made.
        ShowToGuestListener showToGuestListener = dataCenter.getShowToGuestListener();
        // Cleared at once so a later login cannot fire it again; for example, a Google login with
        // the listener set clears it without calling show, since isNewGuest needs account mode.
        dataCenter.setShowToGuestListener(null);
        boolean isNewGuest = isAccount && showToGuestListener != null && dataCenter.isGuestReg();
        if (isNewGuest) {
            showToGuestListener.show();
        }
        // Register is reported for a new guest or an own-account user bean of REGISTER type; every
        // other case, all third-party logins included, reports a login.
        if (isNewGuest || (isAccount && userBean != null && userBean.getType() == XianyuType.UCTaskType.REGISTER.getValue())) {
            DataUploadCenter.getInstance().setRegister();
        } else {
            DataUploadCenter.getInstance().setLogin();
        }

        FloatViewManager.getInstance().showFloatingView();

        IXianYuTotalListener totalListener = dataCenter.getXianYuTotalAdapter();
        if (totalListener != null) {
            // The game is told last, after the dialogs are closed and the floating view is shown.
            totalListener.onLoginSuccess(mergeXyid, mergeToken);
        }
    }

    private void doFailLogin(String code, String msg) {
        Logger.e("MergeLoginTask 融合登录失败 code : " + code + "  msg : " + msg + "  isAutoLogin : " + isAutoLogin);
        // Cleared first so a guest listener left from this attempt cannot fire on a later login.
        DataCenter.getInstance().setShowToGuestListener(null);
        DataCenter.getInstance().dismissLoginingDialog();
        DataUploadCenter.getInstance().setLoginFail("code:" + code + "; errorMsg:" + msg);
        // The session was saved before this request (LoginCallback); a failed one is not replayed.
        SPUtils.setStringParam(mActivity, "loginUserJson", "");
        IXianYuTotalListener totalListener = DataCenter.getInstance().getXianYuTotalAdapter();
        if (totalListener != null) {
            totalListener.onLoginFailure(code, msg);
        }
        if (isAutoLogin) {
            // Posted to the main thread with DataCenter's current activity; an exception while
            // showing the dialog is only printed.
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
    }
}
