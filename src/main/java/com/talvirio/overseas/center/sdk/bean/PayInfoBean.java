/*
 * Carries a purchase request from the game as six strings, including amount and currency, with no
 * validation or conversion of any of them. Every field is null until its setter runs.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 游戏传入的支付信息
 */
public class PayInfoBean {

    /**
     * 金额
     */
    private String money;
    /**
     * 游戏订单号
     */
    private String cpOrderID;
    /**
     * 商品 id
     */
    private String productID;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 角色 id
     */
    private String roleID;
    /**
     * 币种（ISO 4217）
     */
    private String currency;

    /**
     * The amount stays text, so its number format is whatever the caller passed.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /**
     * Not checked against the ISO 4217 list here; any string is kept.
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
