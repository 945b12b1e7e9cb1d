/*
 * Posts the payment callback parameters to the server for verification and reports the outcome to
 * a total listener. On success it builds a PayFKBean with the order and product IDs from
 * DataCenter's current PayInfoBean, calls onPaySuccess, and passes that PayInfoBean to
 * DataUploadCenter. An HTTP failure maps to onPayFailure and an exception maps to onPayError. The
 * two constructors differ only in whether the listener comes from DataCenter or from the caller.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.app.Activity;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.PayFKBean;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;
import com.talvirio.overseas.center.sdk.task.BaseTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：向服务器验证支付回调信息
 *
 * @ClassName PayVerifyTask
 */
public class PayVerifyTask implements BaseTask {

    private Activity mActivity;
    private Map<String, String> params;
    private IXianYuTotalListener listener;

    public PayVerifyTask(Activity mActivity, Map<String, String> params) {
        this.mActivity = mActivity;
        this.params = params;
        // The adapter is read at construction, so one registered later is not used by this task.
        listener = DataCenter.getInstance().getXianYuTotalAdapter();
    }

    public PayVerifyTask(Activity mActivity, Map<String, String> params, IXianYuTotalListener listener) {
        this.mActivity = mActivity;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void start() {
        new HttpUtils().postJson(Api.mFuseUrl.PAY_CALLBACK, params, true, new HttpListener() {

            @Override
            public void onHttpSuccess(JSONObject json, String message) throws JSONException {
                // The response body is not read; any onHttpSuccess call counts as a verified
                // payment.
                PayInfoBean payInfoBean = DataCenter.getInstance().getPayInfoBean();
                if (listener != null) {
                    PayFKBean bean = new PayFKBean();
                    // With no pay info the listener is still told of success, with empty IDs.
                    if (payInfoBean != null) {
                        bean.setOrderID(payInfoBean.getCpOrderID());
                        bean.setProductID(payInfoBean.getProductID());
                    }
                    listener.onPaySuccess(bean);
                }
                // The pay record is passed on whether or not a listener exists.
                if (payInfoBean != null) {
                    DataUploadCenter.getInstance().setPayAcc(payInfoBean);
                }
            }

            @Override
            public void onHttpFailure(String code, String msg) {
                super.onHttpFailure(code, msg);
                // Logs the code and message before the failure callback, since the listener
                // receives neither.
                Logger.e("PayVerifyTask --code : " + code + "      errorMsg : " + msg);
                if (listener != null) {
                    listener.onPayFailure();
                }
            }

            @Override
            public void onHttpException(String info) {
                super.onHttpException(info);
                Logger.e("PayVerifyTask --      errorMsg : " + info);
                if (listener != null) {
                    listener.onPayError();
                }
            }
        });
    }

}
