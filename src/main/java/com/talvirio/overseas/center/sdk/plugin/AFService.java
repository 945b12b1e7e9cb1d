/*
 * Wraps the AppsFlyer SDK for event reporting. initAF has to run first: it builds a conversion
 * listener that forwards attribution results to the IAppLinkDataListener held by DataCenter,
 * passes device ids to the SDK, starts tracking and sets a default USD currency. Most other public
 * methods build a HashMap of event values and pass it to AppsFlyerLib.trackEvent under a fixed
 * event name. The values are usually af_success plus ids, prices or product fields taken from
 * PayInfoBean, RoleInfo, DataCenter's merge id or a caller argument. Two fields are shared: the
 * stored Application, whose context every report uses, and the isinit flag, which only some
 * methods check before reporting.
 */
package com.talvirio.overseas.center.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.listener.IAppLinkDataListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * AppsFlyer service
 */
public class AFService {

    /**
     * initAF sets this before its null check, and every report reads the context through it.
     * Methods that skip the isinit check depend on initAF having already stored a non-null
     * Application.
     */
    private Application application;
    /**
     * Holds the role last handed to either setRole overload. The String overload creates it on
     * first use.
     */
    private RoleInfo mRoleInfo;
    /**
     * Becomes true only when init, device-id setup, startTracking and setDebugLog all finish
     * without throwing. While it is false, guarded methods log and return, so their events are
     * dropped without an error.
     */
    private boolean isinit = false;

    /**
     * Initialize AppsFlyer components, if not completed or failed, subsequent reporting operations will not be performed
     */
    public void initAF(Application application, String devKey) {
        // The field is assigned before validation, so a null argument replaces any Application
        // stored by an earlier call.
        this.application = application;
        if (application == null) {
            Logger.e("application为空，AppsFlyer无法初始化");
            return;
        }
        // When StringUtils.isEmpty reports the key empty, initAF returns with isinit still false,
        // and later guarded events are skipped instead of reaching the SDK.
        if (StringUtils.isEmpty(devKey)) {
            Logger.e("AF_DEV_KEY为空，AppsFlyer无法初始化");
            return;
        }
        try {
            Logger.e("====initAF=======");
            // Each callback looks up the IAppLinkDataListener from DataCenter when it fires, not
            // once at init. A listener registered after initAF therefore still receives results.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> data) {
                    // The data is forwarded before the null check, so a null map still reaches the
                    // app listener. Only the logging loop is skipped for it.
                    IAppLinkDataListener appLinkDataListener = DataCenter.getInstance().getXianyuAppLinkDataListener();
                    if (appLinkDataListener != null) {
                        appLinkDataListener.onAFConversionDataSuccess(data);
                    }
                    if (data != null) {
                        for (String key : data.keySet()) {
                            Logger.d("onConversionDataSuccess----key : " + key + "     val : " + data.get(key));
                        }
                    }
                }

                @Override
                public void onConversionDataFail(String s) {
                    // The failure text is logged, then passed unchanged to the app listener when
                    // one is registered.
                    Logger.d("onConversionDataFail----" + s);
                    IAppLinkDataListener appLinkDataListener = DataCenter.getInstance().getXianyuAppLinkDataListener();
                    if (appLinkDataListener != null) {
                        appLinkDataListener.onAFConversionDataFail(s);
                    }
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> data) {
                    // Same forward-then-log pattern as conversion success, applied to app-open
                    // attribution data whose values are strings.
                    IAppLinkDataListener appLinkDataListener = DataCenter.getInstance().getXianyuAppLinkDataListener();
                    if (appLinkDataListener != null) {
                        appLinkDataListener.onAFAppOpenAttribution(data);
                    }
                    if (data != null) {
                        for (String key : data.keySet()) {
                            Logger.d("onAppOpenAttribution----key : " + key + "     val : " + data.get(key));
                        }
                    }
                }

                @Override
                public void onAttributionFailure(String s) {
                    Logger.d("onAttributionFailure----" + s);
                    IAppLinkDataListener appLinkDataListener = DataCenter.getInstance().getXianyuAppLinkDataListener();
                    if (appLinkDataListener != null) {
                        appLinkDataListener.onAFAttributionFailure(s);
                    }
                }
            };
            // The key is trimmed so surrounding whitespace in the configured value does not reach
            // the SDK. Init receives the application context.
            AppsFlyerLib.getInstance().init(devKey.trim(), conversionListener, application.getApplicationContext());

