/*
 * Adds Twitter binding to a customer-center dialog. initRegionView wires the bind row to this
 * object, initRegionData marks whether the bind record is a Twitter bind, and updateRegionBindInfo
 * shows and stores the bound name. Both static fields are shared by every instance and are read by
 * the click handler. regionLoginCallback saves a login JSON to shared preferences at most once.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.CustomerCenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.json.JSONObject;

/**
 * 日文市场
 */
public class JapanRegionCenter extends BaseRegionCenter implements View.OnClickListener {

    /**
     * The dialog whose views are looked up by name. It also shows one of the warnings.
     */
    protected BaseDialog dialog;
    /**
     * Static, so it is shared by all instances. initRegionData resets it to false before checking
     * the bind record.
     */
    private static boolean mIsBindTwitter = false;
    /**
     * Set only by updateRegionBindInfo and read for the already-bound message. It is null until
     * that call.
     */
    private static String mRegionAccount;

    public JapanRegionCenter(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void initRegionView() {

        Activity activity = DataCenter.getInstance().getActivity();
        RelativeLayout mBindTwitterLayout = (RelativeLayout) dialog.getView("xianyugame_id_normal_bind_twitter");
        // This object is the listener; onClick finds the row by comparing resource ids.
        mBindTwitterLayout.setOnClickListener(this);
    }


    @Override
    public void initRegionData() {

        Activity activity = DataCenter.getInstance().getActivity();
        // 绑定信息
        BindUserBean bindUserBean = DataCenter.getInstance().getBindUserBean();
        // Reset first, so a Twitter bind from an earlier account does not carry over when the new
        // record is a different bind or missing.
        mIsBindTwitter = false;
        if (bindUserBean != null) {
            // bindState must be numeric text, because parseInt throws otherwise. It is compared
            // with the Twitter login mode's value.
            if (Integer.parseInt(bindUserBean.getBindState()) == XianyuType.UCLoginMode.TWITTER_LOGIN.getValue()) {
                mIsBindTwitter = true;

                TextView mTwitterNameTV = (TextView) dialog.getView("xianyugame_id_tv_twitter_name");
                // Shows a fixed resource label. The bound name itself is set only through
                // updateRegionBindInfo.
                mTwitterNameTV.setText(activity.getString(ResourceUtils.getStringId(activity, "xianyugame_bind_account")));
            }
        }
    }



    @Override
    public void updateRegionBindInfo(String bindInfo) {
        mRegionAccount = bindInfo;
        TextView mTwitterNameTV = (TextView) dialog.getView("xianyugame_id_tv_twitter_name");
        mTwitterNameTV.setText( bindInfo );
    }



    @Override
    public void regionLoginCallback(String loginTag) {
        try {
            UserBean mCurrUserBean = DataCenter.getInstance().getCurrUserBean();

            // loginTag must be JSON text. A parse failure is caught below, printed, and nothing is
            // stored.
            JSONObject json = new JSONObject(loginTag);
            // A missing typeLeadCode counts as "0" and a missing password as empty. So
            // {"password":"x"} from a regSource "0" user is saved, while
            // {"typeLeadCode":"1","password":"x"} is not.
            String typeLeadCode = json.optString("typeLeadCode", "0");
            String password = json.optString("password", "");
            if (mCurrUserBean != null && TextUtils.equals(mCurrUserBean.getRegSource(), "0") && TextUtils.equals(typeLeadCode, "0") && !TextUtils.isEmpty(password)){
                String strLocalLoginJSON = SPUtils.getStringParam(DataCenter.getInstance().getActivity(), "japanloginjson", "");
                // Only the first qualifying login is stored; later logins never overwrite it.
                if (TextUtils.isEmpty(strLocalLoginJSON)){
                    SPUtils.setStringParam(DataCenter.getInstance().getActivity(), "japanloginjson", loginTag);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onClick(View v) {

        // Matched by an id resolved from its name at runtime, the same lookup used when the
        // listener was set.
        if (v.getId() == ResourceUtils.getId(DataCenter.getInstance().getActivity(), "xianyugame_id_normal_bind_twitter")) {
            // twitter 绑定
            bindTwitter();

        }
    }

    private void bindTwitter() {

        UserBean mCurrUserBean = DataCenter.getInstance().getCurrUserBean();
        // The checks run in order: registration source "3", then login mode, then bind state. Only
        // the first warning goes through the dialog's own showWarnDialog.
        if (mCurrUserBean != null && TextUtils.equals(mCurrUserBean.getRegSource(), "3")){
            dialog.showWarnDialog("xianyugame_uc_not_need_bind", null);
            return;
        }
        final Activity mActivity = DataCenter.getInstance().getActivity();

        if (DataCenter.getInstance().getCurrLoginMode() != XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
            // 非 Xianyu 账号登录时不能绑定
            showWarnDialog(mActivity, "xianyugame_uc_not_need_bind");
            return;
        }

        boolean isBind = DataCenter.getInstance().isBind();
        // Bound to Twitter shows the stored name. Bound to something else shows the already-bound
        // tip. Unbound starts the third-party login.
        if (isBind) {
            if (mIsBindTwitter) {
                showDialog(mActivity, String.format(mActivity.getString(ResourceUtils.getStringId(mActivity, "xianyugame_bind_account_name")),  mRegionAccount ) );
            } else {
                showWarnDialog(mActivity, "xianyugame_uc_bound_tip");

            }
        } else {
            // 开始第三方登录
            ThirdLoginManager.getInstance().onLogin(false);
        }

    }


}
