/*
 * Sits between the change-password view and ChangePwdModel. Send-code requests go to the model
 * with a listener built around the view's code field. Both update paths first validate the view's
 * inputs and then call the model with a shared success listener. Validation stops at the first
 * failed check and shows one toast. Success shows a toast and closes the view, which therefore
 * must be a BaseDialog.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.text.TextUtils;

import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.Model.ChangePwdModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IChangePwdModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IChangePwdListener;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码 Presenter：通过绑定的手机或邮箱收取验证码后修改密码。
 */
public class ChangePwdPresenter extends BasePresenter<IChangePwdListener.View> implements IChangePwdListener.Presenter {

    /**
     * Created per presenter; every request goes through it.
     */
    private IChangePwdModelListener model = new ChangePwdModel();

    public ChangePwdPresenter(IChangePwdListener.View view) {
        super(view);
        // ChangePwdDialog discards this object, so the view must receive it here.
        mView.setPresenter(this);
    }

    @Override
    public void onSendUserEmailCode() {
        // The view's code TextView is passed to codeSentListener, so the send reply is handled
        // against that view.
        model.onSendUserEmailCode(BaseDialog.codeSentListener(mView.getCodeView()));
    }

    @Override
    public void onSendUserPhoneCode() {
        model.onSendUserPhoneCode(BaseDialog.codeSentListener(mView.getCodeView()));
    }

    @Override
    public void onEmailUpdatePwd() {
        // Nothing is sent unless checkInput passes, and by then it has already shown the reason
        // for any failure.
        if (!checkInput()) {
            return;
        }
        model.onEmailUpdatePwd(mView.getCode(), mView.getNewPwd(), updatedListener());
    }

    @Override
    public void onUpdatePwd() {
        if (!checkInput()) {
            return;
        }
        model.onUpdatePwd(mView.getNewPwd(), mView.getCode(), updatedListener());
    }

    /**
     * The checks run in order: code, password format, repeat match. For example, an empty code
     * together with mismatched passwords shows only the empty-code tip.
     */
    private boolean checkInput() {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(mView.getCode())) {
            showToast("xianyugame_acc_code_empty_tip");
            return false;
        }
        // 密码格式验证
        if (!ValidateUtils.checkPassword(mView.getNewPwd())) {
            showToast("xianyugame_verify_password_format_tip");
            return false;
        }
        // 再次输入密码
        if (!TextUtils.equals(mView.getNewPwd(), mView.getRepeatPwd())) {
            showToast("xianyugame_verify_password_confirm_tip");
            return false;
        }
        return true;
    }

    /**
     * A new listener per request; on success the view is cast to BaseDialog, so a view of any
     * other type would throw ClassCastException.
     */
    private HttpListener updatedListener() {
        return new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                showToast("xianyugame_acc_pwd_changed");
                ((BaseDialog) mView).dismiss();
            }
        };
    }
}
