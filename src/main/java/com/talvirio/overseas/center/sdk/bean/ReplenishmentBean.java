/*
 * Groups the four strings a resent payment callback needs; the fields are public and not final, so
 * holders can change them after construction.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 待补发的支付回调：渠道订单号、闲娱订单号、已加密的请求体（sign）和请求地址
 */
public class ReplenishmentBean {

    public String channelOrderNo;
    public String xyOrderNo;
    public String sign;
    public String url;

    public ReplenishmentBean(String channelOrderNo, String xyOrderNo, String sign, String url) {
        this.channelOrderNo = channelOrderNo;
        this.xyOrderNo = xyOrderNo;
        this.sign = sign;
        this.url = url;
    }
}
