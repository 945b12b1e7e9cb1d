/*
 * Europe-America member center whose only active behavior is at login: for users whose
 * registration source is "0", it saves the login tag once in shared preferences under
 * "eurameloginjson". The view, data and bind-info hooks do nothing.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.CustomerCenter;

import android.text.TextUtils;

import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;

/**
 * 欧美大区
 */

public class EurAmeRegionCenter extends BaseRegionCenter {

    @Override
    public void initRegionView() {

    }

    @Override
    public void initRegionData() {

    }




    @Override
    public void updateRegionBindInfo(String bindInfo) {

    }

    @Override
    public void regionLoginCallback(String loginTag) {
        // Exceptions are printed and swallowed, so a failed read or write never reaches the login
        // caller.
        try {
            UserBean mCurrUserBean = DataCenter.getInstance().getCurrUserBean();
            if (mCurrUserBean != null && TextUtils.equals(mCurrUserBean.getRegSource(), "0")){
                String strLocalLoginJSON = SPUtils.getStringParam(DataCenter.getInstance().getActivity(), "eurameloginjson", "");
                // Only the first tag is kept: once the key holds a non-empty value, later logins
                // leave it unchanged.
                if (TextUtils.isEmpty(strLocalLoginJSON)){
                    SPUtils.setStringParam(DataCenter.getInstance().getActivity(), "eurameloginjson", loginTag);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
