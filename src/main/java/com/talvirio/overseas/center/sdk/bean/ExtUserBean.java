/*
 * Holder for one external account's id, token and display name; all fields start null and have
 * plain getters and setters.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 第三方（Google、Facebook）账号信息
 */
public class ExtUserBean {

    private String extUid;
    private String extToken;
    private String extName;

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getExtToken() {
        return extToken;
    }

    public void setExtToken(String extToken) {
        this.extToken = extToken;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    /**
     * 不含 token
     */
    @Override
    public String toString() {
        // Leaving the token out keeps it from appearing wherever the bean is logged or
        // concatenated.
        return "ExtUserBean{" +
                "extUid='" + extUid + '\'' +
                ", extName='" + extName + '\'' +
                '}';
    }
}
