/*
 * A process-wide store of SDK state shared by the login, payment, dialog and device-info code. It
 * holds app and channel keys copied from AllocationCenter's developer params by initData, host
 * listeners and adapters, the current activity and dialogs, and the logged-in user with its
 * registration flags. It also keeps bind and merge state and cached device identifiers. Many
 * members are plain get/set pairs. The device getters compute their value on first use from
 * AllocationCenter's Application, cache it and fall back to "". setCurrUserBean recomputes the
 * registration flags, and runOnMainThread lets any thread post UI work. No field access is
 * synchronized.
 */
package com.talvirio.overseas.center.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.LoginingDialog;
import com.talvirio.overseas.center.sdk.facilitators.AppLinkDataAdapter;
import com.talvirio.overseas.center.sdk.facilitators.XianYuTotalAdapter;
import com.talvirio.overseas.center.sdk.listener.IAppLinkDataListener;
import com.talvirio.overseas.center.sdk.listener.IChoiceCountryCodeListener;
import com.talvirio.overseas.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.listener.ShowToGuestListener;
import com.talvirio.overseas.center.sdk.listener.SplashListener;
import com.talvirio.overseas.center.sdk.utils.EncryptUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.utils.XianYuParams;

/**
 * 其他数据
 */

public class DataCenter {

    /**
     * Created once by getInstance. The private constructor leaves every field at its declared
     * default until the setters or initData run.
     */
    private static DataCenter mDataCenter;

    private DataCenter() {

    }

    private LoginUCListener loginUCListener;//游戏传下来的
    private ShowToGuestListener showToGuestListener;
    private SplashListener mSplashListener;

    //进行中的订单号
    private String orderNo;
    private PayInfoBean mPayInfoBean;
    //登录方式
    private int currLoginMode;
    //是否登录
    private boolean isLogined;
    private BaseDialog mainDialog;
    private LoginingDialog loginingDialog;
    //设备号
    private String imei;
    private String mUDID;
    private String mac;
    private String ip;

    private Activity activity;
    //SDK初始化参数
    private InitalizeBean initalizeBean;

    private XianYuTotalAdapter mXianYuTotalAdapter;


    /**
     * Changed only through setCurrUserBean, which also recomputes the three registration flags.
     * While it is null, the user getters below return "".
     */
    private UserBean currUserBean;
    private UserBean mFuseUserBean; //复用的 新接口 登录bean
    private boolean isSwicthAccount;

    private String google_clientid;
    private String typeLeadCode;

    private ILoginUIShowDismissListener mILoginUIShowDismissListener;


    private int mAppId;
    private String mAppKey;
    private String cid;//渠道号
    private String advertisingId;
    private String mobile;

    /**
     * Starts as "" so getMergeXyid and getMergeToken return "" before any merge is set.
     */
    private String mergeXyid = "";
    private String mergeToken = "";

    private String channelSYID;
    private String supportThirdPay;

    private boolean isJapan = false;
    private boolean isShowLogining = true;

    private String AF_DEV_KEY;

    /*AIHelp*/
    private String AIHelp_appid;
    private String AIHelp_appkey;
    private String AIHelp_domain;

    /**
     * After parseUserState, at most one of these three is true. All are false when there is no
     * user or regSource is not "0", "1" or "2".
     */
    private boolean isGuestReg;//用户是否是游客注册的，默认0游客
    private boolean isXianyuReg;//用户是否是闲娱注册的 1 闲娱
    private boolean isPhoneReg;//用户是否是手机注册的 2 手机注册
    /**
     * "0" is the only non-empty value that isTrue treats as false.
     */
    private final String FALSE = "0";
    private final String TRUE = "1";

    private IChoiceCountryCodeListener mIChoiceCountryCodeListener;
    private CountryCodeBean mListCountryCode;// 所有的
    private BindUserBean bindUserBean;
    private String bindState;// 当前测试绑定状态 0 没有绑定，1 绑定

    private String ucShowName;

    private CustomerCenterDialog mCustomerCenterDialog;

    private String appVersionName;   //APP 版本号

    private AppLinkDataAdapter mAppLinkDataAdapter;

    /**
     * The handler is tied to the main looper when it is built. Anything posted to it runs on the
     * UI thread, whichever thread first called getInstance.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public SplashListener getSplashListener() {
        return mSplashListener;
    }

    public void setSplashListener(SplashListener splashListener) {
        mSplashListener = splashListener;
    }

    public String getAdvertisingId() {
        // Both null and "" come back as "", so callers never get null from this getter.
        if (TextUtils.isEmpty(advertisingId)) {
            return "";
        }
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public IChoiceCountryCodeListener getIChoiceCountryCodeListener() {
        return mIChoiceCountryCodeListener;
    }

    public void setIChoiceCountryCodeListener(IChoiceCountryCodeListener mIChoiceCountryCodeListener) {
        this.mIChoiceCountryCodeListener = mIChoiceCountryCodeListener;
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both saw null from creating two instances.
     */
    public static DataCenter getInstance() {
        if (mDataCenter == null) {
            synchronized (DataCenter.class) {
                if (mDataCenter == null) {
                    mDataCenter = new DataCenter();
                }
            }
        }
        return mDataCenter;
    }

