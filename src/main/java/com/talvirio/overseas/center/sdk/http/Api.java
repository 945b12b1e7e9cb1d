/*
 * Reads the server domain from the configuration map and builds two sets of full endpoint
 * addresses from it: one for account-centre calls and one for the combined login, order and
 * payment calls. XianYuDomain must run before any code reads BASE_URL, mBaseUrl or mFuseUrl,
 * because all three stay null until then. The endpoint holders are created once and shared through
 * static fields. getMethodName turns a full address back into a dotted method name by stripping
 * the same BASE_URL.
 */
package com.talvirio.overseas.center.sdk.http;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.AllocationCenter;

public class Api {

    /**
     * Fixed address of the user agreement page; unlike the other addresses it does not depend on
     * the configured domain.
     */
    public final static String USER_AGREEMENT = "https://sdk2.gamestudio.example/agreement.html";

    /**
     * Domain read from the config map under "XianYu_Domain"; every endpoint below is this string
     * plus a path, and getMethodName strips it back off.
     */
    public static String BASE_URL;
    public static BaseUrl mBaseUrl;
    public static FuseUrl mFuseUrl;

    /**
     * Creates each endpoint holder only while it is still null, so a later call updates BASE_URL
     * but keeps the holders built from the first domain. A missing key leaves BASE_URL null, and
     * the holders then get paths prefixed with the text "null". Any exception thrown while reading
     * the map is printed and swallowed, leaving the fields as they were.
     */
    public static void XianYuDomain() {
        try {
            BASE_URL = AllocationCenter.getInstance().getConfigMap().get("XianYu_Domain");
            Logger.d("-BASE_URL- " + BASE_URL);

            if (mFuseUrl == null) {
                mFuseUrl = new FuseUrl(BASE_URL);
            }
            if (mBaseUrl == null) {
                mBaseUrl = new BaseUrl(BASE_URL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the part of url after BASE_URL, with slashes turned into dots and a leading dot
     * dropped. For example, with BASE_URL "B", the url "B/merge/order" becomes "/merge/order",
     * then ".merge.order", then "merge.order". An empty url, or one not containing BASE_URL, gives
     * an empty string.
     */
    public static String getMethodName(String url) {
        String method = "";
        if (!StringUtils.isEmpty(url) && url.contains(BASE_URL)) {
            method += url.replace(BASE_URL, "");
            method = method.replaceAll("/", ".");
            if (method.charAt(0) == '.') {
                method = method.substring(1);
            }
        }
        return method;
    }

    /**
     * Account-centre endpoints: paths under /ucenter for registration, login, code login and
     * binding, verifying or resetting by phone or email, plus the SDK menu-init path. The
     * constructor overwrites every empty default, and the fields stay public and reassignable.
     */
    public final static class BaseUrl {
        //通用注册接口
        public String REG = "";
        public String QUICK_LOGIN = "";
        public String TOKEN_VERIFY = "";

        public String LOGIN = "";
        public String LEAD_CODE_LOGIN = "";
        public String LEAD_CODE_CREATE = "";
        public String MENU_INIT = "";
        public String ACCOUNT_VERIFY_PHONE = "";
        public String ACCOUNT_VERIFY_EMAIL = "";
        public String SEND_CODE = "";
        public String BIND_VCODE = "";
        public String BIND_MOBILE = "";
        public String BIND_VCODE_VERIFY = "";
        public String CHANGE_PWD = "";
        public String BIND_USER_EMAIL = "";
        public String CHONGE_PWD_EMAIL = "";

        public String SEND_EMAIL_CODE = "";
        public String BIND_EMAIL = "";
        public String UN_BIND_EMAIL = "";
        public String PWD_VCODE_VERIFY_PHONE = "";
        public String PWD_VCODE_VERIFY_EMAIL = "";
        public String NEW_VERIFY_MOBILE = "";

        //账号中心
        public String SEND_PHONE_CODE = "";
        public String ON_BIND_MOBILE = "";
        public String ON_SEND_USER_PHONE_CODE = "";
        public String ON_VERIFY_BIND_PHONE = "";
        public String ON_UPDATA_PWD = "";

        public String ON_SEND_USER_EMAIL_CODE = "";
        public String ON_EMAIL_UPDATA_PWD = "";
        public String ON_SEND_EMAIL_CODE = "";
        public String ON_BIND_EMAIL = "";
        public String ON_VERIFY_USER_EMAIL = "";

        public String ON_FORGET_PHONE = "";
        public String ON_FORGET_EMAIL = "";

        /**
         * Every field is baseUrl followed by a path that starts with a slash, so a baseUrl ending
         * in a slash would produce a double slash.
         */
        public BaseUrl(String baseUrl) {
            this.QUICK_LOGIN = baseUrl + "/ucenter/reg/random";
            this.TOKEN_VERIFY = baseUrl + "/ucenter/login/token";
            this.REG = baseUrl + "/ucenter/reg/general";
            this.LOGIN = baseUrl + "/ucenter/login/general";
            this.MENU_INIT = baseUrl + "/init/sdk/menuInit";
            this.ACCOUNT_VERIFY_EMAIL = baseUrl + "/ucenter/operate/accountVerifyEmail";
            this.ACCOUNT_VERIFY_PHONE = baseUrl + "/ucenter/user/phone/verifyAccount";
            this.LEAD_CODE_LOGIN = baseUrl + "/ucenter/codeLogin/login";
            this.LEAD_CODE_CREATE = baseUrl + "/ucenter/codeLogin/create";
            this.SEND_CODE = baseUrl + "/ucenter/isoOperateSms/sendvcode";
            this.BIND_MOBILE = baseUrl + "/ucenter/operate/vcodeVerify";
            this.BIND_VCODE = baseUrl + "/ucenter/isoOperateSms/bindVcode";
            this.BIND_VCODE_VERIFY = baseUrl + "/ucenter/operate/bindVcodeVerify";
            this.CHANGE_PWD = baseUrl + "/ucenter/operate/newPwVerify";
            this.BIND_USER_EMAIL = baseUrl + "/ucenter/user/userEamil";
            this.CHONGE_PWD_EMAIL = baseUrl + "/ucenter/user/updatePwdEmail";

            this.SEND_EMAIL_CODE = baseUrl + "/ucenter/user/eamil";
            this.BIND_EMAIL = baseUrl + "/ucenter/user/bindEamil";
            this.UN_BIND_EMAIL = baseUrl + "/ucenter/user/unBindEamil";
            this.PWD_VCODE_VERIFY_PHONE = baseUrl + "/ucenter/operate/iosPwdVcodeVerify";
            this.PWD_VCODE_VERIFY_EMAIL = baseUrl + "/ucenter/user/fgtPwdEmail";
            this.NEW_VERIFY_MOBILE = baseUrl + "/ucenter/operate/newVcodeVerify";

            //账号中心
            this.SEND_PHONE_CODE = baseUrl + "/ucenter/user/phone/send";
            this.ON_BIND_MOBILE = baseUrl + "/ucenter/user/phone/bind";
            this.ON_SEND_USER_PHONE_CODE = baseUrl + "/ucenter/user/phone/sendUserPhone";
            this.ON_VERIFY_BIND_PHONE = baseUrl + "/ucenter/user/phone/verify";
            this.ON_UPDATA_PWD = baseUrl + "/ucenter/user/phone/updatePwd";

            this.ON_SEND_USER_EMAIL_CODE = baseUrl + "/ucenter/user/email/sendUserEmail";
            this.ON_EMAIL_UPDATA_PWD = baseUrl + "/ucenter/user/email/updatePwd";
            this.ON_SEND_EMAIL_CODE = baseUrl + "/ucenter/user/email/send";
            this.ON_BIND_EMAIL = baseUrl + "/ucenter/user/email/bind";
            this.ON_VERIFY_USER_EMAIL = baseUrl + "/ucenter/user/email/verify";

            this.ON_FORGET_PHONE = baseUrl + "/ucenter/user/phone/forget";
            this.ON_FORGET_EMAIL = baseUrl + "/ucenter/user/email/forget";
        }
    }

    /**
     * 融合Url
     */
    public final static class FuseUrl {
        public String INIT = "";
        public String AUTH = "";
        public String PAY_ORDER = "";
        public String PAY_CALLBACK = "";
        public String PAY_BATCH = "";
        public String BIND = "";
        public String PAY_STATE = "";
        public String QUERY_LIMIT = "";
        public String BIND_BIRTHDAY = "";
        public String CANCEL_USER = "";
        public String SUBMIT_DATA = "";
        public String PAY_REPLENISHMENT = "";

        /**
         * Builds the combined-flow endpoints: SDK init, plus paths under /merge for login,
         * ordering, payment callback, compensation, binding, status, amount, birthday, removal and
         * replenishment.
         */
        public FuseUrl(String baseUrl) {
            this.INIT = baseUrl + "/init/sdk/init";
            this.AUTH = baseUrl + "/merge/login";
            this.PAY_ORDER = baseUrl + "/merge/order";
            this.PAY_CALLBACK = baseUrl + "/merge/callback";
            this.PAY_BATCH = baseUrl + "/merge/compensate/oneStore";
            this.BIND = baseUrl + "/merge/bind";
            this.PAY_STATE = baseUrl + "/merge/status";
            this.QUERY_LIMIT = baseUrl + "/merge/amount";
            this.BIND_BIRTHDAY = baseUrl + "/merge/birthday";
            this.CANCEL_USER = baseUrl + "/merge/remove";
            // The data-reporting path is the only one chosen by the domain: a base address
            // containing the marker string gets /dotting/dot, and any other gets /merge/dot.
            if (baseUrl.contains("tomatogames")) {
                this.SUBMIT_DATA = baseUrl + "/dotting/dot";
            } else {
                this.SUBMIT_DATA = baseUrl + "/merge/dot";
            }

            this.PAY_REPLENISHMENT = baseUrl + "/merge/replenish";
        }
    }
}
