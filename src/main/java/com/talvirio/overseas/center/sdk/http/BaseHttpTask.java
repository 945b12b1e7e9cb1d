/*
 * Base for the SDK's background HTTP tasks: subclasses build and send the request in
 * doInBackground, and this class turns the returned text into listener callbacks on the main
 * thread. A non-empty reply is parsed as BaseResBean, whose success flag chooses between
 * onHttpSuccess and onHttpFailure. Every path that reaches a listener ends with onHttpFinish, so
 * the dialog shown by onHttpStart is closed.
 */
package com.talvirio.overseas.center.sdk.http;

import android.app.Application;
import android.os.AsyncTask;

import com.talvirio.common.GsonUtil;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.bean.BaseResBean;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseHttpTask extends AsyncTask<Void, Void, String> {

    protected String url;

    protected HttpListener listener;

    protected Map<String, String> params;

    public BaseHttpTask(String url, Map<String, String> params, HttpListener httpListener) {
        this.url = url;
        this.params = params;
        this.listener = httpListener;
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancellation, so it must also send
     * onHttpFinish.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.onHttpCancelled();
            listener.onHttpFinish();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Logger.i("BaseHttpTask_url= " + url);
        // params must be non-null here; both subclasses replace a null map in onPreExecute.
        Logger.i("BaseHttpTask_params= " + params.toString());
        Logger.i("BaseHttpTask_response= " + result);
        if (listener != null) {
            Application application = AllocationCenter.getInstance().getApplication();
            // An empty reply, such as the "" a failed request returns, is reported as failure code
            // -1 with the localised server-error text.
            if (StringUtils.isEmpty(result)) {
                listener.onHttpFailure("-1", ResourceUtils.getStringByName(application, "xianyugame_net_server_error"));
            } else {
                try {
                    BaseResBean baseRes = GsonUtil.parseJsonWithGson(result, BaseResBean.class);
                    if (baseRes != null) {
                        String message = baseRes.getMsg();
                        if (StringUtils.isEmpty(message)) {
                            message = ResourceUtils.getStringByName(application, "xianyugame_net_error");
                        }
                        if (baseRes.isSuc()) {
                            // Success hands over the whole response as a JSONObject, not just a
                            // data part; a JSON error from that constructor or from the listener
                            // falls to the catch and becomes onHttpException.
                            listener.onHttpSuccess(new JSONObject(result), message);
                        } else {
                            listener.onHttpFailure(baseRes.getCode(), message);
                        }
                    } else {

                        listener.onHttpFailure("-1", ResourceUtils.getStringByName(application, "xianyugame_net_server_error"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("BaseHttpTask_url=" + e.toString());
                    listener.onHttpException(e.toString());
                }
            }
            listener.onHttpFinish();
        } else {
            Logger.e("HttpListener is null.");
        }
    }
}
