/*
 * Declares the view–presenter pair for the login and registration screen: the View supplies typed
 * account, password, repeat-password and account-list values, and the Presenter acts on register,
 * login, forgot-password and channel-item actions.
 */
package com.talvirio.overseas.center.sdk.listener;

import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.common.BaseView2;

import java.util.List;

public interface IMainViewListener {

    interface View extends BaseView2<Presenter> {

        String getRegistAccount();

        String getRegistPwd();

        String getRegistRePwd();

        List<String> getListAccount();

        String getLoginAccount();

        String getLoginPwd();
    }

    interface Presenter {

        void onRegistAccount();

        void onLoginForget();
        void onLoginUser();

        List<LoginChannelBean> getChannels();

        void onItemLogin(int pos);

    }
}
