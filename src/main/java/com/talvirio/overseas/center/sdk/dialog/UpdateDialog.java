/*
 * Builds the update notice from three layout views and wires its two buttons. The activity passed
 * in is kept so it can start the browser and be finished on quit. The update button reports first
 * and then reads the download URL from the init data at click time. The quit button closes the
 * dialog before finishing the activity.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;

/**
 * The forced-update notice: shows the update log; "update" opens the download address of the
 * init data in a browser and "quit" closes the game's activity. It cannot be cancelled.
 */
public class UpdateDialog extends BaseDialog {

    /**
     * Needed as an Activity, for startActivity and finish.
     */
    private final Activity mActivity;

    public UpdateDialog(Activity activity, String updateLog) {
        super(activity, "xianyu_dialog_update");
        mActivity = activity;
        // With cancelling disabled, back and outside touches do nothing; only the buttons act.
        setCancelable(false);
        TextView tvLog = (TextView) getView("xianyu_ui_tv_update_log");
        Button btnUpdate = (Button) getView("xianyu_ui_btn_update");
        Button btnQuit = (Button) getView("xianyu_ui_btn_quit");
        tvLog.setText(updateLog);
        // Lets a long update log scroll inside its text view.
        tvLog.setMovementMethod(new ScrollingMovementMethod());

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the browser is opened.
                DataUploadCenter.getInstance().update();
                // Read on every click, so getInitalizeBean() and getUpdateData() must both be
                // non-null by then; the dialog stays open after the browser starts.
                String url = DataCenter.getInstance().getInitalizeBean().getUpdateData().getDownloadUrl();
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mActivity.finish();
            }
        });
    }
}
