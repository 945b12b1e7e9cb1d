/*
 * Builds the unbind-email dialog from its layout views and shows the current user's e-mail in the
 * code-sent-to text. The get-code click asks the model to send a code. Confirm trims the code,
 * checks it, and asks the model to unverify the e-mail with it. On success the cached user is
 * marked as not e-mail-bound, the refresh listener is called and the dialog closes.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.Model.UnbindEmailModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IUnbindEmailModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unbinds the bound e-mail with a code sent to it. The listener then opens the bind dialog.
 */
public class UnbindEmailDialog extends BaseDialog {

    /**
     * Called only after a successful unbind and not null-checked, so the caller must pass one.
     */
    private UCRefreshListener mListener;
    /**
     * The concrete model is created here; the dialog reaches it only through the interface.
     */
    private IUnbindEmailModelListener model = new UnbindEmailModel();
    private EditText mEditCode;
    /**
     * A field because it is handed to codeSentListener, which builds the handler for the send-code
     * reply around it.
     */
    private TextView mTextGetCode;

    public UnbindEmailDialog(Context context, UCRefreshListener l) {
        super(context, "xianyugame_uc_unbind_email");
        mListener = l;
        initView();
    }

    private void initView() {
        ImageView close = (ImageView) getView("xianyugame_unbind_email_close");
        TextView info = (TextView) getView("xianyugame_unbind_email_info");
        mEditCode = (EditText) getView("xianyugame_unbind_email_code");
        mTextGetCode = (TextView) getView("xianyugame_unbind_email_get_code");
        Button confirm = (Button) getView("xianyugame_unbind_email_confirm");

        // Starts empty, so without a current user the text is still formatted, with an empty
        // address.
        String email = "";
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (userBean != null) {
            email = userBean.getEmail();
        }
        // The localized string receives the address through its format placeholder.
        info.setText(String.format(ResourceUtils.getStringByName(mContext, "xianyugame_acc_code_to"), email));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTextGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click sends a new request; the reply goes to the listener built for the
                // get-code view.
                model.onSendUserEmail(codeSentListener(mTextGetCode));
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mEditCode.getText().toString().trim();
                // checkCode judges the trimmed code; on false no request is sent.
                if (!checkCode(code)) {
                    return;
                }
                model.onUnVerifyUserEmail(code, new HttpListener() {
                    @Override
                    public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
                        if (userBean != null) {
                            // Set before onRefreshUI, so a refresh that reads the cached bean sees
                            // the e-mail as unbound.
                            userBean.setBindEmail("0");
                        }
                        mListener.onRefreshUI();
                        // Only this success callback closes the dialog; no other branch shown
                        // dismisses it apart from the close icon.
                        dismiss();
                    }
                });
            }
        });
    }
}
