/*
 * A reusable message dialog on one layout. The shorter constructors chain to the six-argument one.
 * That constructor sets the title text and colour from the DialogType, the message, the confirm
 * label and whether cancel is visible. The one-argument form gives a WARN dialog with an empty
 * message, the localized confirm text, no cancel button and no callback.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * A message dialog with a confirm button and, when asked for, a cancel button. Confirm closes
 * the dialog and then calls the callback (if any); cancel only closes it.
 */
public class XianyuDialog extends BaseDialog {

    /**
     * Chooses only the title text and colour: FAIL gets the fail title, and any other value, WARN
     * included, gets the warn title.
     */
    public enum DialogType {
        WARN, FAIL
    }

    /**
     * Called once per confirm click, after the dialog has been dismissed.
     */
    public interface XianyuDialogCallback {
        void onComfirm();
    }

    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnConfirm;
    private Button mBtnCancel;
    private XianyuDialogCallback mCallback;

    public XianyuDialog(Context context) {
        this(context, DialogType.WARN, "",
                ResourceUtils.getStringByName(context, "xianyugame_text_confirm"), false, null);
    }

    /**
     * Same as the full constructor, with the cancel button hidden.
     */
    public XianyuDialog(Context context, DialogType type, CharSequence msg, String btnText, XianyuDialogCallback callback) {
        this(context, type, msg, btnText, false, callback);
    }

    public XianyuDialog(Context context, DialogType type, CharSequence msg, String btnText, boolean showCancel, XianyuDialogCallback callback) {
        super(context, "xianyu_dialog_message");
        mCallback = callback;
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        mTvTitle = (TextView) getView("xianyu_ui_dialog_title");
        mTvMessage = (TextView) getView("xianyu_ui_dialog_message");
        mBtnConfirm = (Button) getView("xianyu_ui_dialog_confirm");
        mBtnCancel = (Button) getView("xianyu_ui_dialog_cancel");

        if (type == DialogType.FAIL) {
            mTvTitle.setText(ResourceUtils.getStringByName(context, "xianyu_ui_title_fail"));
            mTvTitle.setTextColor(Color.parseColor("#C62828"));
        } else {
            mTvTitle.setText(ResourceUtils.getStringByName(context, "xianyu_ui_title_warn"));
            mTvTitle.setTextColor(Color.parseColor("#E65100"));
        }
        mTvMessage.setText(msg);
        mBtnConfirm.setText(btnText);
        // GONE rather than INVISIBLE, so a hidden cancel button takes no room in the layout.
        mBtnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the callback open another dialog without this one still
                // showing.
                dismiss();
                if (mCallback != null) {
                    mCallback.onComfirm();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls the callback.
                dismiss();
            }
        });
    }
}
