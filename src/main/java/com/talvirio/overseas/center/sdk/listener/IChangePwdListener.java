package com.talvirio.overseas.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.common.BaseView2;

/**
 * View/Presenter contract for changing the password with a code sent to the bound phone or
 * e-mail.
 */
public interface IChangePwdListener {

    interface View extends BaseView2<Presenter> {

        TextView getCodeView();

        String getCode();

        String getNewPwd();

        String getRepeatPwd();
    }

    interface Presenter {

        void onSendUserEmailCode();

        void onSendUserPhoneCode();

        void onEmailUpdatePwd();

        void onUpdatePwd();
    }
}
