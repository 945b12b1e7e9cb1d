/*
 * Two string fields identifying a paid order and its product, returned unchanged by their getters
 * and null until set.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 支付成功时回传给游戏的信息
 */
public class PayFKBean {

    /**
     * 游戏订单号
     */
    private String orderID;
    /**
     * 商品 id
     */
    private String productID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }
}
