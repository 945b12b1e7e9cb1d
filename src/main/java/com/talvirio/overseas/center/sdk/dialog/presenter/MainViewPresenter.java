/*
 * Handles the login dialog's actions: checking and submitting account logins, registering
 * accounts, building the login channel list and opening password recovery. Login and registration
 * check the input first, then build a parameter map and start a LoginTask with the dialog's
 * Context, the DataCenter login listener, the dialog, a task type and the username. The region
 * object from RegionFactory, when present, handles item logins and rewrites the channel list. The
 * view must be a BaseDialog, because the constructor casts it and keeps it.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.text.TextUtils;

import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.RecoveredPwdDialog;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.BaseRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.RegionFactory;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.listener.IMainViewListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.task.LoginTask;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName MainViewPresenter.java
 */
public class MainViewPresenter extends BasePresenter<IMainViewListener.View> implements IMainViewListener.Presenter {
    /**
     * Same object as mView, kept as BaseDialog for its Context and fail dialogs; the cast throws
     * ClassCastException if the view is some other type.
     */
    private BaseDialog dialog;

    public MainViewPresenter(IMainViewListener.View view) {
        super(view);
        mView.setPresenter(this);
        dialog = (BaseDialog) mView;
    }

    @Override
    public void onLoginUser() {
        // The username check runs before the password check, and the first failure shows a toast
        // and returns.
        String userName = mView.getLoginAccount();
        String pwd = mView.getLoginPwd();
        // 账户格式验证
        if (!ValidateUtils.checkUserName(userName)) {
            showToast("xianyugame_verify_username_format_tip");
            return;
        }
        // 密码格式验证
        if (!ValidateUtils.checkPassword(pwd)) {
            showToast("xianyugame_verify_password_format_tip");
            return;
        }

        String token = UtilTools.getTokenByAccount(userName);
        // Token login is chosen only when the account is in the view's saved list, the password
        // equals this fixed literal and a stored token exists. For example, a saved account whose
        // stored token is empty falls to doLogin and sends the literal as its password.
        if (mView.getListAccount().contains(userName) && TextUtils.equals(pwd, "XHHDSDKPWD")
                && !StringUtils.isEmpty(token)) {
            // Token 登录
            String xyid = UtilTools.getXyidByAccount(userName);
            doTokenVerify(userName, token, xyid);
        } else {
            // 账号登录
            doLogin(userName, pwd);
        }
    }
    @Override
    public void onItemLogin(int position) {
        // With no region object returned, a tapped item does nothing.
        BaseRegionMain regionMain = RegionFactory.getRegionMain(dialog);
        if (regionMain!=null){
            regionMain.initRegionLogin(position,dialog);
        }

    }


    @Override
    public void onRegistAccount() {
        String userName = mView.getRegistAccount();
        String pwd = mView.getRegistPwd();
        String repwd = mView.getRegistRePwd();
        // 账户格式验证
        if (!ValidateUtils.checkUserName(userName)) {
            // Registration errors use fail dialogs rather than toasts; the username, password and
            // matching checks run in that order, and the first failure stops registration.
            dialog.showFailDialog("xianyugame_verify_username_format_tip",null);
            return;
        }
        // 密码格式验证
        if (!ValidateUtils.checkPassword(pwd)) {
            dialog.showFailDialog("xianyugame_verify_password_format_tip",null);
            return;
        }

        // 再次输入密码
        if (!TextUtils.equals(repwd, pwd)) {
            dialog.showFailDialog("xianyugame_verify_password_confirm_tip",null);
            return;
        }
        // 点击注册成功
        DataUploadCenter.getInstance().setRegisterClick();
        doRegister(userName, pwd);
    }

    @Override
    public List<LoginChannelBean> getChannels() {
        // Built in the order Google, Facebook, guest; each add index equals the current size, so
        // the adds simply append.
        List<LoginChannelBean> list = new LinkedList<LoginChannelBean>();

        LoginChannelBean guest = new LoginChannelBean();
        guest.setChannelName(dialog.getContext().getString(
                ResourceUtils.getStringId(dialog.getContext(), "xianyugame_login_guest")));
        guest.setHot(false);
        guest.setBgId(ResourceUtils.getDrawableId(dialog.getContext(), "xianyugame_icon_guest"
        ));

        LoginChannelBean google = new LoginChannelBean();
        google.setChannelName("Google");
        google.setHot(false);
        google.setBgId(ResourceUtils.getDrawableId(dialog.getContext(), "xianyugame_icon_google"
        ));

        LoginChannelBean facebook = new LoginChannelBean();
        facebook.setChannelName("Facebook");
        facebook.setHot(false);
        facebook.setBgId(ResourceUtils.getDrawableId(dialog.getContext(), "xianyugame_icon_fb"
        ));

        list.add(0, google);
        list.add(1, facebook);
        list.add(2, guest);
        // When a region object exists, its returned list replaces this one; otherwise the three
        // default channels are returned.
        BaseRegionMain regionMain= RegionFactory.getRegionMain(dialog);
        if (regionMain!=null){
            //如果已经初始化，进行初始化，否则不管他
            return regionMain.initRegionChannels(list);
        }
        return list;
    }
    // 忘记密码
    @Override
    public void onLoginForget() {
        // Trimmed before the empty check, so an account of only spaces shows the username hint
        // instead of the recovery dialog.
        String account = mView.getLoginAccount().trim();
        if (!StringUtils.isEmpty(account)) {
            // 提示对话框
            new RecoveredPwdDialog(DataCenter.getInstance().getActivity(), account)
                    .show();
        } else {
            showToast("xianyugame_main_et_username_hint");
        }
    }
    /**
     * Sends only the stored token and xyid to the token-verify URL as a TOKEN_LOGIN task; the
     * username is passed to the task along with them.
     */
    private void doTokenVerify(String username, String token, String xyid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("xyid", xyid);
        new LoginTask(dialog.getContext(), Api.mBaseUrl.TOKEN_VERIFY, params,
                DataCenter.getInstance().getLoginUCListener(), dialog, XianyuType.UCTaskType.TOKEN_LOGIN,
                username).start();
    }

    /**
     * 执行账号登陆
     *
     * @param username
     * @param password
     */
    private void doLogin(String username, String password) {

        // Sends the account and password to the login URL as a LOGIN task.
        Map<String, String> params = new HashMap<String, String>();

        String url = Api.mBaseUrl.LOGIN;

        params.put("account", username);
        params.put("password", password);
        new LoginTask(dialog.getContext(), url, params,
                DataCenter.getInstance().getLoginUCListener(), dialog, XianyuType.UCTaskType.LOGIN,
                username).start();
    }

    /**
     * 注册
     *
     * @param username
     * @param password
     */
    private void doRegister(String username, String password) {
        // Uses the same parameter keys as doLogin, but with the register URL and the REGISTER task
        // type.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", username);
        params.put("password", password);
        new LoginTask(dialog.getContext(), Api.mBaseUrl.REG, params,
                DataCenter.getInstance().getLoginUCListener(), dialog,
                XianyuType.UCTaskType.REGISTER, username).start();
    }
}
