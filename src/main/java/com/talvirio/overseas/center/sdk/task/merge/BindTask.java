/*
 * Sends one bind request per start with HttpUtils.postJson, using the url and params the caller
 * supplied. Results reach the app through DataCenter state, the listener and a toast.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.task.BaseTask;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the logged-in account to a third-party login (Google, Facebook). The caller builds the
 * params; on success the bind state is set and the listener refreshes the UI on the main thread.
 */
public class BindTask implements BaseTask {

    private Activity mActivity;
    private String url;
    private Map<String, String> params;
    private int bindState;
    private UCRefreshListener listener;

    public BindTask(Activity activity, String url, Map<String, String> params, int bindState, UCRefreshListener listener) {
        mActivity = activity;
        this.url = url;
        this.params = params;
        this.bindState = bindState;
        this.listener = listener;
    }

    @Override
    public void start() {
        new HttpUtils().postJson(url, params, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                Logger.d("BindTask 绑定成功 bindState : " + bindState);
                // The stored bound flag is DataCenter's TRUE value for every channel.
                DataCenter.getInstance().setBindState(DataCenter.getInstance().getTRUE());
                if (listener != null) {
                    // Posted through runOnMainThread so the refresh runs on the main thread
                    // whichever thread delivers this callback; with no listener only the state
                    // changes.
                    DataCenter.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRefreshUI();
                        }
                    });
                }
            }

            @Override
            public void onHttpFailure(String code, String msg) {
                // "1011": the server refused the bind (the third-party account is already used).
                if (TextUtils.equals(code, "1011")) {
                    // The text comes from the string resource found by name through ResourceUtils
                    // and is shown as a short toast.
                    String bindFall = mActivity.getString(ResourceUtils.getStringId(mActivity, "xianyugame_social_bind_fall"));
                    Toast.makeText(mActivity, bindFall, Toast.LENGTH_SHORT).show();
                } else {
                    super.onHttpFailure(code, msg);
                }
            }
        });
    }
}
