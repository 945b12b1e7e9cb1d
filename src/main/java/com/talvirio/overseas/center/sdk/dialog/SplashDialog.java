package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.listener.SplashListener;

/**
 * A full-screen splash. show(millis) returns at once; the splash closes itself after millis and
 * then tells the game's splash listener, if one is set.
 */
public class SplashDialog extends BaseDialog {

    public SplashDialog(Activity activity) {
        super(activity, "xianyu_dialog_splash");
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show(long millis) {
        show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
                SplashListener listener = DataCenter.getInstance().getSplashListener();
                if (listener != null) {
                    listener.onSplashFinish();
                }
            }
        }, millis);
    }
}
