/*
 * Receives the result of a user-center login and carries it into the game session. On success it
 * saves the login JSON to shared preferences under loginUserJson and starts a MergeLoginTask with
 * that JSON as the extension parameter. It also forwards the JSON to the region user center when
 * one exists, and records a Twitter login for analytics. Cancel and both failure paths report code
 * -2 to DataCenter's total listener when it is set, and the typed failure also records a failed
 * Twitter login. saveUCData fills blank account and regSource fields of the current user from the
 * JSON.
 */
package com.talvirio.overseas.center.sdk.task;

import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.Region.CustomerCenter.BaseRegionCenter;
import com.talvirio.overseas.center.sdk.dialog.Region.RegionFactory;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.task.merge.MergeLoginTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginCallback extends LoginUCListener {

    @Override
    public void onSuccess(int type, String loginInfo, boolean isAutoLogin) {
        // loginInfo carries token and password, so its content is not logged
        Logger.i("---LoginCallback--extension-received");
        Map<String, String> param = new HashMap<>();
        // checkUpdate is the constant 0 and adId comes from DataCenter; together with the login
        // JSON they form the merge request.
        param.put("checkUpdate", "0");
        param.put("extension", loginInfo);
        param.put("adId", DataCenter.getInstance().getAdvertisingId());
        try {
            // The JSON is stored before the merge task starts. An exception anywhere in this block
            // is caught, so a failing step skips the rest, including the region callback and the
            // Twitter record.
            SPUtils.setStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", loginInfo);
            MergeLoginTask loginTask = new MergeLoginTask(DataCenter.getInstance().getActivity(), param, type);
            loginTask.setAutoLogin(isAutoLogin);
            loginTask.start();
            // RegionFactory is passed null here; when it yields no center, the region callback is
            // skipped.
            BaseRegionCenter center = RegionFactory.getRegionUserCenter(null);
            if (center != null) {
                center.regionLoginCallback(loginInfo);
            }
            // type is the numeric login mode given by the caller; only the Twitter value triggers
            // the extra analytics call.
            if (type == XianyuType.UCLoginMode.TWITTER_LOGIN.getValue()) {
                DataUploadCenter.getInstance().setTwitterLogin();//推特登录
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //将从uc返回的扩展字段中的account和regSource更新到当前用户信息中
    private void saveUCData(String loginInfo) {
        if (!StringUtils.isEmpty(loginInfo)) {

            try {
                JSONObject obj = new JSONObject(loginInfo);
                String tempAccount = obj.optString("account", "");
                String tempRegSource = obj.optString("regSource", "");

                // Falls back to a fresh TOKEN_LOGIN user when none is current, so a successful run
                // always leaves a non-null current user.
                UserBean userBean = DataCenter.getInstance().getCurrUserBean();
                if (userBean == null) {
                    userBean = new UserBean(XianyuType.UCTaskType.TOKEN_LOGIN);
                }
                String account = userBean.getAccount();
                String regSource = userBean.getRegSource();
                // Existing values win and the JSON only fills empty fields. For example, a stored
                // account "" with JSON account "a1" becomes "a1", but a stored "b2" stays "b2".
                if (TextUtils.isEmpty(account) && !TextUtils.isEmpty(tempAccount)) {
                    userBean.setAccount(tempAccount);
                }
                if (TextUtils.isEmpty(regSource) && !TextUtils.isEmpty(tempRegSource)) {
                    userBean.setRegSource(tempRegSource);
                }
                DataCenter.getInstance().setCurrUserBean(userBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancellation is reported exactly like a failure, with code -2.
        IXianYuTotalListener totalListener = DataCenter.getInstance().getXianYuTotalAdapter();
        if (totalListener != null) {
            totalListener.onLoginFailure("-2", "失败");
        }
    }

    @Override
    public void onFailure() {
        IXianYuTotalListener totalListener = DataCenter.getInstance().getXianYuTotalAdapter();
        if (totalListener != null) {
            totalListener.onLoginFailure("-2", "失败");
        }
    }

    /**
     * Overload for when the login mode is known: after the generic report it adds the Twitter
     * failure record.
     */
    public void onFailure(int type) {
        IXianYuTotalListener totalListener = DataCenter.getInstance().getXianYuTotalAdapter();
        if (totalListener != null) {
            totalListener.onLoginFailure("-2", "失败");
        }
        if (type == XianyuType.UCLoginMode.TWITTER_LOGIN.getValue()) {
            DataUploadCenter.getInstance().setTwitterLoginFail();//推特登录失败
        }
    }
}
