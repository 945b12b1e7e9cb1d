/*
 * Japan login flow that adds Twitter and a lead-code login to the shared Google and Facebook
 * channels. initRegionChannels replaces the third channel entry with Twitter and inserts the
 * lead-code entry after it. initRegionView binds the matching buttons to channels 2 and 3 of
 * initRegionLogin. Every initRegionLogin call first stores this object's dialog in DataCenter.
 * Separate public entry points offer a guest quick login behind a confirmation dialog and
 * lead-code creation, which starts the SDK login instead when no user is logged in.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.MainDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.LeadCodeCreateDialog;
import com.talvirio.overseas.center.sdk.dialog.LeadCodeDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.listener.ShowToGuestListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager;
import com.talvirio.overseas.center.sdk.task.LoginTask;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.widget.H5WebViewActivity;

import java.util.HashMap;
import java.util.List;

public class JapanRegionMain extends BaseRegionMain {
    /**
     * Main login dialog. It is used for view lookup, stored in DataCenter on every login attempt
     * and passed to the quick-login task.
     */
    protected BaseDialog dialog;//在初始化的时候赋值

    public JapanRegionMain(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void initRegionView() {
        // The lookups and listener binding are not wrapped in a try, so any exception from them
        // reaches the caller, unlike EurAmeRegionMain.initRegionView.
        FrameLayout flTwitterLogin = (FrameLayout) dialog.getView("fl_twitter_login");
        LinearLayout butLeadcodeLogin = (LinearLayout) dialog.getView("but_leadcode_login");
        flTwitterLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 and 3 are the Twitter and lead-code cases of initRegionLogin, as in the channel list.
                JapanRegionMain.this.initRegionLogin(2, dialog);
            }
        });
        butLeadcodeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegionLogin(3, dialog);
            }
        });
    }

    @Override
    public void initRegionLogin(int channelType, BaseDialog baseDialog) {
        // Runs before the switch, so DataCenter holds this class's dialog, not the baseDialog
        // argument, even for the lead-code case.
        DataCenter.getInstance().setMainDialog(dialog);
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
                // Twitter sets mLoginMode like the other channels, but ThirdLoginManager is not
                // handed this object as a profile listener.
                mLoginMode = XianyuType.UCLoginMode.TWITTER_LOGIN;
                ThirdLoginManager.getInstance().onLogin(true);
                break;
            case 3:

                // Lead-code login leaves mLoginMode at its previous value.
                new LeadCodeDialog(DataCenter.getInstance().getActivity()).show();

                break;
        }
    }

    public void onLeadCodeCreate() {
        // Creating a lead code needs a logged-in user; otherwise the method starts the SDK login
        // and returns without the create dialog, so the caller must invoke it again afterwards.
        if (!DataCenter.getInstance().isLogined()) {
            XoSDK.doLogin();
            return;
        }
        new LeadCodeCreateDialog(DataCenter.getInstance().getActivity()).show();
    }

    public void onQuickLogin() {
        // Same confirm-then-request guest flow as the default region, except the task gets this
        // class's dialog field.
        final Activity activity = DataCenter.getInstance().getActivity();

        XianyuDialog xianyuDialog = new XianyuDialog(activity, XianyuDialog.DialogType.WARN,
                activity.getString(ResourceUtils.getStringId(activity, "xianyugame_login_guest_tip_to"))
                , activity.getString(ResourceUtils.getStringId(activity, "xianyu_login_guest_continue")),
                new XianyuDialog.XianyuDialogCallback() {
                    @Override
                    public void onComfirm() {
                        DataUploadCenter.getInstance().setGuestLoginClick();
                        HashMap<String, String> params = new HashMap<>();
                        String url = Api.mBaseUrl.QUICK_LOGIN;
                        DataCenter.getInstance().setShowToGuestListener(showToGuestListener);
                        new LoginTask(activity, url, params, DataCenter.getInstance().getLoginUCListener(), dialog, XianyuType.UCTaskType.LOGIN, "").start();
                    }
                });
        xianyuDialog.show();
    }

    /**
     * Unlike the other regions, this shows a XianyuDialog built from the activity alone, with no
     * account or password text.
     */
    private ShowToGuestListener showToGuestListener = new ShowToGuestListener() {
        private View decorView;

        @Override
        public void show() {
            Activity activity = DataCenter.getInstance().getActivity();
            XianyuDialog xianyuDialog = new XianyuDialog(activity);

            xianyuDialog.show();
        }
    };

    @Override
    public List<LoginChannelBean> initRegionChannels(List<LoginChannelBean> list) {
        // The list is edited in place and must be mutable. With three or more entries, index 2 is
        // replaced by Twitter and lead code is inserted after it, so [A, B, C, D] becomes [A, B,
        // Twitter, LeadCode, D]. A null or shorter list is only logged and returned as given.
        int channelNum = 3;
        if (list != null && list.size() >= channelNum) {
            list.remove(2);
            Activity activity = DataCenter.getInstance().getActivity();
            LoginChannelBean channelTwitter = new LoginChannelBean();
            channelTwitter.setChannelName("Twitter");
            channelTwitter.setHot(false);
            channelTwitter.setBgId(ResourceUtils.getDrawableId(activity, "xianyugame_icon_bind_twitter"));

            LoginChannelBean channelLeadCode = new LoginChannelBean();
            channelLeadCode.setChannelName(activity.getString(ResourceUtils.getStringId(activity, "xianyugame_uc_leadcode_login")));
            channelLeadCode.setHot(false);
            channelLeadCode.setBgId(ResourceUtils.getDrawableId(activity, "xianyugame_icon_leadcode"));

            list.add(2, channelTwitter);
            list.add(3, channelLeadCode);
        } else {
            Logger.log(4, "channels 信息不符合预期的" + channelNum + "个初始渠道");
        }

        return list;
    }

    @Override
    public void initFloatView() {

    }

    /**
     * 注册协议
     */
    private void onRegistProtect() {
        // Opens the agreement page in H5WebViewActivity. It prefers the agreement URL from the
        // init config when that is non-empty and otherwise uses the fixed default.
        Activity activity = DataCenter.getInstance().getActivity();
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        InitalizeBean initalizeBean = DataCenter.getInstance().getInitalizeBean();
        String url = "https://sdk.example/agreement.html";
        if (initalizeBean != null && !StringUtils.isEmpty(initalizeBean.getAgreementUrl())) {
            url = initalizeBean.getAgreementUrl();
        }
        // A failure to fill or launch the intent is only printed.
        try {
            Logger.d("打开H5Webview : url : " + url);
            intent.putExtra("url", url);
            intent.putExtra("url_type", 5);
            intent.putExtra("title", DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(activity, "xianyugame_accepted_agreement")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DataCenter.getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
