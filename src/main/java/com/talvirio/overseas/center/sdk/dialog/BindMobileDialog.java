/*
 * Binds a mobile number through BindMobileModel, sending the area code and the number as separate
 * values. mAreaCode is the state shared between the country-picker callback and both buttons: it
 * starts empty, so checkMobile rejects every send or bind until a country is chosen. A successful
 * bind updates the cached UserBean and DataCenter's number, shows a toast, refreshes the listener
 * and closes.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.Model.BindMobileModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBindMobileModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IChoiceCountryCodeListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a mobile number: area code from ChoiceCountryCodeActivity, SMS code, then bind.
 * afterUnbind is true when the dialog follows a successful unbind; only the title differs.
 */
public class BindMobileDialog extends BaseDialog {

    private UCRefreshListener mListener;
    private IBindMobileModelListener model = new BindMobileModel();
    private TextView mTextArea;
    private EditText mEditMobile;
    private EditText mEditCode;
    private TextView mTextGetCode;
    /**
     * Area code digits without the '+'; overwritten each time a country is picked.
     */
    private String mAreaCode = "";

    public BindMobileDialog(Context context, UCRefreshListener l, boolean afterUnbind) {
        super(context, "xianyugame_uc_bind_mobile");
        mListener = l;
        // afterUnbind is used only here and is not kept.
        initView(afterUnbind);
    }

    private void initView(boolean afterUnbind) {
        TextView title = (TextView) getView("xianyugame_bind_mobile_title");
        ImageView close = (ImageView) getView("xianyugame_bind_mobile_close");
        mTextArea = (TextView) getView("xianyugame_bind_mobile_area");
        mEditMobile = (EditText) getView("xianyugame_bind_mobile_phone");
        mEditCode = (EditText) getView("xianyugame_bind_mobile_code");
        mTextGetCode = (TextView) getView("xianyugame_bind_mobile_get_code");
        Button confirm = (Button) getView("xianyugame_bind_mobile_confirm");

        // Otherwise the title keeps the layout's text.
        if (afterUnbind) {
            title.setText(ResourceUtils.getStringByName(mContext, "xianyugame_acc_bind_new_mobile_title"));
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTextArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is stored in DataCenter while ChoiceCountryCodeActivity runs, and
                // is called back with the chosen country.
                choiceCountryCode(new IChoiceCountryCodeListener() {
                    @Override
                    public void onClickBack(CountryCodeBean.CountryPhoneCodeBean bean) {
                        mAreaCode = bean.getPhoneCountryCode();
                        // The label adds the plus sign: a code of 44 shows as +44.
                        mTextArea.setText("+" + mAreaCode);
                    }
                });
            }
        });
        mTextGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trim removes only outer spaces, so a number typed as 123 456 is not digits only
                // and is rejected.
                if (!checkMobile(mAreaCode, getMobile())) {
                    return;
                }
                // On success, codeSentListener starts a 60-second countdown on this button.
                model.onSendPhoneCode(mAreaCode, getMobile(), codeSentListener(mTextGetCode));
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured so the callback records the number that was bound, not later edits.
                final String mobile = getMobile();
                String vcode = mEditCode.getText().toString().trim();
                // Short-circuit keeps it to one failure dialog.
                if (!checkMobile(mAreaCode, mobile) || !checkCode(vcode)) {
                    return;
                }
                // mAreaCode is read at click time; the success callback stores only the number,
                // not the area code.
                model.onBindMobile(mAreaCode, mobile, vcode, new HttpListener() {
                    @Override
                    public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
                        if (userBean != null) {
                            userBean.setBindMobile("1");
                            userBean.setMobile(mobile);
                        }
                        // Runs even with no cached user, keeping DataCenter's number current.
                        DataCenter.getInstance().setMobile(mobile);
                        Toast.makeText(mContext, ResourceUtils.getStringByName(mContext, "xianyugame_uc_bind_success"), Toast.LENGTH_SHORT).show();
                        // The listener is called without a null check, so the constructor needs a
                        // non-null one.
                        mListener.onRefreshUI();
                        dismiss();
                    }
                });
            }
        });
    }

    private String getMobile() {
        // Trimmed so leading or trailing spaces don't break the digits-only check.
        return mEditMobile.getText().toString().trim();
    }
}
