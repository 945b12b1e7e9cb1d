/*
 * Creates a lead code for the logged-in user. The create handler first checks the typed password
 * with ValidateUtils.checkPassword; a failed check shows a warning and sends nothing. A good
 * password is posted with the user id and token from DataCenter to the lead-code endpoint. On
 * success the result line shows the returned code, and the dialog stays open so the code can be
 * read.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成引继码 (Japan): while logged in, the player sets a password and the server returns a lead
 * code (data.leadCode) that logs in to this account on another device.
 */
public class LeadCodeCreateDialog extends BaseDialog {

    private EditText mEditPwd;
    private TextView mTextResult;

    public LeadCodeCreateDialog(Activity activity) {
        super(activity, "xianyugame_leadcode_create");
        initView();
    }

    private void initView() {
        ImageView close = (ImageView) getView("xianyugame_leadcode_create_close");
        mEditPwd = (EditText) getView("xianyugame_leadcode_create_pwd");
        Button create = (Button) getView("xianyugame_leadcode_create_btn");
        mTextResult = (TextView) getView("xianyugame_leadcode_create_result");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed, so leading or trailing spaces are part of the password that is
                // checked and sent.
                String pwd = mEditPwd.getText().toString();
                if (!ValidateUtils.checkPassword(pwd)) {
                    showFailDialog("xianyugame_verify_password_format_tip", null);
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", DataCenter.getInstance().getXyid());
                params.put("token", DataCenter.getInstance().getToken());
                params.put("password", pwd);
                new HttpUtils().post(Api.mBaseUrl.LEAD_CODE_CREATE, params, new HttpListener() {
                    @Override
                    public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                        // getJSONObject and getString throw JSONException when "data" or
                        // "leadCode" is missing, and onHttpSuccess passes that on instead of
                        // showing a result.
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The resource string is used as a format template, with the lead code as
                        // its only argument. The result line is made visible only here, after a
                        // successful reply.
                        mTextResult.setText(String.format(ResourceUtils.getStringByName(mContext, "xianyugame_acc_leadcode_result"), data.getString("leadCode")));
                        mTextResult.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }
}
