package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * Shown while a login request runs: "Logging in as <account>…" (or "Logging in…" when the
 * account is not known yet, as for a guest login).
 */
public class LoginingDialog extends BaseDialog {

    public LoginingDialog(Context context, String account) {
        super(context, "xianyu_dialog_logining");
        setCancelable(false);
        TextView tvMessage = (TextView) getView("xianyu_ui_tv_logining");
        if (TextUtils.isEmpty(account)) {
            tvMessage.setText(ResourceUtils.getStringByName(context, "xianyu_ui_logining"));
        } else {
            tvMessage.setText(String.format(ResourceUtils.getStringByName(context, "xianyu_ui_logining_as"), account));
        }
    }
}
