/*
 * Pays with no pre-check: it records the payment, then creates the order with no dialog to close.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.Pay;

import com.talvirio.overseas.center.sdk.bean.PayInfoBean;

/**
 * 默认支付
 */
public class DefalutRegionPay extends BaseRegionPay {

    @Override
    public void pay(PayInfoBean payInfoBean) {
        startPay(payInfoBean);
        createOrder(payInfoBean, null);
    }
}
