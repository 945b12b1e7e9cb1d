/*
 * Logs in with a lead code. The code is read from one field and sent to the lead-code login
 * endpoint as the only request parameter. A LoginTask does the work; it gets the shared login
 * listener and the main login dialog from DataCenter, and the code again as its last argument. The
 * dialog closes right after the task starts, so it never sees the login result.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.task.LoginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 引继码登录 (Japan): logs in with a lead code made by LeadCodeCreateDialog on the old device.
 */
public class LeadCodeDialog extends BaseDialog {

    private EditText mEditCode;

    public LeadCodeDialog(Activity activity) {
        super(activity, "xianyugame_leadcode_login");
        initView();
    }

    private void initView() {
        ImageView close = (ImageView) getView("xianyugame_leadcode_close");
        mEditCode = (EditText) getView("xianyugame_leadcode_code");
        Button login = (Button) getView("xianyugame_leadcode_login_btn");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so spaces around a pasted code are not sent. Blank input shows a failure
                // dialog and starts no task.
                String code = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showFailDialog("xianyugame_acc_leadcode_empty_tip", null);
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("leadCode", code);
                // the login dialog beneath (set by the region) closes on success, as for any login from it
                new LoginTask(mContext, Api.mBaseUrl.LEAD_CODE_LOGIN, params,
                        DataCenter.getInstance().getLoginUCListener(), DataCenter.getInstance().getMainDialog(),
                        XianyuType.UCTaskType.LOGIN, code).start();
                // Runs right after start() returns, not after a reply, so success and failure are
                // both handled by the task and its listener.
                dismiss();
            }
        });
    }
}
