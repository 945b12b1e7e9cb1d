/*
 * Callback contract for attribution and deep-link results: success and failure pairs for
 * conversion data and app-open attribution, Facebook AppLinkData delivery, and an InitalizeBean
 * hook.
 */
package com.talvirio.overseas.center.sdk.listener;

import com.facebook.applinks.AppLinkData;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;

import java.util.Map;

public interface IAppLinkDataListener {

    void onAFConversionDataSuccess(Map<String, Object> conversionData);
    void onAFConversionDataFail(String errorMessage);
    void onAFAppOpenAttribution(Map<String,String> conversionData);
    void onAFAttributionFailure(String errorMessage);
    void onFaceBookAppLinkData(AppLinkData appLinkData);

    void ontest(InitalizeBean hhdResponse);

}
