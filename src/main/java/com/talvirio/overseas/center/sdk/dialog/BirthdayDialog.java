/*
 * Checks the birthday text and reports it to the caller. The confirm handler trims the text and
 * calls BirthdayCallback.onConfirm only when it has four digits, a hyphen, two digits, a hyphen
 * and two digits. Otherwise it shows a format tip. Any cancel of the dialog reaches onCancel.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * 生日填写（日本支付年龄限制）：one yyyy-MM-dd field and a confirm button. Backing out cancels
 * the payment.
 */
public class BirthdayDialog extends BaseDialog {

    public interface BirthdayCallback {
        void onConfirm(String birthday);

        void onCancel();
    }

    private EditText mEtBirthday;

    public BirthdayDialog(Activity activity, final BirthdayCallback callback) {
        super(activity, "xianyu_dialog_birthday");
        // A touch outside the dialog does not cancel it, so onCancel is not fired by a stray tap.
        setCanceledOnTouchOutside(false);
        mEtBirthday = (EditText) getView("xianyu_id_et_birthday");
        getView("xianyu_id_btn_birthday_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String birthday = mEtBirthday.getText().toString().trim();
                // Only the digit pattern is checked, not the calendar, so "2023-13-45" passes.
                // After onConfirm the dialog stays open, because nothing here dismisses it.
                if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    Toast.makeText(mContext, ResourceUtils.getStringByName(mContext, "xianyu_pay_birthday_format_tip"), Toast.LENGTH_SHORT).show();
                    return;
                }
                callback.onConfirm(birthday);
            }
        });
        // Fires on cancel, such as the back key. A plain dismiss() does not call an
        // OnCancelListener.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }
}
