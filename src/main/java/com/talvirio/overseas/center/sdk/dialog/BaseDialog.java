package com.talvirio.overseas.center.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * Base of the SDK's dialogs: a title-less dialog on a transparent window whose content comes from
 * the layout named in the constructor, so subclasses can look up views right after super().
 * It also offers the message dialogs and the logging-in progress dialog the presenters use.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;
    private Dialog mProgressDialog;

    public BaseDialog(Context context, String layoutName) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(ResourceUtils.getLayoutId(context, layoutName));
    }

    /**
     * Finds a view of this dialog's layout by its id name.
     */
    public View getView(String idName) {
        return findViewById(ResourceUtils.getId(mContext, idName));
    }

    /**
     * Shows the string named strRes in a warning dialog with a confirm button.
     */
    public void showWarnDialog(String strRes, XianyuDialog.XianyuDialogCallback callback) {
        showWarnDialog(strRes, false, callback);
    }

    /**
     * As above; showCancel adds a cancel button that only closes the dialog.
     */
    public void showWarnDialog(String strRes, boolean showCancel, XianyuDialog.XianyuDialogCallback callback) {
        new XianyuDialog(mContext, XianyuDialog.DialogType.WARN,
                ResourceUtils.getValueStringByResId(mContext, strRes), getConfirmText(),
                showCancel, callback).show();
    }

    /**
     * Shows the string named strRes in a failure dialog with a confirm button.
     */
    public void showFailDialog(String strRes, XianyuDialog.XianyuDialogCallback callback) {
        new XianyuDialog(mContext, XianyuDialog.DialogType.FAIL,
                ResourceUtils.getValueStringByResId(mContext, strRes), getConfirmText(), callback).show();
    }

    /**
     * Shows a ready-made message (not a resource name) in a warning dialog.
     */
    public void showDialog(String message) {
        new XianyuDialog(mContext, XianyuDialog.DialogType.WARN, message, getConfirmText(), null).show();
    }

    /**
     * Keeps the given dialog as this dialog's progress dialog and returns it for showing.
     */
    public Dialog buildProgressDialog(LoginingDialog loginingDialog) {
        mProgressDialog = loginingDialog;
        return mProgressDialog;
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private String getConfirmText() {
        return ResourceUtils.getValueStringByResId(mContext, "xianyugame_text_confirm");
    }
}
