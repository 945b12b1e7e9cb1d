/*
 * Sends one payment replenishment request and keeps a stored queue of requests that have not yet
 * gone through. A new request, built with the map constructor, gets channel and device fields plus
 * a signature added before posting; a queued request, built with the bean constructor, reposts its
 * stored sign as it is. On success, the stored entry with the same channelOrderNo is removed and a
 * new task is started for the head of the remaining list, so the queue drains one request at a
 * time. On failure, a new request is added to the stored list and a 60-second timer is started
 * through TotalManager.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.ReplenishmentBean;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.XYHttpnc;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.verify.TimerService;
import com.talvirio.overseas.center.sdk.utils.ListDataSaveUtil;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PayReplenTask extends AsyncTask<Void, Void, String> {

	/**
	 * Stays null for the bean constructor until onPreExecute replaces it with an empty map.
	 */
	private Map<String, String> params;
	private String url;//地址
	private String result = "";
	private XYHttpnc mXYHttpnc = null;
	private HttpListener listener;
	private ReplenishmentBean bean;
	/**
	 * Chooses both what doInBackground posts and where onPostExecute reads the order number from.
	 */
	private boolean isResend = false;

	public PayReplenTask(String url, ReplenishmentBean bean, HttpListener listener) {
		this.url = url;
		this.bean = bean;
		this.listener = listener;
		isResend = true;
	}

	public PayReplenTask(String url, Map<String, String> params, HttpListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
		isResend = false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) listener.onHttpStart();
		// Gives the bean path a map, so the params.get calls in onPostExecute do not dereference
		// null.
		if (params == null) {
			Logger.e("---params为空---");
			params = new HashMap<>();
		}
		//创建网络通信类对象
		mXYHttpnc = new XYHttpnc();
	}

	@Override
	protected String doInBackground(Void... arg0) {
		try {
			if (isResend) {
				result = mXYHttpnc.httpPost(url, bean.sign);
			} else {
				// These puts overwrite any same-named keys the caller supplied.
				params.put("cid", "" + DataCenter.getInstance().getChannelId());
				params.put("gameId", "" + DataCenter.getInstance().getAppId());
				params.put("channel", DataCenter.getInstance().getChannelSYID());
				params.put("type", "0");
				params.put("mac", DataCenter.getInstance().getMAC());
				params.put("model", Build.BRAND + Build.MODEL);
				params.put("advertisingId", "");
				params.put("udid", DataCenter.getInstance().getUDID());
				params.put("version", DataCenter.getInstance().getAppVersionName());
				params.put("imei", DataCenter.getInstance().getIMEI());
				params.put("adId", DataCenter.getInstance().getAdvertisingId());
				// The sign is computed last, so it covers every field above; any new field must be
				// put before this line.
				params.put("sign", UtilTools.getParamsSign(params));
				result = mXYHttpnc.httpPost(url, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If httpPost throws, result keeps its initial empty string.
		return result;
	}

	@Override
	protected void onPostExecute(final String string) {
		super.onPostExecute(string);
		try {
			Logger.i("PayReplenTask_url= " + url);
			Logger.i("PayReplenTask_response= " + string);

			List<ReplenishmentBean> dataList = ListDataSaveUtil.getDataList(Consts.REPLENISHMENT);
			// An empty string here means no stored entry matched.
			String removeIndex = "";

			String channelOrderNo = isResend ? bean.channelOrderNo : params.get("channelOrderNo");
			for (int i = 0; i < dataList.size(); i++) {
				if (TextUtils.equals(dataList.get(i).channelOrderNo, channelOrderNo)) {
					removeIndex = String.valueOf(i);
					break;
				}
			}
			if (mXYHttpnc.ok()) {
				if (!TextUtils.isEmpty(removeIndex)) {
					// Converting to int calls List.remove(int), which removes by position rather
					// than by equal object.
					dataList.remove(Integer.valueOf(removeIndex).intValue());
					//重新存储数据
					ListDataSaveUtil.putDataList(Consts.REPLENISHMENT, dataList);
				}

				// Runs even when nothing was removed, so after any success the head of the stored
				// list is resent with no listener. For example, with entries A and B stored and A
				// succeeding, A is removed and B is posted next.
				if (dataList.size() > 0) {
					ReplenishmentBean bean = dataList.get(0);
					new PayReplenTask(bean.url, bean, null).
							executeOnExecutor(Executors.newCachedThreadPool());
				}

			} else {
				// A resent request is already in the stored list, so only a new request is added;
				// this avoids duplicate entries when it fails again.
				if (!isResend) {
					dataList.add(new ReplenishmentBean(params.get("channelOrderNo"), params.get("xyOrderNo"), mXYHttpnc
							.getSign(), url));
					ListDataSaveUtil.putDataList(Consts.REPLENISHMENT, dataList);
				}
				TotalManager.getInstance().onStartTimer(TimerService.GOOGLE_PLAY_REPLENISHMENT, 60000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Drops the client reference once the response has been handled.
			if (mXYHttpnc != null) {
				mXYHttpnc = null;
			}
		}
	}

}
