/*
 * Plain holder for one login option shown in a list: its name, a hot flag and an icon resource.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 登录方式列表中的一项
 */
public class LoginChannelBean {

    private String channelName;
    /**
     * 是否显示为热门
     */
    private boolean hot;
    /**
     * 图标 drawable id
     */
    private int bgId;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * Stays 0 until set, which matches no drawable resource.
     */
    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }
}
