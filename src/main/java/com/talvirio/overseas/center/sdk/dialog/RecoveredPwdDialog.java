/*
 * Recovers the password of mAccount by phone or by e-mail. The isEmail flag picks the path: the
 * two tabs set it, and the get-code and confirm handlers both branch on it. Contact and code
 * checks, the country picker and codeSentListener are inherited helpers. mAreaCode is filled only
 * by the picker. Each request goes through a RecoveredPwdModel owned by this dialog.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.dialog.Model.RecoveredPwdModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IRecoveredPwdModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IChoiceCountryCodeListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recovers the password of an account by its bound phone or e-mail. The get-code button first
 * checks that the phone or e-mail belongs to the account, then sends the code; confirm resets the
 * password and shows what the server returns (data.password when present, else the message).
 */
public class RecoveredPwdDialog extends BaseDialog {

    private String mAccount;
    /**
     * One model per dialog. All six requests this dialog makes go through it.
     */
    private IRecoveredPwdModelListener model = new RecoveredPwdModel();
    private boolean isEmail = false;//true:邮箱找回，false：手机找回
    /**
     * Empty until a country is picked. Phone requests send whatever value it holds once
     * checkMobile accepts it.
     */
    private String mAreaCode = "";
    private TextView mTextArea;
    private EditText mEditMobile;
    private EditText mEditEmail;
    private EditText mEditCode;
    private TextView mTextGetCode;
    private TextView mTextResult;
    private LinearLayout mLinearPhone;
    private LinearLayout mLinearEmail;

    public RecoveredPwdDialog(Activity activity, String account) {
        super(activity, "xianyugame_recovered_pwd");
        mAccount = account;
        initView();
    }

    private void initView() {
        ImageView close = (ImageView) getView("xianyugame_recovered_close");
        TextView account = (TextView) getView("xianyugame_recovered_account");
        final TextView byPhone = (TextView) getView("xianyugame_recovered_by_phone");
        final TextView byEmail = (TextView) getView("xianyugame_recovered_by_email");
        mLinearPhone = (LinearLayout) getView("xianyugame_recovered_phone_layout");
        mLinearEmail = (LinearLayout) getView("xianyugame_recovered_email_layout");
        mTextArea = (TextView) getView("xianyugame_recovered_area");
        mEditMobile = (EditText) getView("xianyugame_recovered_mobile");
        mEditEmail = (EditText) getView("xianyugame_recovered_email");
        mEditCode = (EditText) getView("xianyugame_recovered_code");
        mTextGetCode = (TextView) getView("xianyugame_recovered_get_code");
        Button confirm = (Button) getView("xianyugame_recovered_confirm");
        mTextResult = (TextView) getView("xianyugame_recovered_result");

        // The phone tab starts selected, which matches the initial false of isEmail.
        byPhone.setSelected(true);
        account.setText(String.format(ResourceUtils.getStringByName(mContext, "xianyugame_acc_recover_account"), mAccount));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        byPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tabs change only the flag and which section is shown. Text typed in the
                // hidden section is kept and used again after switching back.
                isEmail = false;
                byPhone.setSelected(true);
                byEmail.setSelected(false);
                mLinearPhone.setVisibility(View.VISIBLE);
                mLinearEmail.setVisibility(View.GONE);
            }
        });
        byEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmail = true;
                byPhone.setSelected(false);
                byEmail.setSelected(true);
                mLinearPhone.setVisibility(View.GONE);
                mLinearEmail.setVisibility(View.VISIBLE);
            }
        });
        mTextArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceCountryCode(new IChoiceCountryCodeListener() {
                    @Override
                    public void onClickBack(CountryCodeBean.CountryPhoneCodeBean bean) {
                        // Stores the bare code and shows it with a plus sign, so a picked code of
                        // 1 reads "+1".
                        mAreaCode = bean.getPhoneCountryCode();
                        mTextArea.setText("+" + mAreaCode);
                    }
                });
            }
        });
        mTextGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmail) {
                    sendEmailCode();
                } else {
                    sendPhoneCode();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact is checked before the code. Because && stops at the first false, a
                // bad phone or e-mail means checkCode is never called.
                String code = mEditCode.getText().toString().trim();
                if (isEmail) {
                    if (checkEmail(getEmail()) && checkCode(code)) {
                        model.onForgetEmail(mAccount, getEmail(), code, resultListener());
                    }
                } else if (checkMobile(mAreaCode, getMobile()) && checkCode(code)) {
                    // mAreaCode is read at click time, so a country picked after the code was sent
                    // is the one submitted.
                    model.onForgetPhone(mAccount, mAreaCode, getMobile(), code, resultListener());
                }
            }
        });
    }

    /**
     * Step one checks that the phone belongs to mAccount. The code is requested only from that
     * success callback, so a failed check sends no code.
     */
    private void sendPhoneCode() {
        final String mobile = getMobile();
        if (!checkMobile(mAreaCode, mobile)) {
            return;
        }
        // Copied into a final local so the send uses the area code from the moment of the tap,
        // even if another country is picked while the check is still running.
        final String areaCode = mAreaCode;
        model.onAccountVerifyPhone(mAccount, mobile, areaCode, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                // codeSentListener is given the get-code view, so it can act on that button once
                // the code is sent.
                model.onSendPhoneCode(areaCode, mobile, codeSentListener(mTextGetCode));
            }
        });
    }

    private void sendEmailCode() {
        final String email = getEmail();
        if (!checkEmail(email)) {
            return;
        }
        // Same two-step chain as the phone path: the address is verified against mAccount before
        // any e-mail is sent.
        model.onAccountVerifyEmail(mAccount, email, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                model.onSendEmail(email, codeSentListener(mTextGetCode));
            }
        });
    }

    /**
     * A new listener for each confirm. optJSONObject and optString return null or "" instead of
     * throwing. So {"data":{"password":"abc"}} shows the formatted result with abc, and a reply
     * with no data or an empty password shows the server message.
     */
    private HttpListener resultListener() {
        return new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                String result = message;
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null && !TextUtils.isEmpty(data.optString("password"))) {
                    result = String.format(ResourceUtils.getStringByName(mContext, "xianyugame_acc_recover_result"), data.optString("password"));
                }
                mTextResult.setText(result);
                mTextResult.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Trimmed, so the value that is checked and the value that is sent are the same.
     */
    private String getMobile() {
        return mEditMobile.getText().toString().trim();
    }

    private String getEmail() {
        return mEditEmail.getText().toString().trim();
    }
}
