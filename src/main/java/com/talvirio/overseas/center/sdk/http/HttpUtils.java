/*
 * Entry points that start HTTP posts and file downloads and report results through listener
 * callbacks. The instance post and postJson overloads check the url, then pass url, params and
 * listener to an HttpTask or HttpFuseTask and start it. They return that task so the caller can
 * keep it. The static postJson runs its own thread: it RSA-encrypts a ready JSON string, posts it
 * through XianyuHttpUtils and sends the reply to the listener. For an empty url, each post
 * overload calls onHttpException and then onHttpFinish, and starts nothing.
 */
package com.talvirio.overseas.center.sdk.http;

import android.content.Context;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.utils.RSAUtils;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	/** post请求 */
	public HttpTask post(String url, Map<String, String> params, HttpListener listener) {
		// An empty url produces no task. The listener, if there is one, gets the exception and the
		// finish call at once on the calling thread, and null is returned, so callers must
		// null-check the result.
		if (StringUtils.isEmpty(url)) {
			if (listener != null) {
				listener.onHttpException("url is not null");
				listener.onHttpFinish();
			}
			return null;
		}
		HttpTask task = new HttpTask(url, params, listener);
		// Each call creates its own cached thread pool to run only this task.
		task.executeOnExecutor(Executors.newCachedThreadPool());
		return task;
	}
	
	/** post请求 */
	public HttpTask post(String url, Map<String, String> params, boolean repeatedly, HttpListener listener) {
		if (StringUtils.isEmpty(url)) {
			if (listener != null) {
				listener.onHttpException("url is not null");
				listener.onHttpFinish();
			}
			return null;
		}
		// Differs from the other post only in passing repeatedly to the HttpTask constructor.
		HttpTask task = new HttpTask(url, params, listener, repeatedly);
		task.executeOnExecutor(Executors.newCachedThreadPool());
		return task;
	}

	/** postJson请求 */
	public HttpFuseTask postJson(String url, Map<String, String> params, HttpListener listener) {
		if (StringUtils.isEmpty(url)) {
			if (listener != null) {
				listener.onHttpException("url is not null");
				listener.onHttpFinish();
			}

			Logger.e("http postJson ------url is not null----");
			return null;
		}
		HttpFuseTask task = new HttpFuseTask(url, params, listener);
		task.executeOnExecutor(Executors.newCachedThreadPool());
		return task;
	}
	
	/** postJson请求 */
	public HttpFuseTask postJson(String url, Map<String, String> params, boolean repeatedly,HttpListener listener) {
		if (StringUtils.isEmpty(url)) {
			if (listener != null) {
				listener.onHttpException("url is not null");
				listener.onHttpFinish();
			}

			Logger.e("http postJson ------url is not null----");
			return null;
		}
		// In the HttpFuseTask constructor, repeatedly comes before listener, which is the opposite
		// of the HttpTask constructor.
		HttpFuseTask task = new HttpFuseTask(url,params,repeatedly, listener);
		task.executeOnExecutor(Executors.newCachedThreadPool());
		return task;
	}

	/**
	 * Encrypts json with the RSA key and posts it on a new plain thread, where onHttpSuccess is
	 * called. Failures and exceptions are posted to the main thread, as the default handlers toast.
	 * On this path onHttpFinish is called only for an empty url.
	 */
	public static void postJson(final Context context, final String url, final String json, final HttpListener listener){
		if (StringUtils.isEmpty(url)) {
			if (listener != null) {
				listener.onHttpException("url is not null");
				listener.onHttpFinish();
			}

			Logger.e("http postJson ------url is not null----");
			return;
		}

		//建立线程-------
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.log(1,"http postJson请求，url = " + url);
				Logger.log(1,"http postJson请求，json = " + json);
				//获取 签名--------------------
				String sign = RSAUtils.encrypt(XianyuHttpUtils.RSA_PUBLIC_KEY,json);
				Logger.log(1,"http postJson请求，sign = " + sign);

				//发送请求-------------------------
				String result = XianyuHttpUtils.httpPost(url,sign);
				Logger.log(1,"http postJson响应，result = " + result);
				// A null result (the request threw) and an empty reply both end here. The failure
				// is posted to the main thread with code "-1" and a message looked up by resource
				// name.
				if (StringUtils.isEmpty(result)) {
					if (listener != null) {
						DataCenter.getInstance().runOnMainThread(new Runnable() {
							@Override
							public void run() {
								listener.onHttpFailure("-1", ResourceUtils.getStringByName(context, "xianyugame_net_server_error"));
							}
						});
					}
				} else {
					try {
						// A reply that is not a JSON object, for example plain text or a JSON
						// array, throws here and is reported through onHttpException.
						JSONObject jsonResult = new JSONObject(result);
						if (listener != null) {
							// Success runs on this worker thread, so a listener that touches views
							// has to switch to the main thread itself.
							listener.onHttpSuccess(jsonResult, "suc");
						}
					} catch (final JSONException e) {
						e.printStackTrace();
						Logger.e("http postJson error =" + e.toString());
						if (listener != null) {
							DataCenter.getInstance().runOnMainThread(new Runnable() {
								@Override
								public void run() {
									listener.onHttpException(e.toString());
								}
							});
						}
					}
				}
			}
		}).start();



	}

	/** 下载文件 */
	public static void download(String url, File file, DownloadListener listener) {
		// Three conditions must all hold: UtilTools.existSDCard is true, the target file is
		// non-null and the url is non-empty. Otherwise the listener gets onFailure with the same
		// file, which may be null, and then onFinish, synchronously.
		if (UtilTools.existSDCard() && file!= null && !StringUtils.isEmpty(url)) {
			new DownloadTask(url, file, listener).executeOnExecutor(Executors.newCachedThreadPool());
		} else {
			if (listener != null) {
				listener.onFailure(file);
				listener.onFinish();
			}
		}
	}

}