    /**
     * Needs AllocationCenter.onAppAttachBaseContext to have stored the params first. If the params
     * are null or a lookup throws, the exception is printed. Fields assigned before the failing
     * lookup keep their new values, and the rest keep their earlier values (null or 0).
     */
    public void initData() {
        try {
            XianYuParams xianYuParams = AllocationCenter.getInstance().getXianYuParams();
            mAppId = xianYuParams.getInt("XianYu_APPID");
            mAppKey = xianYuParams.getString("XianYu_APPKEY");
            cid = xianYuParams.getString("XianYu_Channel");
            google_clientid = xianYuParams.getString("google_clientid");
            AF_DEV_KEY = xianYuParams.getString("XianYu_AF_DEV_KEY");
            channelSYID = xianYuParams.getString("XHHD_SID_YCHANNELB");
            supportThirdPay = xianYuParams.getString("SUPPORT_THIRD_PAY");

            AIHelp_appid = xianYuParams.getString("AIHelp_appid");
            AIHelp_appkey = xianYuParams.getString("AIHelp_appkey");
            AIHelp_domain = xianYuParams.getString("AIHelp_Domain");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAIHelpAppid() {
        return AIHelp_appid;
    }

    public String getAIHelpAppkey() {
        return AIHelp_appkey;
    }

    public String getAIHelpDomain() {
        return AIHelp_domain;
    }

    /**
     * 在主线程中执行，更新ui时使用
     *
     * @param runnable 执行内容
     */
    public void runOnMainThread(Runnable runnable) {
        // The handler branch runs whenever the handler exists. The activity fallback uses
        // runOnUiThread, which runs at once if the caller is already on that activity's UI thread.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 在主线程中延迟执行
     *
     * @param runnable  执行内容
     * @param delayTime 延迟时长，单位毫秒
     */
    public void runOnMainThread(Runnable runnable, int delayTime) {
        // delayTime is in milliseconds. For example, 500 queues the runnable to run on the main
        // thread about half a second later.
        if (mainThreadHandler != null) {
            mainThreadHandler.postDelayed(runnable, delayTime);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }

    }

    public void setShowLogining(boolean showLogining) {
        isShowLogining = showLogining;
    }

    public boolean isShowLogining() {
        return isShowLogining;
    }

    public void setXianyuTotalListener(XianYuTotalAdapter adapter) {
        mXianYuTotalAdapter = adapter;
    }

    /**
     * Returns the adapter through its IXianYuTotalListener type. It is null until
     * setXianyuTotalListener is called.
     */
    public IXianYuTotalListener getXianYuTotalAdapter() {
        return mXianYuTotalAdapter;
    }


    public void setXianyuAppLinkDataListener(AppLinkDataAdapter adapter) {
        mAppLinkDataAdapter = adapter;
    }

    public IAppLinkDataListener getXianyuAppLinkDataListener() {
        return mAppLinkDataAdapter;
    }


    public void setCustomerCenterDialog(CustomerCenterDialog customerCenterDialog) {
        mCustomerCenterDialog = customerCenterDialog;
    }

    public CustomerCenterDialog getCustomerCenterDialog() {
        return mCustomerCenterDialog;
    }


    public void setIsJapan(boolean isJapan) {
        this.isJapan = isJapan;
    }

    public boolean isJapan() {
        return isJapan;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    public int getCurrLoginMode() {
        return currLoginMode;
    }

    public void setCurrLoginMode(int currLoginMode) {
        this.currLoginMode = currLoginMode;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }


    public BaseDialog getMainDialog() {
        return mainDialog;
    }

    public void setMainDialog(BaseDialog mainDialog) {
        this.mainDialog = mainDialog;
    }

    /**
     * Clearing the field after dismiss makes a second call do nothing and drops the reference to
     * the closed dialog.
     */
    public void dismissMainDialog() {
        if (mainDialog != null) {
            mainDialog.dismiss();
            mainDialog = null;
        }
    }

    public void setILoginUIShowDismissListener(ILoginUIShowDismissListener iLoginUIShowDismissListener) {
        mILoginUIShowDismissListener = iLoginUIShowDismissListener;
    }

    public ILoginUIShowDismissListener getILoginUIShowDismissListener() {
        return mILoginUIShowDismissListener;
    }

    public void setLoginingDialog(LoginingDialog loginingDialog) {
        this.loginingDialog = loginingDialog;
    }

    public LoginingDialog getLoginingDialog() {
        return loginingDialog;
    }

    /**
     * Follows the same dismiss-then-clear steps as dismissMainDialog, so repeated calls are
     * harmless.
     */
    public void dismissLoginingDialog() {
        if (loginingDialog != null) {
            loginingDialog.dismiss();
            loginingDialog = null;
        }
    }

    public void setPayInfoBean(PayInfoBean payInfoBean) {
        mPayInfoBean = payInfoBean;
    }

    public PayInfoBean getPayInfoBean() {
        return mPayInfoBean;
    }


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInitalizeBean(InitalizeBean initalizeBean) {
        this.initalizeBean = initalizeBean;
    }

    public InitalizeBean getInitalizeBean() {
        return initalizeBean;
    }

    public String getGoogle_clientid() {
        return google_clientid;
    }

    public String getAF_DEV_KEY() {
        return AF_DEV_KEY;
    }

    public String getChannelId() {
        return cid;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getChannelSYID() {
        return channelSYID;
    }

    /**
     * The value is logged on every call, not just the first.
     */
    public String getSupportThirdPay() {
        Logger.log(1, "第三方支付插件状态码 : " + supportThirdPay);
        return supportThirdPay;
    }

    /**
     * Shares the appVersionName cache with getAppVersionName, but with no Application this returns
     * "1.0" where getAppVersionName returns "". Before onAppAttachBaseContext, for example,
     * getAppVersion() gives "1.0" and getAppVersionName() gives "".
     */
    public String getAppVersion() {
        if (AllocationCenter.getInstance().getApplication() == null) {
            return "1.0";
        }
        // The version is kept after the first non-empty lookup. An empty result makes the next
        // call look it up again.
        if (StringUtils.isEmpty(appVersionName)) {
            appVersionName = UtilTools.getVersionName(AllocationCenter.getInstance().getApplication());
        }
        if (appVersionName == null) {
            return "";
        }
        return appVersionName;
    }

    /**
     * 获取应用版本名
     *
     * @return
     */
    public String getAppVersionName() {
        if (AllocationCenter.getInstance().getApplication() == null) {
            return "";
        }
        if (StringUtils.isEmpty(appVersionName)) {
            appVersionName = UtilTools.getVersionName(AllocationCenter.getInstance().getApplication());
        }
        if (appVersionName == null) {
            return "";
        }
        return appVersionName;
    }

    /**
     * 获取UDID
     *
     * @return
     */
    public String getUDID() {
        // With no Application the result is "" and nothing is cached, so a later call after
        // startup still computes the real value.
        if (AllocationCenter.getInstance().getApplication() == null) {
            return "";
        }
        if (StringUtils.isEmpty(mUDID)) {
            initUDID();
        }
        return mUDID;
    }

    /**
     * An exception from UtilTools.getUDID and a null result both end as "", so mUDID is never left
     * null here. An empty value makes getUDID retry on its next call.
     */
    private void initUDID() {
        String udid = "";
        try {
            udid = UtilTools.getUDID(AllocationCenter.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (udid == null) {
            udid = "";
        }
        mUDID = udid;
    }

    public String getIMEI() {
        if (AllocationCenter.getInstance().getApplication() == null) {
            return "";
        }
        // The value is cached once it is non-empty. While it is empty, each call repeats the
        // UtilTools lookup, and a null result is returned as "".
        if (StringUtils.isEmpty(imei)) {
            imei = UtilTools.getIMEI(AllocationCenter.getInstance().getApplication());
        }
        if (imei == null) {
            return "";
        }
        return imei;
    }

    public String getMAC() {
        if (AllocationCenter.getInstance().getApplication() == null) {
            return "";
        }
        // Uses the same cache-or-retry steps as getIMEI, but the value comes from
        // EncryptUtils.getMAC.
        if (StringUtils.isEmpty(mac)) {
            mac = EncryptUtils.getMAC(AllocationCenter.getInstance().getApplication());
        }
        if (mac == null) {
            return "";
        }
        return mac;
    }


    public void setTypeLeadCode(String typeLeadCode) {
        this.typeLeadCode = typeLeadCode;
    }

    public String getTypeLeadCode() {
        return typeLeadCode;
    }

    public void setLoginUCListener(LoginUCListener loginUCListener) {
        this.loginUCListener = loginUCListener;
    }

    public LoginUCListener getLoginUCListener() {
        return loginUCListener;
    }

    public ShowToGuestListener getShowToGuestListener() {
        return showToGuestListener;
    }

    public void setShowToGuestListener(ShowToGuestListener showToGuestListener) {
        this.showToGuestListener = showToGuestListener;
    }

    public UserBean getCurrUserBean() {
        return currUserBean;
    }

    /**
     * The bean is stored first and the flags are recomputed from it. Passing null clears the user
     * and sets all three registration flags to false.
     */
    public void setCurrUserBean(UserBean currUserBean) {
        this.currUserBean = currUserBean;

        //同时解析，是否是游客
        parseUserState(currUserBean);
    }

    public void setFuseUserBean(UserBean fuseUserBean) {
        mFuseUserBean = fuseUserBean;
    }

    public UserBean getFuseUserBean() {
        return mFuseUserBean;
    }

    /**
     * The user-center xyid of currUserBean, the pair of getToken; the merge id is getMergeXyid.
     */
    public String getXyid() {
        return currUserBean != null ? currUserBean.getXyid() : "";
    }

    public String getToken() {
        String token = "";
        // Any exception from the bean's getToken is printed and "" is returned instead, as for a
        // missing user.
        try {
            if (currUserBean != null) {
                token = currUserBean.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    public String getUserName() {
        return currUserBean != null ? currUserBean.getUserName() : "";
    }

    public String getAccount() {
        return currUserBean != null ? currUserBean.getAccount() : "";
    }

    public String getPassword() {
        return currUserBean != null ? currUserBean.getPassword() : "";
    }


    /**
     * The flags are reset first so values from a previous user never carry over. For example,
     * regSource "2" maps to regSourceInt 2 and sets isPhoneReg. "3" or an empty source stays at
     * -1, is logged, and leaves all three flags false.
     */
    private void parseUserState(UserBean userBean) {
        isGuestReg = false;
        isXianyuReg = false;
        isPhoneReg = false;
        if (userBean != null) {
            String regSource = userBean.getRegSource();
            // The source is normalized to "" before the string switch, because switching on a null
            // String throws NullPointerException.
            if (StringUtils.isEmpty(regSource)) {
                regSource = "";
            }
            int regSourceInt = -1;
            //游客 闲娱
            switch (regSource) {
                case "0":
                    regSourceInt = 0;
                    break;
                case "1":
                    regSourceInt = 1;
                    break;
                case "2":
                    regSourceInt = 2;
                    break;
            }

            switch (regSourceInt) {
                case 0:
                    isGuestReg = true;
                    break;
                case 1:
                    isXianyuReg = true;
                    break;
                case 2:
                    isPhoneReg = true;
                    break;
                default:
                    Logger.e("regSource is not expected,regSource:" + regSource);
                    break;
            }

        }
    }

    public boolean isGuestReg() {
        return isGuestReg;
    }

    public boolean isXianyuReg() {
        return isXianyuReg;
    }

    public boolean isPhoneReg() {
        return isPhoneReg;
    }

    //是否绑定 0 没有绑定，1 绑定
    public void setBindState(String bindState) {
        this.bindState = bindState;
    }

    /**
     * "1" gives true, while "0" and an empty state give false. Through isTrue, any other non-empty
     * value such as "2" also gives true.
     */
    public boolean isBind() {
        //{绑定状态,1 绑定， 0 没有绑定}
        if (!StringUtils.isEmpty(bindState)) {
            return isTrue(bindState);
        }
        return false;
    }


    public String getUCShowName() {
        return ucShowName;
    }

    public void setUCShowName(String ucShowName) {
        this.ucShowName = ucShowName;
    }


    /**
     * 除了false 不等于空
     *
     * @param value
     * @return true
     */
    private boolean isTrue(String value) {
        // Examples: "0" gives false, "" gives false, and "1" or "yes" gives true, because only
        // empty and the FALSE string count as false.
        return !StringUtils.isEmpty(value) && !FALSE.equals(value);
    }

    public BindUserBean getBindUserBean() {
        return bindUserBean;
    }

    public void setBindUserBean(BindUserBean bindUserBean) {
        this.bindUserBean = bindUserBean;
    }

    public String getMergeXyid() {
        return mergeXyid;
    }

    public void setMergeXyid(String mergeXyid) {
        this.mergeXyid = mergeXyid;
    }

    public String getMergeToken() {
        return mergeToken;
    }

    public void setMergeToken(String mergeToken) {
        this.mergeToken = mergeToken;
    }

    public void setAllLocale(CountryCodeBean allLocale) {
        mListCountryCode = allLocale;
    }

    public CountryCodeBean getAllLocale() {
        return mListCountryCode;
    }

    /**
     * Exposes the "0" and "1" strings so callers can compare or store states in the same form that
     * isTrue and setBindState use.
     */
    public String getFALSE() {
        return FALSE;
    }

    public String getTRUE() {
        return TRUE;
    }
}
