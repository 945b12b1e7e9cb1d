/*
 * Sends a POST whose body is the RSA-encrypted JSON form of a parameter map and returns the
 * response text. Two results stay on the instance: the last ciphertext, read through getSign, and
 * the last HTTP status, read through ok. The map overload builds and encrypts the JSON, then calls
 * the string overload, which does the network work. The state belongs to each instance, so an
 * object reflects only calls made on it, and ok and getSign mean something only after httpPost has
 * run.
 */
package com.talvirio.overseas.center.sdk.http;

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
public class XYHttpnc {
    /**
     * http post请求
     *
     * @param urlString
     *            请求地址
     * @param map
     *            请求参数集合，转为json后RSA加密
     * @return 响应内容，失败时为空字符串
     */
    public String httpPost(String urlString, Map<String, String> map) {
        // A null map returns the empty string with no request sent. When the inner post fails,
        // null is returned instead, so callers should check for both.
        String result = "";
        if (map == null) {
            return result;
        }

        // 信息封装json，RSA加密
        String encrypt = "";
        try {
            JSONObject jsonParams = new JSONObject();
            // Every value goes in as a string; for example, a map {uid=7} becomes {"uid":"7"}.
            for (String str : map.keySet()) {
                jsonParams.put(str, map.get(str));
            }
            encrypt = RSAUtils.encrypt(XianyuHttpUtils.RSA_PUBLIC_KEY,
                    jsonParams.toString());
            // If encryption gives an empty string, no request is sent and sign keeps its previous
            // value.
            if (StringUtils.isEmpty(encrypt)){
                return result;
            }

            // debug----------------------------------------------------------------------------
            Logger.log(1, "XHHDhttpPost" + " post请求：" + urlString);
            Logger.log(1, "XHHDhttpPost" + " post请求json：" + jsonParams);
            Logger.log(1, "XHHDhttpPost" + " post请求encrypt：" + encrypt);
            // 保存加密结果，供getSign()获取
            sign = encrypt;

            result = httpPost(urlString, encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * http post请求
     *
     * @param urlString
     *            请求地址
     * @param jsonParams
     *            加密后的请求体
     * @return 响应内容
     */
    public String httpPost(String urlString, String jsonParams) {
        String result = null;
        InputStreamReader in = null;
        // 建立连接
        URL url = null;
        HttpURLConnection httpConn = null;
        try {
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
            // The body is written as UTF-8 bytes whatever the default charset is. A null
            // jsonParams throws here and ends in the catch block with result null.
            dos.write(jsonParams.getBytes("UTF-8"));
            dos.flush();
            dos.close();
            // 接收反馈信息
            in = new InputStreamReader(httpConn.getInputStream());
            // 处理返回信息，做成字符串
            BufferedReader bufferedReader = new BufferedReader(in);
            // Reached only if getInputStream succeeded. For a status of 400 or above it throws, so
            // an error body is never read and result stays null.
            String inputLine = null;
            StringBuffer resultBuffer = new StringBuffer();
            // readLine drops line breaks, so a reply of "a\nb" comes back as "ab".
            while ((inputLine = bufferedReader.readLine()) != null) {
                resultBuffer.append(inputLine);
            }
            result = resultBuffer.toString();
            if (result != null) {
                Logger.log(1, "XHHDhttpPost" + " post请求result:" + result);
            }

            // 保存返回码------------
            try {
                // The status is read after the body, so code matches this request. If reading it
                // fails, code keeps the status of the previous call.
                code = httpConn.getResponseCode();
                Logger.log(1, "XHHDhttpPost" + " post请求返回操作码：" + code);
            } catch (IOException e) {
                // 取不到返回码时忽略
            }

        } catch (Exception e) {
            Logger.log(4, "XHHDhttpPost" + " post请求result:" + e.toString());
            // debug-------------------------------------------------------------
            Logger.e("XHHDhttpPost" + " 请求：" + "error info:" + e.toString());
            // On the error path the status is still recorded when the server answered. For
            // example, a 500 reply sets code to 500 and makes ok() false, while result stays null.
            if (httpConn != null) {
                try {
                    code = httpConn.getResponseCode();
                    Logger.log(1, "XHHDhttpPost" + " post请求返回操作码：" + code);
                } catch (IOException e2) {
                    // 取不到返回码时忽略
                }
            }
        } finally {
            // On every path the connection is disconnected first and the reader closed second.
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
     * Starts at 0, so ok() is false until some request records a status.
     */
    private int code;

    /**请求的加密内容*/
    private String sign;
    /**获取SIGN*/
    public String  getSign(){
        // Null until a map post has produced a non-empty ciphertext.
        return sign;
    }

    /**http请求code查询*/
    public boolean ok() {
        return (code == HttpURLConnection.HTTP_OK);
    }
}
