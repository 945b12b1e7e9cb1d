/*
 * Shows the user center: the account name, the Google, Facebook, phone and email bindings, change
 * password and logout. The constructor builds the views first and then loads state from
 * DataCenter, hiding rows that do not fit the login mode or registration source. onClick sends
 * each tap to CustomerCenterPresenter. For a Google or Facebook bind, the tap records which name
 * label to update in mTvShowName. The binding flag, set from outside through setBinding, lets a
 * profile result call reqBind once. Extra region-specific views and data come from RegionFactory,
 * and dismiss clears DataCenter's reference to this dialog.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.Region.CustomerCenter.BaseRegionCenter;
import com.talvirio.overseas.center.sdk.dialog.Region.RegionFactory;
import com.talvirio.overseas.center.sdk.dialog.presenter.CustomerCenterPresenter;
import com.talvirio.overseas.center.sdk.listener.ICustomerCenterInter;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

public class CustomerCenterDialog extends BaseDialog implements ICustomerCenterInter.View, View.OnClickListener, ReadProfileListener {

    private RelativeLayout mGoogleBindLayout;
    private RelativeLayout mFacebookBindLayout;
    private RelativeLayout mMobileBindLayout;
    private RelativeLayout mEmailBindLayout;
    private RelativeLayout mChangePwdLayout;
    private TextView mTextViewMobile;
    private TextView mTextEmail;
    private TextView mTvGoogleName, mTvFacebookName;
    private TextView mTvShowName, mTvAccount, mTvBack;
    private Button mBtnSwitch, mButUnbindMobile, mButUnbindEmail;
    private String mBindChName;
    private View mTvGuestTip;
    /**
     * -1 means no third-party channel is bound; any other value is parsed from the BindUserBean
     * state and compared with the UCLoginMode values.
     */
    private int bindState = -1;
    private CustomerCenterPresenter presenter;
    /**
     * A profile result starts reqBind only while this flag is true.
     */
    private boolean binding = false;

    public CustomerCenterDialog(Context context) {
        super(context, "xianyu_dialog_customer");
        presenter = new CustomerCenterPresenter(this);
        initView();
        // initData needs the views that initView has just looked up.
        initData();
    }

    private void initData() {
        mTvAccount.setText(DataCenter.getInstance().getUCShowName());
        changBindUI();
        // Any login mode other than XIANYU_LOGIN hides the mobile, email and change-password rows.
        if (DataCenter.getInstance().getCurrLoginMode() != XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
            mMobileBindLayout.setVisibility(View.GONE);
            mEmailBindLayout.setVisibility(View.GONE);
            mChangePwdLayout.setVisibility(View.GONE);
        }
        initBindUserBean();
        // Runs after changBindUI, so bindMobileSucc and bindEmailSucc can still hide the guest tip
        // that changBindUI left visible.
        initCurrUserBean();

        BaseRegionCenter regionUserCenter = RegionFactory.getRegionUserCenter(this);
        if (regionUserCenter != null) {
            regionUserCenter.initRegionData();
        }
    }

    private void initCurrUserBean() {
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (userBean != null) {
            String regSource = userBean.getRegSource();
            // A registration source of "3" hides the same three rows and also the guest tip.
            if (TextUtils.equals(regSource, "3")) {
                mMobileBindLayout.setVisibility(View.GONE);
                mEmailBindLayout.setVisibility(View.GONE);
                mChangePwdLayout.setVisibility(View.GONE);
                mTvGuestTip.setVisibility(View.GONE);
            }
            Logger.d("--UserBean-- : " + userBean.toString());
            //显示手机绑定
            if (TextUtils.equals(userBean.getBindMobile(), "1")) {
                bindMobileSucc();
            }
            //显示邮箱绑定
            if (TextUtils.equals(userBean.getBindEmail(), "1")) {
                bindEmailSucc();
            }
        }
    }

    private void initBindUserBean() {
        BindUserBean bindUserBean = DataCenter.getInstance().getBindUserBean();
        if (bindUserBean != null) {
            // An empty state, or one equal to DataCenter's FALSE string, counts as unbound and
            // leaves bindState at -1.
            if (StringUtils.isEmpty(bindUserBean.getBindState())
                    || DataCenter.getInstance().getFALSE().equals(bindUserBean.getBindState())) {
                //当前未绑定渠道
            } else {
                // The stored state must be a numeric string. If it matches the Google or Facebook
                // mode, that row's name label shows the bound-account text, and in either case the
                // channel user name is kept for getBindName.
                bindState = Integer.parseInt(bindUserBean.getBindState());
                if (bindState == XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue()) {
                    mTvGoogleName.setText(mContext.getString(ResourceUtils.getStringId(mContext, "xianyugame_bind_account")));
                } else if (bindState == XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue()) {
                    mTvFacebookName.setText(mContext.getString(ResourceUtils.getStringId(mContext, "xianyugame_bind_account")));
                }
                mBindChName = bindUserBean.getChannelUserName();
            }
        }
    }

    public void changBindUI() {
        // Public, so it can run again later; it only ever hides the tip and never shows it again.
        if (DataCenter.getInstance().isBind() || DataCenter.getInstance().getCurrLoginMode() != XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
            mTvGuestTip.setVisibility(View.GONE);
        }
    }

    private void initView() {
        initID();
        initGoogleView();
        initFacebookView();
        initMobileView();
        initEmailView();
        initChangePwd();

        mTvBack.setOnClickListener(this);
        mBtnSwitch.setOnClickListener(this);

        // The region helper is fetched again in initData; this call only builds its views.
        BaseRegionCenter regionUserCenter = RegionFactory.getRegionUserCenter(this);
        if (regionUserCenter != null) {
            regionUserCenter.initRegionView();
        }
    }

    private void initID() {
        mBtnSwitch = (Button) this.getView("xianyugame_id_button_switch");
        mTvBack = (TextView) this.getView("xianyugame_id_tv_back");
        mTvAccount = (TextView) this.getView("xianyugame_id_tv_account");
        mTvGuestTip = this.getView("xianyugame_id_guest_tip");
        TextView tip = (TextView) this.getView("tv_guest_tip");
        // Lets long guest-tip text scroll inside its TextView.
        tip.setMovementMethod(new ScrollingMovementMethod());
    }

    private void initGoogleView() {
        mGoogleBindLayout = (RelativeLayout) this.getView("xianyugame_id_normal_bind_google");
        mTvGoogleName = (TextView) this.getView("xianyugame_id_tv_google_name");
        mGoogleBindLayout.setOnClickListener(this);
    }

    private void initFacebookView() {
        mFacebookBindLayout = (RelativeLayout) this.getView("xianyugame_id_normal_bind_facebook");
        mTvFacebookName = (TextView) this.getView("xianyugame_id_tv_facebook_name");
        mFacebookBindLayout.setOnClickListener(this);
    }

    private void initMobileView() {
        mMobileBindLayout = (RelativeLayout) this.getView("xianyugame_id_normal_bind_mobile");
        mTextViewMobile = (TextView) this.getView("xianyugame_id_tv_mobile_number");
        mButUnbindMobile = (Button) this.getView("xianyugame_id_tv_unbind_mobile");
        mMobileBindLayout.setOnClickListener(this);
        mButUnbindMobile.setOnClickListener(this);
    }

    private void initEmailView() {
        mButUnbindEmail = (Button) this.getView("xianyugame_id_tv_unbind_email");
        mEmailBindLayout = (RelativeLayout) this.getView("xianyugame_id_normal_bind_email");
        mTextEmail = (TextView) this.getView("xianyugame_id_tv_email_address");
        mEmailBindLayout.setOnClickListener(this);
        mButUnbindEmail.setOnClickListener(this);
    }

    private void initChangePwd() {
        mChangePwdLayout = (RelativeLayout) this.getView("xianyugame_id_normal_change_pwd");
        mChangePwdLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each view ID is looked up by resource name on every tap and checked in order until one
        // matches.
        int id = v.getId();
        if (id == ResourceUtils.getId(mContext, "xianyugame_id_tv_back")) {
            dismiss();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_button_switch")) {
            //退出
            presenter.onLogout();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_google")) {
            // Keeps the label to update, which is passed to reqBind once the profile arrives.
            mTvShowName = mTvGoogleName;
            presenter.bindGoogle();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_facebook")) {
            mTvShowName = mTvFacebookName;
            presenter.bindFacebook();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_mobile")) {
            // The row opens the unbind dialog when the flag is "1" and the bind dialog otherwise;
            // with no current user the tap does nothing.
            UserBean userBean = DataCenter.getInstance().getCurrUserBean();
            if (userBean != null) {
                if (TextUtils.equals(userBean.getBindMobile(), "1")) {
                    presenter.unbindMobileDialog();
                } else {
                    presenter.bindMobileDialog();
                }
            }
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_email")) {
            UserBean userBean = DataCenter.getInstance().getCurrUserBean();
            if (userBean != null) {
                if (TextUtils.equals(userBean.getBindEmail(), "1")) {
                    presenter.unbindEmailDialog();
                } else {
                    presenter.bindEmailDialog();
                }
            }
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_change_pwd")) {
            presenter.changePwd();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_tv_unbind_mobile")) {
            presenter.unbindMobileDialog();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_tv_unbind_email")) {
            presenter.unbindEmailDialog();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears DataCenter's reference so it no longer points at a closed dialog.
        DataCenter.getInstance().setCustomerCenterDialog(null);
    }

    @Override
    public void untieEmailSucc() {
        // Re-enables the email row and hides its unbind button; the shown email text is not
        // changed here.
        mEmailBindLayout.setEnabled(true);
        mButUnbindEmail.setVisibility(View.GONE);
    }

    @Override
    public String getBindName() {
        return mBindChName;
    }

    public void setBindName(String bindName) {
        this.mBindChName = bindName;
    }

    /**
     * Hides the guest tip and shows the user's mobile, or the generic bound-account text when
     * there is no current user.
     */
    @Override
    public void bindMobileSucc() {
        mTvGuestTip.setVisibility(View.GONE);
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (userBean != null) {
            String mobile = userBean.getMobile();
            mTextViewMobile.setText(mobile);
        } else {
            mTextViewMobile.setText(mContext.getString(ResourceUtils.getStringId(mContext, "xianyugame_bind_account")));
        }
    }

    @Override
    public void bindEmailSucc() {
        mTvGuestTip.setVisibility(View.GONE);
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (userBean != null) {
            String email = userBean.getEmail();
            mTextEmail.setText(email);
        } else {
            mTextEmail.setText(mContext.getString(ResourceUtils.getStringId(mContext, "xianyugame_bind_account")));
        }
    }

    @Override
    public void onReadProfileCancel() {
        // A cancel only shows the failure toast; unlike the error path, it leaves bindState
        // unchanged.
        Toast.makeText(mContext, ResourceUtils.getStringByName(mContext, "xianyugame_toast_bind_fail"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReadProfileSuccess(ExtUserBean userBean, String accessToken) {
        // Clearing the flag after reqBind makes a repeated profile callback do nothing until
        // setBinding(true) is called again.
        if (binding) {
            presenter.reqBind(userBean, accessToken, mTvShowName);
            binding = false;
        }
    }

    @Override
    public void onReadProfileError(FacebookException e) {
        // Resets to unbound before showing the failure toast.
        bindState = -1;
        Logger.e("绑定失败,onReadProfileError:" + e.getMessage());
        Toast.makeText(mContext, ResourceUtils.getStringByName(mContext, "xianyugame_toast_bind_fail"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(ICustomerCenterInter.Presenter presenter) {
        // The cast throws ClassCastException for any presenter that is not a
        // CustomerCenterPresenter.
        this.presenter = ((CustomerCenterPresenter) presenter);
    }

    @Override
    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    @Override
    public void setBinding(Boolean isBinding) {
        this.binding = isBinding;
    }

    @Override
    public int getBindState() {
        return bindState;
    }
}
