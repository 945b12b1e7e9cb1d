/*
 * Supplies empty bodies for every IAppLinkDataListener callback, covering the Facebook app-link
 * result and the conversion and attribution outcomes, so a subclass overrides only the callbacks
 * it needs.
 */
package com.talvirio.overseas.center.sdk.facilitators;

import com.facebook.applinks.AppLinkData;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.listener.IAppLinkDataListener;

import java.util.Map;

public class AppLinkDataAdapter implements IAppLinkDataListener {

    @Override
    public void ontest(InitalizeBean map) {

    }

    /**
     * Each callback here does nothing, so any event a subclass does not override is silently
     * dropped.
     */
    @Override
    public void onFaceBookAppLinkData(AppLinkData fbData) {

    }

    @Override
    public void onAFConversionDataSuccess(Map<String, Object> conversionData) {

    }

    @Override
    public void onAFConversionDataFail(String errorMessage) {

    }

    @Override
    public void onAFAppOpenAttribution(Map<String, String> attributionData) {

    }

    @Override
    public void onAFAttributionFailure(String errorMessage) {

    }

}
