/*
 * Holder for the binding state and the bound third-party account's id, name and access token, all
 * strings that stay null until set.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 第三方绑定信息
 */
public class BindUserBean {

    /**
     * 绑定的登录方式，XianyuType.UCLoginMode 的值（文本），"0" 或空表示没有绑定
     */
    private String bindState;
    /**
     * Only a setter exists for the token in this class, so nothing here reads it back.
     */
    private String channelAccessToken;
    private String channelUserId;
    private String channelUserName;

    public String getBindState() {
        return bindState;
    }

    public void setBindState(String bindState) {
        this.bindState = bindState;
    }

    public void setChannelAccessToken(String channelAccessToken) {
        this.channelAccessToken = channelAccessToken;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }
}
