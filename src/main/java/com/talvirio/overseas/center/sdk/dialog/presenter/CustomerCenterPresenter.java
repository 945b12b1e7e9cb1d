/*
 * Drives the user-center dialog's actions (logout, Google and Facebook binding, password change,
 * and mobile or email bind and unbind) by reading the current account from the DataCenter
 * singleton. Each action then shows a warning, opens the next dialog or starts a third-party
 * sign-in. The constructor registers itself with the view and also keeps the view as a BaseDialog,
 * so the view must be one. bindGoogle and bindFacebook store the bind type on the view before
 * signing in, and reqBind later sends that stored type and, in its callback, updates the label,
 * the dialog and the cached BindUserBean. Each unbind flow, once its dialog reports success,
 * chains straight into the matching bind dialog.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.BindEmailDialog;
import com.talvirio.overseas.center.sdk.dialog.BindMobileDialog;
import com.talvirio.overseas.center.sdk.dialog.ChangePwdDialog;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.UnbindEmailDialog;
import com.talvirio.overseas.center.sdk.dialog.UnbindMobileDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.listener.ICustomerCenterInter;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;
import com.talvirio.overseas.center.sdk.task.merge.BindTask;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName CustomerCenterPresenter.java
 * @Description  用户中心的Presenter
 */
