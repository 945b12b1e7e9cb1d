/*
 * Runs a password reset that uses a verification code sent to either the bound phone or the bound
 * email. The constructor picks that channel from the current user's bind flags, or leaves the
 * choice to the user by tapping a channel row. After that, the send-code label and the confirm
 * button call the presenter's phone or email method according to isPhoneEmail. The presenter reads
 * the code and both password fields back through the View getters.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.presenter.ChangePwdPresenter;
import com.talvirio.overseas.center.sdk.listener.IChangePwdListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

public class ChangePwdDialog extends BaseDialog implements IChangePwdListener.View {

    private TextView mTextCode;
    private EditText mEditCode;
    private EditText mEditPwd;
    private EditText mEditRepeatPwd;
    private LinearLayout mLinearEmail, mLinearChooseChannel, mLinearMain, mLinearPhone;
    private IChangePwdListener.Presenter presenter;
    private TextView mTextBind;
    /**
     * Decides which presenter methods the code and confirm taps call; it stays false, meaning
     * phone, until changeEmail runs.
     */
    private boolean isPhoneEmail = false;//true:邮箱绑定，false：手机绑定

    public ChangePwdDialog(Context context) {
        super(context, "xianyugame_uc_changepwd");
        // the presenter registers itself through setPresenter
        new ChangePwdPresenter(this);
        // initView attaches handlers that call presenter, which the line above has already set
        // through setPresenter.
        initView();
    }

    private void initView() {
        ImageView mImageClose = (ImageView) getView("xianyugame_id_pwd_close");
        mTextCode = (TextView) getView("xianyugame_login_ucpwd_get_captcha");
        Button mButUpdate = (Button) getView("xianyugame_find_pwd_change_confirm");
        mEditCode = (EditText) getView("xianyugame_login_ucpwd_captcha");
        mEditPwd = (EditText) getView("xianyugame_edit_find_pwd_new_pwd");
        mEditRepeatPwd = (EditText) getView("xianyugame_edit_find_pwd_repeat");
        mLinearPhone = (LinearLayout) getView("ll_change_password_by_phone");
        mLinearEmail = (LinearLayout) getView("ll_change_password_by_email");
        mTextBind = (TextView) getView("xianyugame_uc_bind_info_pwd");
        mLinearMain = (LinearLayout) getView("ll_change_password_by_main");
        mLinearChooseChannel = (LinearLayout) getView("ll_choose_channel");

        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (userBean != null) {
            String currBindEmail = userBean.getBindEmail();
            String currBindMobile = userBean.getBindMobile();
            // Bind flags are compared as the strings "1" and "0". If both are "1", or a flag is
            // null or has any other value, no channel is chosen here, so the user must pick one
            // with the phone or email row handlers below.
            if (TextUtils.equals(currBindEmail, "1") && TextUtils.equals(currBindMobile, "0")) {
                //仅绑定邮箱
                changeEmail();
            } else if (TextUtils.equals(currBindEmail, "0") && TextUtils.equals(currBindMobile, "1")) {
                //仅绑定手机
                changeMobile();
            } else if (TextUtils.equals(currBindEmail, "1")) {
                //两者都绑定
                if (TextUtils.equals(currBindMobile, "1")) {
                }
            }
        }

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mLinearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMobile();
            }
        });

        mLinearEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEmail();
            }
        });
        // If no channel has been chosen yet, isPhoneEmail is still false, so a tap here asks for a
        // phone code.
        mTextCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhoneEmail) {
                    presenter.onSendUserEmailCode();
                } else {
                    presenter.onSendUserPhoneCode();
                }
            }
        });
        // Uses the same switch as the send-code tap, so the code is checked on the channel it was
        // sent to.
        mButUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhoneEmail) {
                    presenter.onEmailUpdatePwd();
                } else {
                    presenter.onUpdatePwd();
                }
            }
        });
    }

    /**
     * Disables both channel rows after a channel is chosen, so a later tap cannot switch the mode
     * while the code form is shown.
     */
    private void changeMobile() {
        isPhoneEmail = false;
        mLinearChooseChannel.setVisibility(View.GONE);
        mLinearPhone.setEnabled(false);
        mLinearEmail.setEnabled(false);
        // The resource string is used as a format pattern with the phone number as its argument.
        mTextBind.setText(String.format(ResourceUtils.getStringByName(getContext(), "xianyugame_login_mobile_verified_number"), getPhone()));
        mLinearMain.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors changeMobile but sets email mode and fills the bind text with the email address.
     */
    private void changeEmail() {
        isPhoneEmail = true;
        mLinearChooseChannel.setVisibility(View.GONE);
        mLinearPhone.setEnabled(false);
        mLinearEmail.setEnabled(false);
        mTextBind.setText(String.format(ResourceUtils.getStringByName(getContext(), "xianyugame_login_mobile_verified_email"), getEmail()));
        mLinearMain.setVisibility(View.VISIBLE);
    }

    /**
     * Returns "" only when there is no current user; unlike getPhone, it has no fallback when the
     * bean's email is empty.
     */
    private String getEmail() {
        String mEmail = "";
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (userBean != null) {
            mEmail = userBean.getEmail();
        }
        return mEmail;
    }

    /**
     * Falls back to DataCenter's stored mobile when the user's mobile is null or empty, for
     * example when the bean holds "".
     */
    private String getPhone() {
        String mMobile = "";
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (userBean != null) {
            mMobile = userBean.getMobile();
        }
        if (TextUtils.isEmpty(mMobile)) {
            mMobile = DataCenter.getInstance().getMobile();
        }
        return mMobile;
    }

    @Override
    public void setPresenter(IChangePwdListener.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the send-code TextView itself rather than its text, so the presenter works on the
     * view directly.
     */
    @Override
    public TextView getCodeView() {
        return mTextCode;
    }

    /**
     * Returns the raw field text; there is no trimming or checking at this level.
     */
    @Override
    public String getCode() {
        return mEditCode.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return mEditPwd.getText().toString();
    }

    @Override
    public String getRepeatPwd() {
        return mEditRepeatPwd.getText().toString();
    }
}
