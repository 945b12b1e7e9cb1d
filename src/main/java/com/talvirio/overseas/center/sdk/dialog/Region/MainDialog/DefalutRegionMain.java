/*
 * Default region login flow: channel 0 starts Google sign-in, 1 starts Facebook login, 2 starts a
 * guest quick login behind a confirmation dialog, and any other value does nothing. The channel
 * list passes through unchanged, the region view needs no setup, and the floating view is
 * initialised on the activity DataCenter currently holds. On the guest path, confirming registers
 * showToGuestListener with DataCenter before the LoginTask starts, so the listener is already
 * stored when the task runs.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.MainDialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.listener.ShowToGuestListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;
import com.talvirio.overseas.center.sdk.task.LoginTask;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.widget.FloatViewManager;

import java.util.HashMap;
import java.util.List;

public class DefalutRegionMain extends BaseRegionMain {

    @Override
    public void initRegionView() {

    }

    @Override
    public void initFloatView() {
        // Reads the activity from DataCenter at call time, so that activity must already be set
        // when this runs.
        FloatViewManager.getInstance().init(DataCenter.getInstance().getActivity());
    }

    @Override
    public void initRegionLogin(int channelType, BaseDialog baseDialog) {
        // Google and Facebook set mLoginMode first because the base class's profile callbacks
        // report it. The guest case leaves it unchanged.
        switch (channelType) {
            case 0:
                mLoginMode = XianyuType.UCLoginMode.GOOGLE_LOGIN;
                TotalManager.getInstance().onGoogleSignIn(this, XianyuType.ThirdLoginType.LOGIN);
                break;
            case 1:
                mLoginMode = XianyuType.UCLoginMode.FACEBOOK_LOGIN;
                FacebookManager.getInstance().login(this, XianyuType.ThirdLoginType.LOGIN);
                break;
            case 2:
                doLoginQuick(baseDialog);
                break;
        }
    }

    /**
     * 一键登录
     *
     * @param loginDialog xianyu login 主页 dialog
     */
    private void doLoginQuick(final BaseDialog loginDialog) {
        final Activity activity = DataCenter.getInstance().getActivity();
        // The request is built only inside onComfirm, so no login starts until the user confirms
        // this warning.
        XianyuDialog xianyuDialog = new XianyuDialog(activity, XianyuDialog.DialogType.WARN,
                activity.getString(ResourceUtils.getStringId(activity, "xianyugame_login_guest_tip_to"))
                , activity.getString(ResourceUtils.getStringId(activity, "xianyu_login_guest_continue")),
                new XianyuDialog.XianyuDialogCallback() {
                    @Override
                    public void onComfirm() {
                        DataUploadCenter.getInstance().setGuestLoginClick();
                        HashMap<String, String> params = new HashMap<>();
                        String url = Api.mBaseUrl.QUICK_LOGIN;
                        // Set before start() so the listener is in DataCenter when the task runs;
                        // params stays empty, so the quick-login request carries no fields from
                        // here.
                        DataCenter.getInstance().setShowToGuestListener(showToGuestListener);
                        // The login listener is read from DataCenter at confirm time, not when the
                        // warning was created, and the main login dialog is handed to the task.
                        new LoginTask(activity, url, params, DataCenter.getInstance().getLoginUCListener(), loginDialog, XianyuType.UCTaskType.LOGIN, "").start();
                    }
                });
        xianyuDialog.show();
    }

    private ShowToGuestListener showToGuestListener = new ShowToGuestListener() {
        private View decorView;

        @Override
        public void show() {
            Activity activity = DataCenter.getInstance().getActivity();
            // The template gets two values, the account then the password, each wrapped in a
            // colored font tag that Html.fromHtml renders as styled text; for example, account abc
            // becomes <font color='#D81B60'>abc</font>.
            String msg = String.format(activity.getString(ResourceUtils.getStringId(activity, "xianyugame_login_guest_tip_show")),
                    "<font color='#D81B60'>" + DataCenter.getInstance().getAccount() + "</font>", "<font color='#D81B60'>" + DataCenter.getInstance().getPassword() + "</font>");
            XianyuDialog xianyuDialog = new XianyuDialog(activity, XianyuDialog.DialogType.WARN, Html.fromHtml(msg),
                    activity.getString(ResourceUtils.getStringId(activity, "xianyugame_text_confirm")), false, null);
            xianyuDialog.show();
        }
    };

    @Override
    public List<LoginChannelBean> initRegionChannels(List<LoginChannelBean> list) {

        // Returns the same list object untouched.
        return list;
    }


}
