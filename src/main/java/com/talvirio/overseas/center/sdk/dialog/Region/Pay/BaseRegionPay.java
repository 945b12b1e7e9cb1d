/*
 * Runs one purchase for the region subclasses. startPay stores the PayInfoBean in DataCenter and
 * reports the pay call; createOrder then posts the order fields to the fuse pay-order URL. On
 * success the returned orderNo is stored in DataCenter. The purchase then goes to ThirdPayManager,
 * followed by a PayStateTask, when the support-third-pay flag is "1", and to
 * TotalManager.purchaseInApp otherwise. An HTTP failure or exception closes the dialog and tells
 * the game's total listener. Both subclasses shown call startPay before createOrder.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.Pay;

import android.app.Dialog;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.dialog.Region.BaseRegion;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.plugin.thirdPay.ThirdPayManager;
import com.talvirio.overseas.center.sdk.task.merge.PayStateTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域支付：记录支付信息，创建订单，再通过 Google Play 或第三方支付购买
 */
public abstract class BaseRegionPay extends BaseRegion {

    /**
     * Entry point for one purchase; each implementation decides what happens between startPay and
     * createOrder.
     */
    public abstract void pay(PayInfoBean payInfoBean);

    /**
     * 记录支付信息，上报启动支付
     */
    protected void startPay(PayInfoBean payInfoBean) {
        // Set before the order request, so this bean is DataCenter's current pay info by the time
        // the order callback runs.
        DataCenter.getInstance().setPayInfoBean(payInfoBean);
        DataUploadCenter.getInstance().setCallPay(payInfoBean);
    }

    /**
     * 创建订单 (/merge/order)，成功后发起购买
     *
     * @param dialog handed to the purchase, which dismisses it when the store answers; may be null
     */
    protected void createOrder(final PayInfoBean payInfoBean, final Dialog dialog) {
        // The method parameter is derived from this same URL through Api.getMethodName, so the two
        // stay in step.
        final String url = Api.mFuseUrl.PAY_ORDER;
        Map<String, String> params = new HashMap<>();
        params.put("method", Api.getMethodName(url));
        params.put("xyid", DataCenter.getInstance().getMergeXyid());
        params.put("token", DataCenter.getInstance().getMergeToken());
        params.put("cpOrderID", payInfoBean.getCpOrderID());
        params.put("productID", payInfoBean.getProductID());
        params.put("productName", payInfoBean.getProductName());
        params.put("money", payInfoBean.getMoney());
        params.put("currency", payInfoBean.getCurrency());
        params.put("roleID", payInfoBean.getRoleID());
        // extension is always sent, as an empty string.
        params.put("extension", "");
        new HttpUtils().postJson(url, params, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                // A missing data object or orderNo makes this throw JSONException out of the
                // callback, so no purchase is started.
                String orderNo = jsonObject.getJSONObject("data").getString("orderNo");
                Logger.i("BaseRegionPay orderNo : " + orderNo);
                DataCenter.getInstance().setOrderNo(orderNo);
                // Only the exact string "1" selects third-party pay; null, empty or any other
                // value goes to the in-app purchase.
                if (TextUtils.equals(DataCenter.getInstance().getSupportThirdPay(), "1")) {
                    // The third-party path closes the dialog itself, because ThirdPayManager is
                    // not given the dialog.
                    dismiss(dialog);
                    ThirdPayManager.getInstance().pay(payInfoBean.getProductID(), payInfoBean.getProductName(), payInfoBean.getMoney());
                    // Started right after the third-party pay call returns.
                    new PayStateTask().start();
                } else {
                    // Here the dialog is handed on instead of being dismissed, and the orderNo
                    // goes with the product ID.
                    TotalManager.getInstance().purchaseInApp(payInfoBean.getProductID(), orderNo, dialog);
                }
            }

            @Override
            public void onHttpFailure(String code, String err) {
                super.onHttpFailure(code, err);
                // The dialog is closed before the game is told, the same as on the exception path.
                dismiss(dialog);
                onPayFailure();
            }

            @Override
            public void onHttpException(String err) {
                super.onHttpException(err);
                dismiss(dialog);
                onPayError();
            }
        });
    }

    /**
     * Does nothing when no total listener is registered in DataCenter.
     */
    protected void onPayFailure() {
        IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
        if (listener != null) {
            listener.onPayFailure();
        }
    }

    /**
     * Like onPayFailure, but for an HTTP exception; silent without a listener.
     */
    protected void onPayError() {
        IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
        if (listener != null) {
            listener.onPayError();
        }
    }

    /**
     * Null-tolerant, because DefalutRegionPay and the no-limit path of JapanRegionPay pass a null
     * dialog.
     */
    private void dismiss(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
