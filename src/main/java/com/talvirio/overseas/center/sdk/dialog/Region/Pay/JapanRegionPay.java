/*
 * Adds an age-limit check in front of the shared order flow. After startPay, BirthdayModel queries
 * the limit for the amount. A limit of "1" opens a BirthdayDialog, and a confirmed birthday is
 * bound on the server before createOrder runs with that dialog. Any other limit goes straight to
 * createOrder. Cancelling the dialog reports a cancelled payment and a pay failure to the game.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.Pay;

import android.text.TextUtils;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.dialog.BirthdayDialog;
import com.talvirio.overseas.center.sdk.dialog.Model.BirthdayModel;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.plugin.DataUploadCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日本支付：先查询年龄限制 (/merge/amount)，需要时填写生日 (/merge/birthday)，再支付
 */
public class JapanRegionPay extends BaseRegionPay {

    /**
     * One model per pay object, used both by the limit query and by the birthday binding.
     */
    private BirthdayModel mBirthdayModel = new BirthdayModel();
    /**
     * Kept in a field so the nested bind callback can pass this dialog to createOrder.
     */
    private BirthdayDialog mBirthdayDialog;

    @Override
    public void pay(final PayInfoBean payInfoBean) {
        startPay(payInfoBean);
        // The amount travels as the first argument, which BirthdayModel sends as "money".
        mBirthdayModel.queryLimit(payInfoBean.getMoney(), "", new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                // limit "1": the server needs the birthday first
                if (TextUtils.equals(jsonObject.getJSONObject("data").getString("limit"), "1")) {
                    showBirthdayDialog(payInfoBean);
                } else {
                    // No dialog is open on this path, so null is passed and nothing needs closing.
                    createOrder(payInfoBean, null);
                }
            }

            @Override
            public void onHttpFailure(String code, String err) {
                super.onHttpFailure(code, err);
                // A failed limit query ends the payment here; no order is created.
                onPayFailure();
            }

            @Override
            public void onHttpException(String err) {
                super.onHttpException(err);
                onPayError();
            }
        });
    }

    private void showBirthdayDialog(final PayInfoBean payInfoBean) {
        mBirthdayDialog = new BirthdayDialog(DataCenter.getInstance().getActivity(), new BirthdayDialog.BirthdayCallback() {
            @Override
            public void onConfirm(String birthday) {
                // A refused birthday leaves the dialog open (the failure is toasted), so the
                // player can correct it or back out.
                mBirthdayModel.bindBirthday(payInfoBean.getMoney(), birthday, new HttpListener() {
                    @Override
                    public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                        // The still-open birthday dialog is handed over, so createOrder or the
                        // purchase closes it rather than this callback.
                        createOrder(payInfoBean, mBirthdayDialog);
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancel is reported to the upload center and then to the game as a pay failure.
                DataUploadCenter.getInstance().setCancelPayment(payInfoBean);
                onPayFailure();
            }
        });
        mBirthdayDialog.show();
    }
}
