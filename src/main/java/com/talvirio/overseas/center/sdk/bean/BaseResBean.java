/*
 * Fields every response shares, with a success test on the code.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 所有接口返回的公共部分：{"code": "...", "msg": "...", "data": ...}，code 为 "200" 表示成功
 */
public class BaseResBean {

    private static final String SUCCESS_CODE = "200";

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuc() {
        // Calling equals on the constant keeps a null code from throwing; a null or missing code
        // simply counts as failure.
        return SUCCESS_CODE.equals(code);
    }
}
