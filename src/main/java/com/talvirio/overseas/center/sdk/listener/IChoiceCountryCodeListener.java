/*
 * Single callback that hands back the country phone-code entry the player chose.
 */
package com.talvirio.overseas.center.sdk.listener;

import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;

/**
 * 选择国家区号的结果
 */
public interface IChoiceCountryCodeListener {

    void onClickBack(CountryCodeBean.CountryPhoneCodeBean countryPhoneCodeBean);
}
