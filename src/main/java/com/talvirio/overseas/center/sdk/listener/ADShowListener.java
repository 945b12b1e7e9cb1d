/*
 * Three outcomes of the ad request: success with an image and a URL, failure, or error.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 广告信息请求结果
 */
public interface ADShowListener {

    void onSucess(String image, String url);

    void onFailure();

    void onError();
}
