/*
 * Default HTTP callbacks that the tasks call on the main thread. A loading dialog is shown on
 * start and dismissed on finish, and failures and exceptions are logged and shown as short toasts
 * when an activity is available. Subclasses override onHttpSuccess to use the response.
 */
package com.talvirio.overseas.center.sdk.http;

import android.app.Activity;
import android.widget.Toast;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.LoadingDialog;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpListener {

    /**
     * Created on the first onHttpStart and then reused, so one listener instance owns one dialog.
     */
    private BaseDialog mDialog;

    public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
    }

    /**
     * Shows err if it is non-empty, otherwise the text "Fail."; nothing is shown without an
     * activity.
     */
    public void onHttpFailure(String code, String err) {
        Logger.e("onHttpFailure  code :  " + code + "   Err :  " + err);
        if (!StringUtils.isEmpty(err) && DataCenter.getInstance().getActivity() != null) {
            Toast.makeText(DataCenter.getInstance().getActivity(), err, Toast.LENGTH_SHORT).show();
        } else if (DataCenter.getInstance().getActivity() != null) {
            Toast.makeText(DataCenter.getInstance().getActivity(), "Fail.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty err is ignored entirely; otherwise the toast shows the generic server-error string,
     * not err itself.
     */
    public void onHttpException(String err) {
        if (!StringUtils.isEmpty(err)) {
            Logger.e("onHttpException Err:" + err);
            Activity activity = DataCenter.getInstance().getActivity();
            if (activity != null) {
                Toast.makeText(activity, ResourceUtils.getStringByName(activity, "xianyugame_net_server_error"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onHttpStart() {
        if (mDialog == null) {
            mDialog = new LoadingDialog();
        }
        mDialog.show();
    }

    public void onHttpFinish() {
        dismissDialog();
    }

    public void onHttpCancelled() {
        Logger.e("onHttpCancelled -请求取消-");
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
