/*
 * Binds an e-mail address to the current account in two requests through BindEmailModel. The
 * get-code button validates the address and asks the server to send a code, starting the countdown
 * on success. Confirm validates address and code, then binds; on success it marks the cached
 * UserBean as bound, shows a toast, asks the listener to refresh and closes. Only success
 * callbacks are overridden here.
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
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.Model.BindEmailModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBindEmailModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds an e-mail address: send a code to it, then bind with the code.
 */
public class BindEmailDialog extends BaseDialog {

    private UCRefreshListener mListener;
    /**
     * Field initialisers run right after super(), so the model exists before initView wires the
     * buttons.
     */
    private IBindEmailModelListener model = new BindEmailModel();
    private EditText mEditEmail;
    private EditText mEditCode;
    private TextView mTextGetCode;

    public BindEmailDialog(Context context, UCRefreshListener l) {
        super(context, "xianyugame_uc_bind_email");
        mListener = l;
        // Must follow super(), which sets the layout that getView searches.
        initView();
    }

    private void initView() {
        ImageView close = (ImageView) getView("xianyugame_bind_email_close");
        mEditEmail = (EditText) getView("xianyugame_bind_email_address");
        mEditCode = (EditText) getView("xianyugame_bind_email_code");
        mTextGetCode = (TextView) getView("xianyugame_bind_email_get_code");
        Button confirm = (Button) getView("xianyugame_bind_email_confirm");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTextGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkEmail shows its own failure dialog, so the click just ends.
                if (!checkEmail(getEmail())) {
                    return;
                }
                model.onSendEmailAuthCode(getEmail(), codeSentListener(mTextGetCode));
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured so the success callback stores the address that was sent, even if the
                // field is edited meanwhile.
                final String email = getEmail();
                String code = mEditCode.getText().toString().trim();
                // Short-circuit: with a bad address the code is not checked, so only one failure
                // dialog appears.
                if (!checkEmail(email) || !checkCode(code)) {
                    return;
                }
                model.onBindEmailAuth(email, code, new HttpListener() {
                    @Override
                    public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
                        // Without a cached user, only the toast, refresh and dismissal happen.
                        if (userBean != null) {
                            userBean.setBindEmail("1");
                            userBean.setEmail(email);
                        }
                        Toast.makeText(mContext, ResourceUtils.getStringByName(mContext, "xianyugame_uc_bind_success"), Toast.LENGTH_SHORT).show();
                        // Called without a null check, so the listener given to the constructor
                        // must not be null.
                        mListener.onRefreshUI();
                        dismiss();
                    }
                });
            }
        });
    }

    private String getEmail() {
        // Trimmed so surrounding spaces don't fail the e-mail pattern.
        return mEditEmail.getText().toString().trim();
    }
}
