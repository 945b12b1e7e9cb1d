package com.talvirio.overseas.center.sdk.dialog.Region.Pay;

/**
 * 欧美大区支付：与默认支付相同
 */
public class EurAmeRegionPay extends DefalutRegionPay {
}
