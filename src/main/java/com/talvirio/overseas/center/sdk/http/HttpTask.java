/*
 * Sends a signed form POST with the kevinsawicki HttpRequest library and returns the response body
 * to BaseHttpTask for parsing. doInBackground adds the device and channel fields, signs the map
 * and posts it, optionally retrying. It keeps the body only from a response whose ok() is true.
 */
package com.talvirio.overseas.center.sdk.http;

import android.os.Build;

import com.github.kevinsawicki.http.HttpRequest;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.utils.SDKTools;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

public class HttpTask extends BaseHttpTask {

    private String body = "";
    private boolean isParameter = false;
    private boolean isRepeatedly = false;

    public HttpTask(String url, Map<String, String> map, HttpListener listener) {
        super(url, map, listener);
    }

    /**
     * The two constructors taking a boolean differ only in where it sits: after the listener it
     * turns on retries, before the listener it sets isParameter.
     */
    public HttpTask(String url, Map<String, String> map, HttpListener listener, boolean repeatedly) {
        super(url, map, listener);
        this.isRepeatedly = repeatedly;
    }

    public HttpTask(String url, Map<String, String> map, boolean isParameter, HttpListener listener) {
        super(url, map, listener);
        this.isParameter = isParameter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onHttpStart();
        }
        // A null map is replaced so that the puts in doInBackground and the logging in
        // onPostExecute work.
        if (params == null){
            params = new HashMap<>();
        }
        if (isParameter){
            return;
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            params.put("cid", DataCenter.getInstance().getChannelId() + "");
            params.put("gameId", DataCenter.getInstance().getAppId() + "");
            params.put("channel", DataCenter.getInstance().getChannelSYID());
            params.put("type", "0");
            params.put("mac", DataCenter.getInstance().getMAC());
            params.put("model", Build.BRAND + Build.MODEL);
            params.put("advertisingId", DataCenter.getInstance().getAdvertisingId());
            params.put("udid", DataCenter.getInstance().getUDID());
            params.put("version", DataCenter.getInstance().getAppVersionName());
            params.put("imei", DataCenter.getInstance().getIMEI());
            // The sign covers every field put above and is added last.
            String sign = UtilTools.getParamsSign(params);
            Logger.d("---sign-----" + sign);
            params.put("sign", sign);

            if (isCancelled()) {
                return body;
            }
            // body stays the empty string unless an attempt returns ok(), which in this library
            // means status 200. Without retries, a single failed request yields "", which
            // onPostExecute reports as failure code -1.
            HttpRequest request = postForm();

            if (isCancelled()) {
                return body;
            }
            //判断一次请求是否成功
            if (request.ok()) {
                body = request.body();
            } else {
                // With isRepeatedly, up to three attempts are made 1.5 s apart, each a fresh
                // request from postForm with the same signed params; a third failure is only
                // logged.
                if (isRepeatedly) {
                    Logger.e("第一次请求失败了，1.5秒后开始第二次请求");
                    //如果第一次请求失败了，1.5秒后再请求
                    Thread.sleep(1500);
                    if (isCancelled()) {
                        return body;
                    }
                    request = postForm();
                    if (isCancelled()) {
                        return body;
                    }
                    //判断第二次请求是否成功
                    if (request.ok()) {
                        body = request.body();
                    } else {
                        Logger.e("第二次请求失败了，1.5秒后开始第三次请求");
                        Thread.sleep(1500);
                        //如果第二次请求失败了，1.5秒后再请求
                        if (isCancelled()) {
                            return body;
                        }
                        request = postForm();
                        if (isCancelled()) {
                            return body;
                        }
                        if (request.ok()) {
                            body = request.body();
                        } else {
                            Logger.e("第三次请求失败了，不再请求了");
                        }

                    }
                }
            }

        } catch (Exception e) {
            // Any exception, such as a connection error or an interrupted sleep, is logged and the
            // current body is returned.
            Logger.e("Exception : " + e.toString());
        }

        return body;

    }

    /**
     * Builds a new POST with an Accept-Language header and 30000 ms (30 s) read and connect
     * timeouts, writing params form-encoded as the body; the caller reads the status through ok().
     */
    private HttpRequest postForm() {
        return HttpRequest.post(url)
                .header("Accept-Language", SDKTools.getLanguageHead())
                .readTimeout(30000)
                .connectTimeout(30000).form(params);
    }
}
