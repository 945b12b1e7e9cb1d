package com.talvirio.overseas.center.sdk.dialog.Region.Pay;

import com.talvirio.overseas.center.sdk.bean.PayInfoBean;

/**
 * 欧美大区支付
 */
public class EurAmeRegionPay extends BaseRegionPay {

    @Override
    public void pay(PayInfoBean payInfoBean) {
        startPay(payInfoBean);
        createOrder(payInfoBean, null);
    }
}
