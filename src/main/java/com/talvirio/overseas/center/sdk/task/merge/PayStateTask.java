/*
 * Asks the server for the payment state of the order number that DataCenter holds when the task is
 * built, and turns the answer into a callback on the total listener. The "data" field decides the
 * outcome: status "1" and "4" report failure, "2" and "3" go through reportPaySuccess, and any
 * other value, including a missing field, gives no callback. An HTTP failure maps to onPayFailure
 * and an exception maps to onPayError. reportPaySuccess builds the success bean from DataCenter's
 * current PayInfoBean and also passes that bean to DataUploadCenter.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.PayFKBean;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.task.BaseTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：向服务器请求支付状态
 *
 * @ClassName PayStateTask
 */
public class PayStateTask implements BaseTask {

    /**
     * Read once in the constructor, so a later change to DataCenter's order number does not reach
     * an existing task.
     */
    private String orderID = "";

    public PayStateTask() {
        orderID = DataCenter.getInstance().getOrderNo();
    }

    @Override
    public void start() {
        // With no order number, no request is sent and the listener gets no callback at all.
        if (StringUtils.isEmpty(orderID)) {
            Logger.e("-PayStateTask-    orderID为空");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("extension", "");
        map.put("orderNo", orderID.trim());

        // Captured once per start() call; reportPaySuccess fetches the adapter again on its own.
        final IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();

        new HttpUtils().postJson(Api.mFuseUrl.PAY_STATE, map, new HttpListener() {

            @Override
            public void onHttpSuccess(JSONObject json, String message) throws JSONException {
                if (json != null) {
                    // optString returns an empty string when "data" is absent, which matches no
                    // branch below, so nothing is reported.
                    String status = json.optString("data");
                    if (TextUtils.equals(status, "1")) {//生成订单
                        Logger.i("----PayResultBySuccess: status : 生成订单");
                        if (listener != null) {
                            listener.onPayFailure();
                        }
                    } else if (TextUtils.equals(status, "2")) {//订单已付款
                        Logger.i("----PayResultBySuccess: status : 订单已付款");
                        //支付信息还原
                        reportPaySuccess();
                    } else if (TextUtils.equals(status, "3")) {//订单完成（回调CP成功）
                        Logger.i("----PayResultBySuccess: status : 订单完成（回调CP成功）");
                        //支付信息还原
                        reportPaySuccess();
                    } else if (TextUtils.equals(status, "4")) {//订单完成（回调CP失败）
                        Logger.i("----PayResultBySuccess: status : 订单完成（回调CP失败）");
                        if (listener != null) {
                            listener.onPayFailure();
                        }
                    }
                } else {
                    Logger.e("----PayResultBySuccess: data json is null");
                    if (listener != null) {
                        listener.onPayFailure();
                    }
                }
            }

            @Override
            public void onHttpFailure(String code, String msg) {
                // A failure reply counts as a failed payment (onPayFailure), while an exception
                // below goes to onPayError, so the two stay distinct for the listener.
                super.onHttpFailure(code, msg);
                if (listener != null) {
                    listener.onPayFailure();
                }
            }

            @Override
            public void onHttpException(String info) {
                super.onHttpException(info);
                if (listener != null) {
                    listener.onPayError();
                }
            }
        });
    }

    /**
     * 功能描述：支付信息还原
     */
    private void reportPaySuccess() {
        // Success is reported to the listener only if an adapter is registered at this moment.
        IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
        PayInfoBean payInfoBean = DataCenter.getInstance().getPayInfoBean();
        if (listener != null) {
            PayFKBean bean = new PayFKBean();
            // Without pay info the listener still gets onPaySuccess, but with an empty bean.
            if (payInfoBean != null) {
                bean.setOrderID(payInfoBean.getCpOrderID());
                bean.setProductID(payInfoBean.getProductID());
            }
            listener.onPaySuccess(bean);
        }
        // The pay record is passed to DataUploadCenter even when no listener is registered.
        if (payInfoBean != null) {
            DataUploadCenter.getInstance().setPayAcc(payInfoBean);
        }
    }
}
