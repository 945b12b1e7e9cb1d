/*
 * Sends a signed POST through XYHttpnc for the combined login and payment endpoints, optionally
 * making up to three attempts. onPreExecute notifies the listener and prepares the params map and
 * helper. doInBackground adds device and channel fields, signs them and posts. onPostExecute
 * records failed payment-callback deliveries for later replenishment before handing the text to
 * BaseHttpTask.
 */
package com.talvirio.overseas.center.sdk.http;

import android.os.Build;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.ReplenishmentBean;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.verify.TimerService;
import com.talvirio.overseas.center.sdk.utils.ListDataSaveUtil;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpFuseTask extends BaseHttpTask {

    /**
     * Created per run in onPreExecute and cleared in onPostExecute; the retry logic and the
     * payment-callback check both depend on its ok() and getSign() from the last request.
     */
    private XYHttpnc mXYHttpnc = null;
    private String result = "";
    private boolean isRepeatedly = false;

    public HttpFuseTask(String url, Map<String, String> map, HttpListener listener) {
        super(url, map, listener);
    }

    public HttpFuseTask(String url, Map<String, String> map, boolean repeatedly, HttpListener listener) {
        super(url, map, listener);
        this.isRepeatedly = repeatedly;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onHttpStart();
        }
        if (params == null) {
            Logger.e("---params为空---");
            params = new HashMap<>();
        }
        mXYHttpnc = new XYHttpnc();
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
            // advertisingId is always sent blank here; the advertising id goes under adId instead.
            params.put("advertisingId", "");
            params.put("udid", DataCenter.getInstance().getUDID());
            params.put("version", DataCenter.getInstance().getAppVersionName());
            params.put("imei", DataCenter.getInstance().getIMEI());
            params.put("adId", DataCenter.getInstance().getAdvertisingId());
            // The signature is computed over every field put so far and added last, so any field
            // put after this line would not be covered by it.
            String sign = UtilTools.getParamsSign(params);
            params.put("sign", sign);
            // Cancellation is checked around each post and sleep, returning whatever result holds
            // so far, which starts as the empty string.
            if (isCancelled()) {
                return result;
            }
            result = mXYHttpnc.httpPost(url, params);
            if (isCancelled()) {
                return result;
            }

            // With isRepeatedly, up to three attempts run 1.5 s apart while mXYHttpnc.ok() is
            // false. The retries post mXYHttpnc.getSign() rather than params, and the result of
            // the last attempt is kept.
            if (isRepeatedly) {
                //判断一次请求是否成功
                if (mXYHttpnc.ok()) {
                    Logger.e("第一次请求成功了，无须第二次");
                } else {
                    Logger.e("第一次请求失败了，1.5秒后开始第二次请求");
                    //如果第一次请求失败了，1.5秒后再请求
                    Thread.sleep(1500);
                    if (isCancelled()) {
                        return result;
                    }
                    result = mXYHttpnc.httpPost(url, mXYHttpnc.getSign());
                    if (isCancelled()) {
                        return result;
                    }
                    //判断第二次请求是否成功
                    if (mXYHttpnc.ok()) {
                        Logger.e("第二次请求成功了，无须第三次");
                    } else {
                        Logger.e("第二次请求失败了，1.5秒后开始第三次请求");
                        if (isCancelled()) {
                            return result;
                        }
                        Thread.sleep(1500);
                        //如果第二次请求失败了，1.5秒后再请求
                        result = mXYHttpnc.httpPost(url, mXYHttpnc.getSign());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, is only logged, and the last result
            // is returned.
            Logger.e("Exception : " + e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Requires Api.mFuseUrl to have been set by Api.XianYuDomain. When the payment callback's
        // last attempt was not ok, the order numbers, signed data and url are appended to the
        // stored replenishment list, and a timer is started with 60 * 1000 = 60000 ms.
        if (TextUtils.equals(url, Api.mFuseUrl.PAY_CALLBACK)) {
            Logger.e("当前为请求发货");
            try {
                if (!mXYHttpnc.ok()) {
                    ReplenishmentBean replenishmentBean = new ReplenishmentBean(params.get("channelOrderNo"), params.get("xyOrderNo"), mXYHttpnc.getSign(), url);

                    List<ReplenishmentBean> replenishmentBeans = ListDataSaveUtil.getDataList(Consts.REPLENISHMENT);

                    replenishmentBeans.add(replenishmentBean);

                    ListDataSaveUtil.putDataList(Consts.REPLENISHMENT, replenishmentBeans);

                    TotalManager.getInstance().onStartTimer(TimerService.GOOGLE_PLAY_REPLENISHMENT, 60 * 1000);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (mXYHttpnc != null) {
            mXYHttpnc = null;
        }
        super.onPostExecute(result);
    }
}
