/*
 * Builds the login screen and passes every tap to a MainViewPresenter, which reads the fields back
 * through this class's getters. Order in the constructor matters: the presenter has to exist
 * before initChannels asks it for channels. The region hook runs after the common views are set
 * up, so it can change them. Last, the dialog registers itself in DataCenter, where LeadCodeDialog
 * fetches it to hand to its login task.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.BaseRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.JapanRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.RegionFactory;
import com.talvirio.overseas.center.sdk.dialog.presenter.MainViewPresenter;
import com.talvirio.overseas.center.sdk.listener.IMainViewListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.util.List;

/**
 * The login screen: account login and register forms, a forgot-password link, a picker of the
 * accounts saved on this device and a row of login channels. The presenter reads the input
 * through the getters below; a region may change the screen through initRegionView.
 */
public class MainDialog extends BaseDialog implements IMainViewListener.View {

    /**
     * Put in the password field when a saved account is picked; MainViewPresenter then logs in
     * with the stored token.
     */
    private static final String SAVED_ACCOUNT_PWD = "XHHDSDKPWD";

    /**
     * Null until MainViewPresenter's constructor calls setPresenter. Every click handler and
     * initChannels dereference it.
     */
    private IMainViewListener.Presenter presenter;
    private EditText mEtLoginAccount, mEtLoginPwd;
    private EditText mEtRegistAccount, mEtRegistPwd, mEtRegistRePwd;
    private TextView mTabLogin, mTabRegist;
    private LinearLayout mLoginForm, mRegistForm;

    public MainDialog(Context context) {
        super(context, "xianyu_dialog_login_main");
        // the presenter registers itself through setPresenter
        new MainViewPresenter(this);
        initView();
        initChannels();

        // A null region leaves the screen with only its common views.
        BaseRegionMain regionMain = RegionFactory.getRegionMain(this);
        if (regionMain != null) {
            if (regionMain instanceof JapanRegionMain) {
                // the Twitter and lead-code buttons are only wired in the Japan region
                getView("fl_twitter_login").setVisibility(View.VISIBLE);
                getView("but_leadcode_login").setVisibility(View.VISIBLE);
            }
            // Runs after the visibility changes above, so the region code finds those buttons
            // already shown.
            regionMain.initRegionView();
        }
        // Done only once the screen is fully built, so a dialog fetched from DataCenter is always
        // complete.
        DataCenter.getInstance().setMainDialog(this);
    }

    private void initView() {
        mTabLogin = (TextView) getView("xianyu_ui_tab_login");
        mTabRegist = (TextView) getView("xianyu_ui_tab_regist");
        mLoginForm = (LinearLayout) getView("xianyu_ui_login_form");
        mRegistForm = (LinearLayout) getView("xianyu_ui_regist_form");
        mEtLoginAccount = (EditText) getView("xianyu_ui_et_login_account");
        mEtLoginPwd = (EditText) getView("xianyu_ui_et_login_pwd");
        mEtRegistAccount = (EditText) getView("xianyu_ui_et_regist_account");
        mEtRegistPwd = (EditText) getView("xianyu_ui_et_regist_pwd");
        mEtRegistRePwd = (EditText) getView("xianyu_ui_et_regist_repwd");
        TextView tvSaved = (TextView) getView("xianyu_ui_tv_saved_accounts");
        TextView tvForget = (TextView) getView("xianyu_ui_tv_login_forget");
        Button btnLogin = (Button) getView("xianyu_ui_btn_login");
        Button btnRegist = (Button) getView("xianyu_ui_btn_regist");

        // The login form is shown first. The two tabs call showLoginForm with true or false.
        showLoginForm(true);
        mTabLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginForm(true);
            }
        });
        mTabRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginForm(false);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button carries no data; the presenter pulls the account and password through
                // getLoginAccount and getLoginPwd.
                presenter.onLoginUser();
            }
        });
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRegistAccount();
            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLoginForget();
            }
        });

        // the picker is offered only when accounts are saved on this device
        if (getListAccount().isEmpty()) {
            // Checked once, while the screen is built. Accounts saved later show no link until a
            // new MainDialog is created.
            tvSaved.setVisibility(View.GONE);
        } else {
            tvSaved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSavedAccounts();
                }
            });
        }
    }

    /**
     * Exactly one form is visible at a time, and the selected tab matches it: true shows login,
     * false shows registration.
     */
    private void showLoginForm(boolean login) {
        mTabLogin.setSelected(login);
        mTabRegist.setSelected(!login);
        mLoginForm.setVisibility(login ? View.VISIBLE : View.GONE);
        mRegistForm.setVisibility(login ? View.GONE : View.VISIBLE);
    }

    private void showSavedAccounts() {
        // Read fresh each time the picker opens. The same list backs the adapter and the click
        // lookup.
        final List<String> accounts = getListAccount();
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, accounts));
        // Anchored below the account field. Modal so the popup takes input while it is open.
        popup.setAnchorView(mEtLoginAccount);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list given to the adapter, so tapping row 2 fills in
                // accounts.get(2).
                mEtLoginAccount.setText(accounts.get(position));
                mEtLoginPwd.setText(SAVED_ACCOUNT_PWD);
                popup.dismiss();
            }
        });
        popup.show();
    }

    /**
     * One item per channel of the presenter; tapping item i logs in with channel i.
     */
    private void initChannels() {
        LinearLayout channelRow = (LinearLayout) getView("xianyu_ui_ll_channels");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Looked up by name at runtime, like every view in this class.
        int itemLayout = ResourceUtils.getLayoutId(mContext, "xianyu_item_login_channel");
        List<LoginChannelBean> channels = presenter.getChannels();
        for (int i = 0; i < channels.size(); i++) {
            LoginChannelBean channel = channels.get(i);
            // Inflated with the row as parent but not attached, so the row's layout params apply.
            // The view is added at the end of the loop.
            View item = inflater.inflate(itemLayout, channelRow, false);
            ImageView icon = item.findViewById(ResourceUtils.getId(mContext, "xianyu_ui_channel_icon"));
            TextView name = item.findViewById(ResourceUtils.getId(mContext, "xianyu_ui_channel_name"));
            TextView hot = item.findViewById(ResourceUtils.getId(mContext, "xianyu_ui_channel_hot"));
            icon.setImageResource(channel.getBgId());
            name.setText(channel.getChannelName());
            hot.setVisibility(channel.isHot() ? View.VISIBLE : View.GONE);
            // A final copy of the loop index for the listener. Each item keeps its own value, so
            // the third item calls onItemLogin(2).
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onItemLogin(position);
                }
            });
            channelRow.addView(item);
        }
    }

    /**
     * Called after a failed login.
     */
    public void cleanPassword() {
        // Clears only the login password, so the account name and the registration fields keep
        // their text.
        mEtLoginPwd.setText("");
    }

    @Override
    public void setPresenter(IMainViewListener.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getRegistAccount() {
        // None of the getters trim. Spaces typed in a field reach the presenter unchanged.
        return mEtRegistAccount.getText().toString();
    }

    @Override
    public String getRegistPwd() {
        return mEtRegistPwd.getText().toString();
    }

    @Override
    public String getRegistRePwd() {
        return mEtRegistRePwd.getText().toString();
    }

    /**
     * The accounts saved on this device, most recent first.
     */
    @Override
    public List<String> getListAccount() {
        return UtilTools.getAccountList();
    }

    @Override
    public String getLoginAccount() {
        return mEtLoginAccount.getText().toString();
    }

    @Override
    public String getLoginPwd() {
        return mEtLoginPwd.getText().toString();
    }
}