            // The IMEI and UDID values from DataCenter are handed to the SDK before tracking
            // starts.
            AppsFlyerLib.getInstance().setImeiData(DataCenter.getInstance().getIMEI());
            AppsFlyerLib.getInstance().setAndroidIdData(DataCenter.getInstance().getUDID());
            AppsFlyerLib.getInstance().startTracking(application);
            // SDK debug logging follows the project's Logger.IS_OPEN_DEBUG switch.
            AppsFlyerLib.getInstance().setDebugLog(Logger.IS_OPEN_DEBUG);
            // The flag is set only after startTracking and setDebugLog, so an exception in any
            // earlier step leaves every guarded method disabled.
            isinit = true;
            // The default currency is USD, and callers can change it later through
            // setCurrencyCode. This line runs after isinit is set, so if it throws, the catch
            // below handles it and isinit stays true.
            setCurrencyCode("USD");
        } catch (Exception e) {
            // SDK exceptions are only printed, and initAF never throws to its caller.
            e.printStackTrace();
        }
    }

    public void setRole(String dataType) {
        // The RoleInfo is created once and then reused, so each call changes only dataType and
        // every other field keeps its earlier value.
        if (mRoleInfo == null) {
            mRoleInfo = new RoleInfo();
        }
        mRoleInfo.setDataType(dataType);
        // Hands the same object to the RoleInfo overload, which just reassigns the field.
        setRole(mRoleInfo);
    }

    public void setRole(RoleInfo mRoleInfo) {
        this.mRoleInfo = mRoleInfo;
    }

    /**
     * Upload a custom event
     *
     * @param custom_code The event name
     */
    public void upload(String custom_code) {
        // Reports custom_code as the event name with only af_success=true. It goes through
        // submitCustomData, so there is no isinit check.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        submitCustomData(custom_code, eventValue);
    }

    //取消付款
    public void cancel_payment(PayInfoBean payInfo) {
        // Mapping: role id goes to af_description, money to af_price, product name and id to
        // af_content and af_content_id, and DataCenter's merge id to af_customer_user_id. There is
        // no isinit check; payInfo must be non-null and initAF must already have stored the
        // Application.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        eventValue.put("af_description", payInfo.getRoleID());
        eventValue.put("af_price", payInfo.getMoney());
        eventValue.put("af_customer_user_id", DataCenter.getInstance().getMergeXyid());
        eventValue.put("af_content", payInfo.getProductName());
        eventValue.put("af_content_id", payInfo.getProductID());
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_cancel_payment", eventValue);
    }

    //完成一个章节
    public void completed_chapter() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        // Sends the fixed event af_completed_chapter_2 with only af_success.
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_completed_chapter_2", eventValue);
    }

    //上传搜索信息
    public void afsearch() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        // Sends the event name af_school. The guarded search() further down is the one that sends
        // af_search.
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_school", eventValue);
    }

    //提交评级事件
    public void torate(RoleInfo roleInfo) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        // The role level is sent as af_rating_value, product fields come from the same RoleInfo,
        // and the event is named af_40000_forces.
        eventValue.put("af_rating_value", roleInfo.getRoleLevel());
        eventValue.put("af_content", roleInfo.getProductName());
        eventValue.put("af_content_id", roleInfo.getProductId());
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_40000_forces", eventValue);
    }

    //添加到愿望清单
    public void addtowishlist(RoleInfo roleInfo) {
        // addtowishlist, chargeReward, contentview and spentcredits all build the same six-field
        // map from RoleInfo plus DataCenter's merge id and differ only in event name; this one
        // sends af_to_pray. None of them check isinit, and roleInfo must be non-null.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        eventValue.put("af_description", roleInfo.getRoleID());
        eventValue.put("af_price", roleInfo.getPrice());
        eventValue.put("af_customer_user_id", DataCenter.getInstance().getMergeXyid());
        eventValue.put("af_content", roleInfo.getProductName());
        eventValue.put("af_content_id", roleInfo.getProductId());
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_to_pray", eventValue);
    }

    //首充奖励
    public void chargeReward(RoleInfo roleInfo) {
        // Same six fields as addtowishlist, sent under af_first_recharge_reward.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        eventValue.put("af_description", roleInfo.getRoleID());
        eventValue.put("af_price", roleInfo.getPrice());
        eventValue.put("af_customer_user_id", DataCenter.getInstance().getMergeXyid());
        eventValue.put("af_content", roleInfo.getProductName());
        eventValue.put("af_content_id", roleInfo.getProductId());
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_first_recharge_reward", eventValue);
    }

    //开启宠物系统
    public void contentview(RoleInfo roleInfo) {
        // Same six fields as addtowishlist, sent under af_pet_system_on.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        eventValue.put("af_description", roleInfo.getRoleID());
        eventValue.put("af_price", roleInfo.getPrice());
        eventValue.put("af_customer_user_id", DataCenter.getInstance().getMergeXyid());
        eventValue.put("af_content", roleInfo.getProductName());
        eventValue.put("af_content_id", roleInfo.getProductId());
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_pet_system_on", eventValue);
    }

    //购买虚拟物品
    public void spentcredits(RoleInfo roleInfo) {
        // Same six fields, sent under af_buy_virtual_goods. This is separate from the guarded
        // spent_credits, which sends af_spent_credits with only af_success.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        eventValue.put("af_description", roleInfo.getRoleID());
        eventValue.put("af_price", roleInfo.getPrice());
        eventValue.put("af_customer_user_id", DataCenter.getInstance().getMergeXyid());
        eventValue.put("af_content", roleInfo.getProductName());
        eventValue.put("af_content_id", roleInfo.getProductId());
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_buy_virtual_goods", eventValue);
    }

    //累计登录7天
    public void accumulativeland(RoleInfo roleInfo) {
        // Only the role id and merge id go with this event; no price or product fields are added.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        eventValue.put("af_description", roleInfo.getRoleID());
        eventValue.put("af_customer_user_id", DataCenter.getInstance().getMergeXyid());
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_logged_in_7_days", eventValue);
    }

    //解压账号
    public void submitDecompressionAcc() {
        // This and the other submit methods below send af_success=true through submitCustomData
        // under fixed event names, with no isinit check.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        submitCustomData("af_decompression_acc", eventValue);
    }

    public void submitHotMoreAcc() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        submitCustomData("af_hot_more_acc", eventValue);
    }

    //拉取资源
    public void submitPullResource() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        submitCustomData("af_pull_resource", eventValue);
    }

    //退出游戏
    public void submitExitGame() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        submitCustomData("af_exit_game", eventValue);
    }

    //进入游戏
    public void submitEnterGame(){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        submitCustomData("af_enter_game",eventValue);
    }

    //选定服务器
    public void submitSelectServer() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        submitCustomData("af_select_server", eventValue);
    }

    //创建角色
    public void submitCreateRole() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        // Among the submit helpers, only this one adds DataCenter's merge id as
        // af_customer_user_id.
        eventValue.put("af_customer_user_id", DataCenter.getInstance().getMergeXyid());
        submitCustomData("af_create_role", eventValue);
    }

    /**
     * The merchants customize their own event names and reporting values
     *
     * @param eventName
     * @param eventValue
     */
    public void submitCustomData(String eventName, Map<String, Object> eventValue) {
        // Passes eventName and eventValue to the SDK unchanged. There is no isinit check, so it
        // relies on initAF having stored the Application.
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), eventName, eventValue);
    }


    /**
     * Report logged in
     *
     * @param xyid
     */
    public void uploadLogin(String xyid) {
        // This is the guard pattern the methods below repeat: when initAF did not complete, log
        // and return without touching the SDK.
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        // The SDK call is wrapped, so exceptions are printed, not propagated. Several later
        // guarded methods, such as payment_info and crit, call trackEvent without this wrapper.
        try {
            Logger.e("====uploadLogin=====登录==");
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_success", true);
            // The user id is taken from the caller here, unlike the RoleInfo methods above, which
            // read DataCenter's merge id.
            eventValue.put("af_customer_user_id", xyid);
            AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_login", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Report registration successful
     *
     * @param xyid
     */
    public void uploadRegister(String xyid) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        try {
            Logger.e("====uploadRegister=====完成注册==");
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_success", true);
            eventValue.put("af_customer_user_id", xyid);
            AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_complete_registration", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报角色等级事件
     *
     * @param level
     */
    public void level_up(String level, String xyid) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        try {
            Logger.e("====level_up=====上报角色等级==");
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_success", true);
            // The level string is sent exactly as given, while af_score is always the fixed 100.
            // For example, level_up("12", id) sends af_level "12" and af_score 100.
            eventValue.put("af_level", level);
            eventValue.put("af_customer_user_id", xyid);
            eventValue.put("af_score", 100);
            AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_level_achieved", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报添加付款信息
     */
    public void payment_info() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====payment_info=====付款状态信息==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_add_payment_info", eventValue);
    }

    //添加至购物车
    public void crit() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====crit=====添加至购物车==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_add_to_cart", eventValue);
    }

    //添加至愿望清单
    public void wishlist() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====wishlist=====添加至愿望清单==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_add_to_wishlist", eventValue);
    }

    //引导完成
    public void tutorial_compele(String xyid) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        // The caller's xyid is attached as af_customer_user_id, as uploadLogin does.
        Logger.e("====tutorial_compele=====引导完成==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        eventValue.put("af_customer_user_id", xyid);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_tutorial_completion", eventValue);
    }

    /**
     * 用于跟踪结账事件
     */
    public void checkout(String productName, String content_id) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====checkout=====用于跟踪结账事件==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        // Content type is fixed to category_a and quantity to 1. The content_id argument is sent
        // under af_description.
        eventValue.put("af_content_type", "category_a");
        eventValue.put("af_description", content_id);
        eventValue.put("af_quantity", 1);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_initiated_checkout", eventValue);
    }

    //用于跟踪应用/项目评级事件
    public void rate() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====rate=====用于跟踪应用/项目评级事件==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_rate", eventValue);
    }

    /**
     * 用于跟踪搜索事件
     */
    public void search() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====search=====用于跟踪搜索事件==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_search", eventValue);
    }

    /**
     * 用于跟踪消耗积分/信用/货币等价物事件。
     */
    public void spent_credits() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====spent_credits=====消耗积分 信用等==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_spent_credits", eventValue);
    }

    //成就解锁
    public void achievement_unlocked() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====achievement_unlocked=====成就解锁==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_achievement_unlocked", eventValue);
    }

    /**
     * 用于跟踪内容视图事件
     */
    public void conent_view() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====conent_view=====用于跟踪内容视图事件==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_content_view", eventValue);
    }

    //旅行预定
    public void travel_booking() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====travel_booking=====旅行预定==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_travel_booking", eventValue);
    }

    //分享
    public void share(String bind) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====share=====分享==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        // The bind argument is sent as af_customer_user_id.
        eventValue.put("af_customer_user_id", bind);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_share", eventValue);
    }

    /**
     * 用于跟踪邀请（社交）事件。
     */
    public void invite() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====invite=====用于跟踪邀请（社交）事件==");
        HashMap<String, Object> eventValue = new HashMap<>();
        // The map is empty here, so af_success is not sent. reengage, notification, start_trial
        // and re_engage send empty maps in the same way.
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_invite", eventValue);
    }

    //回归
    public void reengage() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====reengage=====回归==");
        HashMap<String, Object> eventValue = new HashMap<>();
        // reengage and re_engage send the same af_re_engage event with an empty map, so either
        // call produces identical reports.
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_re_engage", eventValue);
    }

    //通知
    public void notification() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====notification===用于跟踪推送通知事件中的应用程序打开==");
        HashMap<String, Object> eventValue = new HashMap<>();
        // Reports app opens from a push notification under af_opened_from_push_notification, with
        // no fields.
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_opened_from_push_notification", eventValue);
    }

    //更新
    public void update() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====update=====更新==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_update", eventValue);
    }

    //订阅
    public void subscription() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====subscription=====用于跟踪付费订阅购买==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        // The subscribe event carries only af_success, with no price or product id.
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_subscribe", eventValue);
    }

    //用于跟踪产品免费试用的开始。
    public void start_trial() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====start_trial=====用于跟踪产品免费试用的开始==");
        HashMap<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_start_trial", eventValue);
    }

    /**
     * 上报广告点击 用于跟踪点击应用中显示的广告
     *
     * @param xyid
     */
    public void ad_click(String xyid) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====ad_click=====广告点击==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        // The caller's xyid is attached. ad_view below builds the same map under af_ad_view.
        eventValue.put("af_customer_user_id", xyid);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_ad_click", eventValue);
    }

    /**
     * 广告视图 用于跟踪应用中显示的广告的广告视图
     *
     * @param xyid
     */
    public void ad_view(String xyid) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====ad_view=====广告视图 用于跟踪应用中显示的广告的广告视图==");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_success", true);
        eventValue.put("af_customer_user_id", xyid);
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_ad_view", eventValue);
    }

    /**
     * 用于跟踪用户重新参与事件
     */
    public void re_engage() {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====re_engage=====用于跟踪用户重新参与事件==");
        HashMap<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_re_engage", eventValue);
    }

    /**
     * 设置客户用户ID
     *
     * @param id
     */
    public void setCustomerUserId(String id) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====setCustomerUserId=====设置客户用户ID==");
        // The id reaches the SDK only after a completed init; before that, the call is dropped
        // after a log line.
        AppsFlyerLib.getInstance().setCustomerUserId(id);
    }

    /**
     * 购买
     *
     * @param priceUSD
     */
    public void purchase(String priceUSD, String content_id, String content_type) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        try {
            Logger.e("====purchase=====购买==");
            Map<String, Object> eventValue = new HashMap<>();
            // priceUSD goes in as a String, and af_currency is set to USD in the event itself. For
            // example, purchase("4.99", "gem_pack", "gems") sends af_revenue "4.99", af_content_id
            // "gem_pack", af_description "gems", af_content_type category_a and af_quantity 1.
            eventValue.put("af_revenue", priceUSD);
            eventValue.put("af_content_type", "category_a");
            eventValue.put("af_content_id", content_id);
            eventValue.put("af_description", content_type);
            eventValue.put("af_quantity", 1);
            eventValue.put("af_currency", "USD");
            AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_purchase", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备id
     *
     * @param context
     * @return
     */
    public String getDeviceID(Context context) {
        // There is no isinit check: it returns whatever UID the SDK reports for the given context.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * 设置用户邮件
     *
     * @param emails
     */
    public void setUserEmails(String emails) {
        if (!isinit) {
            Logger.e("====AppsFlyerLib失败=======");
            return;
        }
        Logger.e("====setUserEmails=====设置用户电子邮件==");
        // Same guard as setCustomerUserId; the emails string is passed to the SDK unchanged.
        AppsFlyerLib.getInstance().setUserEmails(emails);
    }

    /**
     * 设置货币类型的代码
     *
     * @param value
     */
    public void setCurrencyCode(String value) {
        // There is no isinit check. initAF calls this with USD right after tracking starts, and a
        // later call replaces that default.
        AppsFlyerLib.getInstance().setCurrencyCode(value);
    }

    public void deepLink(Activity activity) {
        // Sends deep-link data for the activity, then registers another conversion listener.
        // Unlike the one built in initAF, this listener only logs and forwards nothing to the
        // IAppLinkDataListener.
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
        AppsFlyerLib.getInstance().registerConversionListener(activity, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                // A null map returns early, so nothing is logged for it.
                if (data == null) {
                    return;
                }
                for (String key : data.keySet()) {
                    Logger.d("onConversionDataSuccess----key : " + key + "     val : " + data.get(key));
                }
            }

            @Override
            public void onConversionDataFail(String s) {
                // Failure strings are only logged here.
                Logger.d("onConversionDataFail----" + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
                if (data == null) {
                    return;
                }
                for (String key : data.keySet()) {
                    Logger.d("onAppOpenAttribution----key : " + key + "     val : " + data.get(key));
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                Logger.d("onAttributionFailure----" + s);
            }
        });
    }

    /**
     * 数组增加唯一值
     *
     * @return 返回布尔值：true=可以上报 false=不可以上报
     */
    private boolean onTutorial() {
        // Keeps a JSON array of merge ids under "af_com_ontutorial" through SPUtils, so each id gets
        // reported at most once. Returns true when the current id was not stored yet, and appends
        // it. Returns false when the id is already there or when reading, parsing or saving
        // throws.
        try {
            // Both the context used for storage and the id to record are read from DataCenter each
            // time this runs.
            Activity activity = DataCenter.getInstance().getActivity();
            String mergeXyid = DataCenter.getInstance().getMergeXyid();
            String ontutorial = SPUtils.getStringParam(activity, "af_com_ontutorial", "");
            Logger.e("af--onTutorial-ontutorial-  " + ontutorial);
            // When nothing is stored yet, a new one-element array is saved, and this branch falls
            // through to the final return true.
            if (!TextUtils.isEmpty(ontutorial)) {
                JSONArray aray = new JSONArray(ontutorial);
                boolean result = false;
                // A linear scan of the stored ids. For example, with ["a","b"] stored, id "b" sets
                // result and the method returns false. Id "c" gives ["a","b","c"], which is saved,
                // and the method returns true.
                for (int i = 0; i < aray.length(); i++) {
                    String data = aray.optString(i);
                    if (data != null && TextUtils.equals(data, mergeXyid)) {
                        Logger.e("af--onTutorial- 已上报过了，不再上报");
                        result = true;
                        break;
                    }
                }
                if (result) {
                    return false;
                } else {
                    // The new id is put at index length, which appends it after the existing
                    // entries.
                    aray.put(aray.length(), mergeXyid);
                    Logger.e("af--onTutorial-多次-  " + aray.toString());
                    SPUtils.setStringParam(activity, "af_com_ontutorial", aray.toString());
                    return true;
                }
            } else {
                JSONArray array = new JSONArray();
                array.put(array.length(), mergeXyid);
                Logger.e("af--onTutorial-第一次-  " + array.toString());
                SPUtils.setStringParam(activity, "af_com_ontutorial", array.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A stored value that is not a JSON array makes the constructor throw every time. The
            // current id is then never recorded, and the method keeps returning false until that
            // value is overwritten.
            return false;
        }
        // Reached only from the first-time branch, after the new array has been saved.
        return true;
    }
}