public class CustomerCenterPresenter extends BasePresenter<ICustomerCenterInter.View> implements
		ICustomerCenterInter.Presenter {
	/**
	 * The same object as mView, cast once so its warning dialogs, Context and dismiss can be used;
	 * the cast throws ClassCastException if the view is not a BaseDialog.
	 */
	private BaseDialog dialog;

	public CustomerCenterPresenter(ICustomerCenterInter.View view) {
		super(view);
		mView.setPresenter(this);
		dialog = (BaseDialog) mView;
	}
	@Override
	public void onLogout() {
		// Starts true, and every branch clears it except one: an unbound account in XIANYU_LOGIN
		// mode whose user bean is null or has neither the email nor the mobile flag equal to "1".
		// Only that case asks for confirmation before logout.
		boolean isShowWarn =true;

		if (!DataCenter.getInstance().isBind()){ //未绑定
			//引导玩家绑定提示框
			int currLoginMode =  DataCenter.getInstance().getCurrLoginMode();
			// Any other login mode logs out without the warning.
			if (currLoginMode == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()){
				UserBean userBean = DataCenter.getInstance().getCurrUserBean();
				if (userBean != null) {
					String bindMobile = userBean.getBindMobile();
					String bindEmail = userBean.getBindEmail();
					// The flags are compared as strings, and TextUtils.equals accepts null, so a
					// missing flag counts as not bound.
					boolean isEmailBind = TextUtils.equals(bindEmail, "1");
					boolean isMobileBind = TextUtils.equals(bindMobile, "1");
					if (isEmailBind||isMobileBind) {
						isShowWarn = false;
					}
				}
			}else {
				isShowWarn = false;
			}
		}else {
			isShowWarn = false;
		}
		if (isShowWarn){
			// Logout and dismiss happen only inside onComfirm, so closing the warning any other
			// way keeps the user logged in and the dialog open.
			dialog.showWarnDialog("xianyugame_uc_guest_logout_tip",
					new XianyuDialog.XianyuDialogCallback() {

						@Override
						public void onComfirm() {
							//确定退出
							XoSDK.doLogout();
							dialog.dismiss();

						}

					});
		}else {
			XoSDK.doLogout();
			dialog.dismiss();
		}


	}

	@Override
	public void bindGoogle() {

		// Checks run in this order: registration source "3", then any login mode other than
		// XIANYU_LOGIN, both showing the same not-needed warning and returning before the bound
		// check.
		UserBean userBean =DataCenter.getInstance().getCurrUserBean();
		if (userBean !=null){
			String regSource = userBean.getRegSource();
			if (TextUtils.equals(regSource,"3")){
				//不需要绑定提示
				dialog.showWarnDialog("xianyugame_uc_not_need_bind",null);
				return;
			}
		}

		if (DataCenter.getInstance().getCurrLoginMode() != XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
			// 不需要绑定提示
			dialog.showWarnDialog("xianyugame_uc_not_need_bind",null);
			return;
		}

		if (DataCenter.getInstance().isBind()) {
			// An account that is already bound shows the bound name only when the view's stored
			// bind state is Google; any other stored state gets the generic bound tip.
			if (mView.getBindState() == XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue()) {
				// 已经绑定，显示用户名称
				String bindName = mView.getBindName();
				String extName = String.format(
						dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_bind_account_name")),bindName);
				// 提示弹窗
				dialog.showDialog(extName);
			} else {
				// 已经绑定
				dialog.showWarnDialog("xianyugame_uc_bound_tip",null);
			}
		} else {
			// Signs out of Google before signing in again. The binding flag and GOOGLE_LOGIN state
			// are set before the sign-in call, because the view, cast to ReadProfileListener,
			// receives the result and reqBind later sends mView.getBindState() as the bind type.
			TotalManager.getInstance().onGoogleSignOut();
			mView.setBinding(true);
			mView.setBindState(XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue());
			TotalManager.getInstance().onGoogleSignIn( (ReadProfileListener)mView, XianyuType.ThirdLoginType.BIND);
		}
	}

	@Override
	public void bindFacebook() {
		// Same gate order as bindGoogle, with Facebook values.
		UserBean userBean =DataCenter.getInstance().getCurrUserBean();
		if (userBean !=null){
			String regSource = userBean.getRegSource();
			if (TextUtils.equals(regSource,"3")){
				//不需要绑定提示
				dialog.showWarnDialog("xianyugame_uc_not_need_bind",null);
				return;
			}
		}
		if (DataCenter.getInstance().getCurrLoginMode() != XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
			// 不需要绑定提示
			dialog.showWarnDialog("xianyugame_uc_not_need_bind",null);
			return;
		}

		if (DataCenter.getInstance().isBind()) {
			if (mView.getBindState() == XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue()) {
				// 已经绑定，显示用户名称
				String bindName = mView.getBindName();
				String extName = String.format(
						dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_bind_account_name")),bindName);
				// 提示弹窗
				dialog.showDialog(extName);
			} else {
				// 已经绑定
				dialog.showWarnDialog("xianyugame_uc_bound_tip",null);
			}
		} else {
			// Same sequence as the Google branch: log out, mark the view as binding with
			// FACEBOOK_LOGIN, then log in with the view as listener.
			FacebookManager.getInstance().logout();
			mView.setBinding(true);
			mView.setBindState(XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue());
			FacebookManager.getInstance().login( (ReadProfileListener)mView,XianyuType.ThirdLoginType.BIND);
		}
	}

	@Override
	public void reqBind(final ExtUserBean extUserBean, String extension,
			final TextView mTvShowName) {
		// The method parameter is derived from the bind URL by Api.getMethodName, and xyid and
		// token tie the request to the logged-in account.
		String url = Api.mFuseUrl.BIND;
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", Api.getMethodName(url));
		params.put("extension", extension);
		params.put("checkUpdate", "0");
		params.put("xyid", DataCenter.getInstance().getXyid());
		params.put("token", DataCenter.getInstance().getToken());
		// The bind type is read from the view at this moment, so it must already hold the state
		// set by bindGoogle or bindFacebook.
		new BindTask(DataCenter.getInstance().getActivity(), url, params, mView.getBindState(),
				new UCRefreshListener() {
					@Override
					public void onRefreshUI() {
						String showName = extUserBean.getExtName();
						// If the provider gave no external name, a generic success text becomes
						// the shown and stored bind name.
						if (StringUtils.isEmpty(showName)) {
							showName = DataCenter.getInstance().getActivity()
									.getString(ResourceUtils.getStringId(DataCenter.getInstance().getActivity(), "xianyugame_uc_bind_success"));
						}

						// The view is cast to CustomerCenterDialog here, so this callback needs
						// that concrete class.
						mTvShowName.setText(DataCenter.getInstance().getActivity()
								.getString(ResourceUtils.getStringId(DataCenter.getInstance().getActivity(), "xianyugame_bind_account")));
						((CustomerCenterDialog) mView).changBindUI();
						((CustomerCenterDialog) mView).setBindName(showName);
						Logger.e("绑定成功showName = " + showName);

						// Reuses the cached BindUserBean or creates one when none is cached, then
						// overwrites its state, token, user id and name and stores it back.
						BindUserBean bindUserBean = DataCenter.getInstance().getBindUserBean();
						if (bindUserBean == null){
							bindUserBean = new BindUserBean();
						}
						bindUserBean.setBindState(String.valueOf(mView.getBindState()));
						bindUserBean.setChannelAccessToken(extUserBean.getExtToken());
						bindUserBean.setChannelUserId(extUserBean.getExtUid());
						bindUserBean.setChannelUserName(showName);
						DataCenter.getInstance().setBindUserBean(bindUserBean);
					}
				}).start();
	}

	@Override
	public void changePwd() {
		// A null user bean means nothing happens at all.
		UserBean userBean = DataCenter.getInstance().getCurrUserBean();
		if (userBean != null) {
			String bindMobile = userBean.getBindMobile();
			String bindEmail = userBean.getBindEmail();
			boolean isEmailBind = TextUtils.equals(bindEmail, "1");
			boolean isMobileBind = TextUtils.equals(bindMobile, "1");
			if (isEmailBind||isMobileBind) {
				//显示修改密码页面
				new ChangePwdDialog(dialog.getContext()).show();
			} else {
				// Uses the three-argument overload, passing false, with no callback.
				dialog.showWarnDialog("xianyugame_uc_bing_mobile_email_tip",false,null);
			}
		}

	}

	@Override
	public void bindMobileDialog() {
		UserBean userBean = DataCenter.getInstance().getCurrUserBean();
		if (userBean != null) {
			String bindMobile = userBean.getBindMobile();
			// An already bound mobile shows the verified number and stops; a null user bean skips
			// this check and opens the bind dialog.
			if (TextUtils.equals(bindMobile, "1")) {
				String mobile = userBean.getMobile();
				String extName = String.format(
						dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_login_mobile_verified_phone")),mobile);
				// 提示弹窗
				dialog.showDialog(extName);
				return;
			}
		}

		// Passes false here, whereas the dialog opened after an unbind passes true.
		new BindMobileDialog(dialog.getContext(), new UCRefreshListener() {
			@Override
			public void onRefreshUI() {
				mView.bindMobileSucc();
			}
		},false).show();
	}

	@Override
	public void bindEmailDialog() {
		UserBean userBean = DataCenter.getInstance().getCurrUserBean();
		if (userBean!=null) {
			String bindEmail = userBean.getBindEmail();
			if (TextUtils.equals(bindEmail, "1")) {
				String email = userBean.getEmail();
				String extName = String.format(
						dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_login_mobile_verified_email")),email);
				// 提示弹窗
				dialog.showDialog(extName);
				return;
			}
		}

		new BindEmailDialog(dialog.getContext(), new UCRefreshListener() {
			@Override
			public void onRefreshUI() {
				mView.bindEmailSucc();
			}
		}).show();
	}

	@Override
	public void unbindMobileDialog() {
		// BindMobileDialog opens only after the unbind dialog reports success, and bindMobileSucc
		// is called only after that second dialog succeeds.
		new UnbindMobileDialog(dialog.getContext(), new UCRefreshListener() {
			@Override
			public void onRefreshUI() {
				//解绑成功之后，展示绑定手机页面
				new BindMobileDialog(dialog.getContext(), new UCRefreshListener() {
					@Override
					public void onRefreshUI() {
						mView.bindMobileSucc();
					}
				},true).show();
			}
		}).show();
	}

	@Override
	public void unbindEmailDialog() {
		new UnbindEmailDialog(dialog.getContext(), new UCRefreshListener() {
			@Override
			public void onRefreshUI() {
				// The view is told of the email unbind before the bind-email dialog opens, so it
				// updates even if no new email is bound.
				mView.untieEmailSucc();
				//解绑成功之后，展示绑定邮箱界面
				new BindEmailDialog(dialog.getContext(), new UCRefreshListener() {
					@Override
					public void onRefreshUI() {
						mView.bindEmailSucc();
					}
				}).show();
			}
		}).show();
	}

}
