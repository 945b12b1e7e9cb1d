/*
 * Login flow for a region that hides the login-mode and other-way panels and whose initRegionLogin
 * dispatches only Google (0) and Facebook (1). onLogin is the automatic path. If DataCenter
 * already reports a login with a merged id and token, onLogin hands them straight to the game's
 * listener. Otherwise it replays a saved login read through SPUtils, first the general
 * loginUserJson, then the region's own eurameloginjson, and starts a guest quick login when both
 * are empty. Each LoginTask here is given a null dialog.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.MainDialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;
import com.talvirio.overseas.center.sdk.task.LoginTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EurAmeRegionMain extends BaseRegionMain{

    /**
     * Main login dialog whose views initRegionView looks up by id name.
     */
    protected BaseDialog dialog;//在初始化的时候赋值
    public EurAmeRegionMain(BaseDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void initRegionView() {
        try {
            // If either lookup fails or the dialog is null, the catch only prints the trace. A
            // failure on loginWay stops the method before either panel is hidden.
            LinearLayout llLoginMode = (LinearLayout) dialog.getView("ll_login_mode");
            LinearLayout loginWay = (LinearLayout) dialog.getView("ll_other_login_way");
            loginWay.setVisibility(View.GONE);
            llLoginMode.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initFloatView() {

    }

    @Override
    public void initRegionLogin(int channelType, BaseDialog baseDialog) {
        // Set before the switch, so an unknown channel value still sets the flag but starts
        // nothing; onLogin clears it.
        DataCenter.getInstance().setShowLogining(true);

        switch (channelType) {
            case 0:
                mLoginMode = XianyuType.UCLoginMode.GOOGLE_LOGIN;
                TotalManager.getInstance().onGoogleSignIn(this, XianyuType.ThirdLoginType.LOGIN);
                break;
            case 1:
                mLoginMode = XianyuType.UCLoginMode.FACEBOOK_LOGIN;
                FacebookManager.getInstance().login(this, XianyuType.ThirdLoginType.LOGIN);
                break;
        }
    }

    @Override
    public List<LoginChannelBean> initRegionChannels(List<LoginChannelBean> list) {
        return list;
    }

    public void onLogin(){
        try {
            // Reports the merged values only when both are non-empty. If either is empty, the
            // method falls through and logs in again from stored data.
            if(DataCenter.getInstance().isLogined()){
                String xyid = DataCenter.getInstance().getMergeXyid();
                String token = DataCenter.getInstance().getMergeToken();
                if(!TextUtils.isEmpty(xyid) && !TextUtils.isEmpty(token)){
                    // With no adapter set, the method still returns here without starting another
                    // login.
                    IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
                    if(listener != null){
                        Logger.d("---已经登录成功,回调给CP---");
                        listener.onLoginSuccess(xyid, token);
                    }
                    return;
                }
            }

            // Cleared only on the paths that start or replay a login, not on the early return
            // above.
            DataCenter.getInstance().setShowLogining(false);

            String loginUserJson = SPUtils.getStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", "");
            Logger.i("autoLogin extension empty = " + StringUtils.isEmpty(loginUserJson));
            // The general saved record takes priority; the region-specific one is read only when
            // it is empty.
            if (StringUtils.isEmpty(loginUserJson)) {
                String eurameloginjson = SPUtils.getStringParam(DataCenter.getInstance().getActivity(), "eurameloginjson", "");
                Logger.i("autoLogin str empty = " + TextUtils.isEmpty(eurameloginjson));
                //执行快速登录操作
                if (TextUtils.isEmpty(eurameloginjson)) {
                    final Activity activity = DataCenter.getInstance().getActivity();
                    HashMap<String, String> params = new HashMap<>();
                    String url = Api.mBaseUrl.QUICK_LOGIN;
                    new LoginTask(activity, url, params, DataCenter.getInstance().getLoginUCListener(), null, XianyuType.UCTaskType.LOGIN, "").start();
                } else {
                    // Missing keys make optString return an empty string, so a record without a
                    // token still sends a verify request; the stored uid is sent as xyid.
                    JSONObject jsonObject = new JSONObject(eurameloginjson);
                    Map<String, String> params = new HashMap<>();
                    params.put("token", jsonObject.optString("token"));
                    params.put("xyid", jsonObject.optString("uid"));
                    // Uses the token-verify endpoint and TOKEN_LOGIN with the extra true argument,
                    // unlike the quick-login branch above.
                    new LoginTask(DataCenter.getInstance().getActivity(), Api.mBaseUrl.TOKEN_VERIFY, params, DataCenter.getInstance().getLoginUCListener(), null, XianyuType.UCTaskType.TOKEN_LOGIN, jsonObject.optString("userName"), true).start();
                }
            } else {
                LoginUCListener loginUCListener = DataCenter.getInstance().getLoginUCListener();
                JSONObject jsonObject = new JSONObject(loginUserJson);
                int loginMode = jsonObject.optInt("loginMode");
                // Only the XIANYU_LOGIN mode is re-verified by token on the server; any other
                // stored mode is replayed to the listener from the saved JSON without a request.
                if (loginMode == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", jsonObject.optString("token"));
                    params.put("xyid", jsonObject.optString("uid"));
                    new LoginTask(DataCenter.getInstance().getActivity(), Api.mBaseUrl.TOKEN_VERIFY, params, loginUCListener, null, XianyuType.UCTaskType.TOKEN_LOGIN, jsonObject.optString("userName"), true).start();
                } else {
                    if (loginUCListener != null) {
                        // Sets the global flag to "1" and copies it into the JSON the listener
                        // receives, passing true where the base class's profile success passes
                        // false; nothing happens when no listener is set.
                        Consts.FLAG_LOGIN = "1";
                        jsonObject.put("flagLogin", Consts.FLAG_LOGIN);
                        loginUCListener.onSuccess(loginMode, jsonObject.toString(), true);
                    }
                }
            }
        }catch (Exception e){
            // A JSON parse error or other exception is only printed, so onLogin then returns with
            // no callback.
            e.printStackTrace();
        }
    }
}
