package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.listener.ILoginUIShowDismissListener;

/**
 * The login dialog shown by doLogin. It cannot be cancelled: it closes when a login succeeds.
 * The game's login-UI listener, if set, hears when it shows and when it closes.
 */
public class XianyuLoginMainDialog extends MainDialog {

    public XianyuLoginMainDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        ILoginUIShowDismissListener listener = DataCenter.getInstance().getILoginUIShowDismissListener();
        if (listener != null) {
            listener.onLoginUIShow();
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        ILoginUIShowDismissListener listener = DataCenter.getInstance().getILoginUIShowDismissListener();
        if (wasShowing && listener != null) {
            listener.onLoginUIDismiss();
        }
    }
}
