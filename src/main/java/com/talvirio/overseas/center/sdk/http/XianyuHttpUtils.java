/*
 * Static form of XYHttpnc. The map overload turns the parameters into JSON, RSA-encrypts it with
 * RSA_PUBLIC_KEY and posts the ciphertext through the string overload. That overload does the
 * connection work and returns the joined response lines. Status codes go into static fields shared
 * by every caller in the process, so ok reports the most recent request from any thread and
 * payCallbackOk the most recent request to the pay callback url. HttpUtils.postJson and XYHttpnc
 * also take RSA_PUBLIC_KEY from here.
 */
package com.talvirio.overseas.center.sdk.http;

import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.utils.RSAUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/** HTTPUTILS工具类*/
public class XianyuHttpUtils {
    /**
     * http post请求
     * 
     * @param urlString
     *            请求地址
     * @param map
     *            请求参数集合，转为json后RSA加密
     * @return 响应内容，失败时为空字符串
     */
    public static String httpPost(String urlString, Map<String, String> map) {
        // A null map returns "" and sends nothing; a failure inside the inner post returns null
        // instead.
        String result = "";
        if (map == null) {
            return result;
        }

        // 信息封装json，RSA加密
        String encrypt = "";
        try {
            JSONObject jsonParams = new JSONObject();
            for (String str : map.keySet()) {
                jsonParams.put(str, map.get(str));
            }
            encrypt = RSAUtils.encrypt(RSA_PUBLIC_KEY,
                    jsonParams.toString());
            // An empty ciphertext means no request is sent, and both status fields keep their old
            // values.
            if (StringUtils.isEmpty(encrypt)){
                return result;
            }

            // debug----------------------------------------------------------------------------
            Logger.log(1, "XHHDhttpPost" + " post请求：" + urlString);
            Logger.log(1, "XHHDhttpPost" + " post请求json：" + jsonParams);
            Logger.log(1, "XHHDhttpPost" + " post请求encrypt：" + encrypt);
            result = httpPost(urlString, encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 请求加密使用的RSA公钥
     */
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYZ3S47iGtBGhBhsClrbvTZD8V2T5wtCqO/SkwACN76dQPhvjeyKQlWS+xy8mH3UXGgw8qLWGR2AWY+5MCVMeCa9TUOT1EJY+omILHn8kgaJ3ao+NjNZlnvYm/i5+LRg6WqoAI/SvakMAE0aiSkjIKq23EDMn9gL6qS1+aVnQFQIDAQAB";
    /**
     * http post请求
     * 
     * @param urlString
     *            请求地址
     * @param jsonParams
     *            加密后的请求体
     * @return 响应内容
     */
    public static String httpPost(String urlString, String jsonParams) {
        String result = null;
        InputStreamReader in = null;
        // 建立连接
        URL url = null;
        HttpURLConnection httpConn = null;
        try {
            // A malformed or null url throws here before httpConn exists, so neither status field
            // changes.
            url = new URL(urlString);
            // 基础配置，HTTPS使用系统默认的证书与主机名校验
            httpConn = (HttpURLConnection) url.openConnection();

            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setRequestProperty("Charset", "utf-8");
            // 不使用缓存
            httpConn.setUseCaches(false);
            // http连接超时
            httpConn.setConnectTimeout(10000);
            // 发送数据
            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            // The encrypted text is sent as UTF-8 bytes. Asking for the output stream above is
            // what opens the connection.
            dos.write(jsonParams.getBytes("UTF-8"));
            dos.flush();
            dos.close();
            // 接收反馈信息
            in = new InputStreamReader(httpConn.getInputStream());
            // 处理返回信息，做成字符串
            BufferedReader bufferedReader = new BufferedReader(in);
            String inputLine = null;
            StringBuffer resultBuffer = new StringBuffer();
            // Lines are joined with no separator, so a two-line reply loses its line break.
            while ((inputLine = bufferedReader.readLine()) != null) {
                resultBuffer.append(inputLine);
            }
            result = resultBuffer.toString();
            if (result != null) {
                Logger.log(1, "XHHDhttpPost" + " post请求result:" + result);
            }

            // 保存返回码------------
            try {
                // The status is read after the body, so code belongs to this request. If reading
                // it fails, code and payCallbackCode stay as they were.
                code = httpConn.getResponseCode();
                /* 支付回调地址的返回码单独记录 */
                if (TextUtils.equals(urlString, Api.mFuseUrl.PAY_CALLBACK)) {
                    payCallbackCode = code;
                }
                Logger.log(1, "XHHDhttpPost" + " post请求返回操作码：" + code);
            } catch (IOException e) {
                // 取不到返回码时忽略
            }

        } catch (Exception e) {
            Logger.log(4, "XHHDhttpPost" + " post请求result:" + e.toString());
            // debug-------------------------------------------------------------
            Logger.e("XHHDhttpPost" + " 请求：" + "error info:" + e.toString());
            // When getInputStream threw for an error status, the status is still read here. For
            // example, a 404 sets code to 404 and ok() to false, while the method returns null.
            if (httpConn != null) {
                try {
                    code = httpConn.getResponseCode();
                    /* 支付回调地址的返回码单独记录 */
                    if (TextUtils.equals(urlString, Api.mFuseUrl.PAY_CALLBACK)) {
                        payCallbackCode = code;
                    }
                    Logger.log(1, "XHHDhttpPost" + " post请求返回操作码：" + code);
                } catch (IOException e2) {
                    // 取不到返回码时忽略
                }
            }
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
        return result;
    }

    /**
     * http请求code
     */
    private static int code;

    /**
     * 支付回调请求的返回码
     */
    private static int payCallbackCode;

    /**
     * Reflects only the last status stored by any call. It starts false because code begins at 0.
     */
    public static boolean ok() {
        return (code == HttpURLConnection.HTTP_OK);
    }
	
	/* 支付回调请求是否成功 */
    public static boolean payCallbackOk() {
        // Stays false until a pay callback request returns 200, and keeps its last value until the
        // next such request.
        return (payCallbackCode == HttpURLConnection.HTTP_OK);
    }
}
