/*
 * Declares the view–presenter pair for an account center: the Presenter opens bind and unbind
 * dialogs, starts Facebook or Google binding, password change and logout, and the View reports
 * bind results and holds the bind name and bind state.
 */
package com.talvirio.overseas.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.common.BaseView2;

public interface ICustomerCenterInter {

    interface View extends BaseView2<Presenter> {

        void bindMobileSucc();

        void bindEmailSucc();

        void untieEmailSucc();

        String getBindName();

        /**
         * Takes a boxed Boolean, so callers can pass null and implementations must handle that
         * case.
         */
        void setBinding(Boolean b);

        int getBindState();

        void setBindState(int bindState);
    }

    interface Presenter {

        void bindEmailDialog();

        void unbindEmailDialog();

        void bindFacebook();

        void bindGoogle();

        void changePwd();

        void bindMobileDialog();
        void unbindMobileDialog();

        void onLogout();

        void reqBind(ExtUserBean userBean, String type, TextView vexit);

    }

}
