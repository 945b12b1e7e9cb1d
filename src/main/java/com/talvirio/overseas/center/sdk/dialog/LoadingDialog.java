package com.talvirio.overseas.center.sdk.dialog;

import com.talvirio.overseas.center.sdk.DataCenter;

/**
 * A small spinner shown over the game's activity while a request runs.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog() {
        super(DataCenter.getInstance().getActivity(), "xianyu_dialog_loading");
        setCancelable(false);
    }
}
