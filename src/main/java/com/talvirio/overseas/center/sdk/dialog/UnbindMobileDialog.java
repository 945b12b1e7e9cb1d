/*
 * Builds the unbind-mobile dialog from its layout views. It shows the number the code goes to,
 * taken from the current user or, when that is empty, from DataCenter's stored mobile. Get-code
 * asks the model for a phone code. Confirm sends the trimmed, checked code. On success the cached
 * user is marked as not mobile-bound, the refresh listener runs and the dialog closes.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.Model.UnbindMobileModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IUnbindMobileModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unbinds the bound mobile number with a code sent to it. The listener then opens the bind dialog.
 */
public class UnbindMobileDialog extends BaseDialog {

    /**
     * Invoked only on a successful unbind and never null-checked, so the caller must supply it.
     */
    private UCRefreshListener mListener;
    /**
     * Concrete model created per dialog and used only through its interface.
     */
    private IUnbindMobileModelListener model = new UnbindMobileModel();
    private EditText mEditCode;
    /**
     * Stored as a field so codeSentListener can build the send-code reply handler around this
     * view.
     */
    private TextView mTextGetCode;

    public UnbindMobileDialog(Context context, UCRefreshListener l) {
        super(context, "xianyugame_uc_unbind_mobile");
        mListener = l;
        initView();
    }

    private void initView() {
        ImageView close = (ImageView) getView("xianyugame_unbind_mobile_close");
        TextView info = (TextView) getView("xianyugame_unbind_mobile_info");
        mEditCode = (EditText) getView("xianyugame_unbind_mobile_code");
        mTextGetCode = (TextView) getView("xianyugame_unbind_mobile_get_code");
        Button confirm = (Button) getView("xianyugame_unbind_mobile_confirm");

        // Empty start value keeps the format call working when there is no current user.
        String mobile = "";
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (userBean != null) {
            mobile = userBean.getMobile();
        }
        // Falls back to DataCenter's mobile when the user bean is missing or has no number, for
        // example a null or "" mobile.
        if (TextUtils.isEmpty(mobile)) {
            mobile = DataCenter.getInstance().getMobile();
        }
        // The localized text takes the chosen number through its format placeholder.
        info.setText(String.format(ResourceUtils.getStringByName(mContext, "xianyugame_acc_code_to"), mobile));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTextGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click requests a fresh phone code; the reply is handled for the get-code
                // view.
                model.onSendUserPhoneCode(codeSentListener(mTextGetCode));
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vcode = mEditCode.getText().toString().trim();
                // A code rejected by checkCode stops here with no request.
                if (!checkCode(vcode)) {
                    return;
                }
                model.onVerifyBindPhone(vcode, new HttpListener() {
                    @Override
                    public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
                        if (userBean != null) {
                            // Marked "0" before the refresh call, so a refresh that reads the bean
                            // sees no bound mobile.
                            userBean.setBindMobile("0");
                        }
                        mListener.onRefreshUI();
                        // The dialog is closed only here on success, or by the close icon.
                        dismiss();
                    }
                });
            }
        });
    }
}
