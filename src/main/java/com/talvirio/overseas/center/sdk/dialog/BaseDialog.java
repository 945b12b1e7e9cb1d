package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IChoiceCountryCodeListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.countdown.CountDownTimerUtils;
import com.talvirio.overseas.center.sdk.widget.ChoiceCountryCodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the SDK's dialogs: a title-less dialog on a transparent window whose content comes from
 * the layout named in the constructor, so subclasses can look up views right after super().
 * It also offers the message dialogs and the logging-in progress dialog the presenters use, and
 * the code, phone and e-mail steps the account dialogs share.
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
                ResourceUtils.getStringByName(mContext, strRes), getConfirmText(),
                showCancel, callback).show();
    }

    /**
     * Shows the string named strRes in a failure dialog with a confirm button.
     */
    public void showFailDialog(String strRes, XianyuDialog.XianyuDialogCallback callback) {
        new XianyuDialog(mContext, XianyuDialog.DialogType.FAIL,
                ResourceUtils.getStringByName(mContext, strRes), getConfirmText(), callback).show();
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

    /**
     * Starts the 60 s countdown on the get-code button once the server has sent the code.
     */
    public static HttpListener codeSentListener(final TextView tvGetCode) {
        return new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                new CountDownTimerUtils(tvGetCode, 60000, 1000).start();
            }
        };
    }

    /**
     * Opens ChoiceCountryCodeActivity; the chosen country comes back to the listener.
     */
    protected void choiceCountryCode(IChoiceCountryCodeListener listener) {
        DataCenter.getInstance().setIChoiceCountryCodeListener(listener);
        Intent intent = new Intent(mContext, ChoiceCountryCodeActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * An area code must be chosen and the number must be digits only.
     */
    protected boolean checkMobile(String areaCode, String mobile) {
        if (TextUtils.isEmpty(areaCode)) {
            showFailDialog("xianyugame_acc_area_empty_tip", null);
            return false;
        }
        if (TextUtils.isEmpty(mobile) || !TextUtils.isDigitsOnly(mobile)) {
            showFailDialog("xianyugame_acc_mobile_format_tip", null);
            return false;
        }
        return true;
    }

    /**
     * The e-mail address must have the form of one.
     */
    protected boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showFailDialog("xianyugame_acc_email_format_tip", null);
            return false;
        }
        return true;
    }

    /**
     * The verification code must be filled in.
     */
    protected boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            showFailDialog("xianyugame_acc_code_empty_tip", null);
            return false;
        }
        return true;
    }

    private String getConfirmText() {
        return ResourceUtils.getStringByName(mContext, "xianyugame_text_confirm");
    }
}
