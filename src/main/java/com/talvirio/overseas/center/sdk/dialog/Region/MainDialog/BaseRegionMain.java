/*
 * Base class for the region login screens. Each subclass supplies the view setup, the channel
 * list, the floating view and the channel dispatch. This class turns profile-read results into
 * calls on the login listener held by DataCenter. Before a subclass passes itself to a Google or
 * Facebook login as the ReadProfileListener, it records the chosen mode in the shared mLoginMode,
 * so a later success can report which mode produced the token.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.MainDialog;

import com.facebook.FacebookException;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.Region.BaseRegion;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;

import java.util.List;

public abstract class BaseRegionMain extends BaseRegion implements ReadProfileListener {

    /**
     * Static, so one value is shared by every subclass instance, and the most recent
     * initRegionLogin that set it decides what onReadProfileSuccess reports.
     */
    protected static XianyuType.UCLoginMode mLoginMode;

    /**
     * Reports the stored mode's value and the token, with false as the third argument, and drops
     * the user bean. Each of the three callbacks does nothing when DataCenter holds no login
     * listener.
     */
    @Override
    public void onReadProfileSuccess(ExtUserBean userBean, String token) {
        LoginUCListener loginUCListener = DataCenter.getInstance().getLoginUCListener();
        if (loginUCListener != null) {
            loginUCListener.onSuccess(mLoginMode.getValue(), token, false);
        }
    }

    @Override
    public void onReadProfileCancel() {
        LoginUCListener loginUCListener = DataCenter.getInstance().getLoginUCListener();
        if (loginUCListener != null) {
            loginUCListener.onCancel();
        }
    }

    @Override
    public void onReadProfileError(FacebookException e) {
        LoginUCListener loginUCListener = DataCenter.getInstance().getLoginUCListener();
        if (loginUCListener != null) {
            loginUCListener.onFailure();
        }
    }

    public abstract void initRegionView();

    public abstract void initRegionLogin(int channelType, BaseDialog baseDialog);

    public abstract List<LoginChannelBean> initRegionChannels(List<LoginChannelBean> list);

    public abstract void initFloatView();
}
