/*
 * Sends Facebook App Events for the game SDK. initFBUpload configures FacebookSdk, creates the one
 * AppEventsLogger, and asks for deferred app link data, which is passed to a listener held by
 * DataCenter. Each public log method then fills a Bundle with fb_ parameter keys and sends one
 * named event through that shared logger, sometimes with a value to sum. The logger field is the
 * only shared state, so initFBUpload has to run before any log method. onTutorial keeps a JSON
 * list of xyids through SPUtils so a tutorial event is reported once per user.
 */
package com.talvirio.overseas.center.sdk.plugin.facebook;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.talvirio.common.Logger;
import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.listener.IAppLinkDataListener;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookUpload {

    /**
     * Null until initFBUpload assigns it. Methods without a try/catch throw NullPointerException
     * if called before init. firesearch, logspentcredits, logchargeReward, logaddtowishlist and
     * logtorate swallow that exception, so their event is silently dropped.
     */
    private AppEventsLogger mAppEventsLogger = null;

    /**
     * Steps run in a fixed order: FacebookManager first, then the SDK flags and full
     * initialization, then the logger, then the debug setting, and last the deferred-link request.
     * The logger is created only once the SDK is configured.
     */
    public void initFBUpload(final Application application) {
        FacebookManager.getInstance().init(application);
        FacebookSdk.setAutoInitEnabled(true);
        // Auto-init is switched on and full initialization is forced here, so the SDK is ready
        // before the logger below is built and before any event is sent.
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        // Built from the application context, so the logger does not hold on to any Activity.
        mAppEventsLogger = AppEventsLogger
                .newLogger(application.getApplicationContext());
        // The debug flag comes from Logger.IS_OPEN_DEBUG. setFbEventDebug adds APP_EVENTS logging
        // whatever the flag is.
        setFbEventDebug(Logger.IS_OPEN_DEBUG);
        // 获取延迟深度链接数据并回调给监听者
        AppLinkData.fetchDeferredAppLinkData(application, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                try {
                    IAppLinkDataListener l = DataCenter.getInstance().getXianyuAppLinkDataListener();
                    if (l != null) {
                        // The listener is called before the null check, so it also receives null
                        // when there is no deferred link and must handle that case.
                        l.onFaceBookAppLinkData(appLinkData);
                    }
                    // Only the debug logging below needs a non-null link. With no link, the method
                    // returns once the listener has been notified.
                    if (appLinkData == null) return;
                    JSONObject json = appLinkData.getAppLinkData();
                    Uri uri = appLinkData.getTargetUri();
                    Logger.e("FacebookSdk AppLinkData : " + json.toString());
                    Logger.e("FacebookSdk Uri : " + uri.toString());

                } catch (Exception e) {
                    // Any exception from the listener or from the logging lines ends here and is
                    // only printed, so nothing is thrown back into the SDK callback.
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 设置Facebook调试模式并开启应用事件日志
     */
    public void setFbEventDebug(boolean isFbEventDebug) {
        // Only the debug switch follows the argument. APP_EVENTS logging is added on every call,
        // so passing false does not remove it.
        FacebookSdk.setIsDebugEnabled(isFbEventDebug);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    /**
     * 以角色ID记录搜索事件
     *
     * @param roleInfo 角色信息
     */
    public void firesearch(final RoleInfo roleInfo) {

        try {
            // The role id is wrapped in JSON for fb_content. For example, role id "1001" gives
            // {"roleid":"1001"}, while fb_content_id gets the bare id. A null RoleInfo throws here
            // and the catch drops the event.
            JSONObject object = new JSONObject();
            object.put("roleid", roleInfo.getRoleID());

            Bundle params = new Bundle();
            // fb_success is hard-coded to 1. The content type and search string are both the
            // literal "roleid", so only the id varies between calls.
            params.putInt("fb_success", 1);// 是否成功：0 失败 1 成功
            params.putString("fb_content_type",
                    "roleid");
            params.putString("fb_content",
                    object.toString());
            params.putString("fb_content_id",
                    roleInfo.getRoleID());// role id
            params.putString("fb_search_string",
                    "roleid");//角色ID
            mAppEventsLogger.logEvent("fb_mobile_search",
                    params);
        } catch (Exception e) {
        }
    }

    /**
     * 取消支付日志
     *
     * @param content [String] 内容ID
     */
    public void cancel_payment(final String content) {

        // One item with fb_success 1 is always reported. No try/catch is used, so an uninitialised
        // logger throws to the caller.
        Bundle params = new Bundle();
        params.putInt("fb_success", 1);// 是否成功：0 失败 1 成功
        params.putString("fb_content_id", content);
        params.putInt("fb_num_items", 1);
        mAppEventsLogger.logEvent("fb_cancel_payment", params);
    }

    /**
     * The caller chooses the event name, and fb_success=1 is attached every time. logCustomEvent
     * below sends a name with no parameters at all.
     */
    public void logEvent(String eventLog) {
        Bundle params = new Bundle();
        params.putInt("fb_success", 1);// 是否成功：0
        // 失败
        // 1 成功
        mAppEventsLogger.logEvent(eventLog, params);
    }

    public void logCustomEvent(String eventLog) {
        mAppEventsLogger.logEvent(eventLog);
    }

    /**
     * Sends a fixed fb_mobile_level_achieved event whose only parameter is fb_level, set to
     * levelOfAchievement.
     */
    public void logAchievedLevelEvent(String levelOfAchievement, String eventLog) {
        Bundle params = new Bundle();
        params.putString("fb_level", levelOfAchievement);
        mAppEventsLogger.logEvent(
                "fb_mobile_level_achieved", params);
    }

    /**
     * Sends a StartTrial event, putting the chapter under fb_order_id with currency fixed at USD
     * and no value to sum. logStartTrialEvent sends the same event name with a value.
     */
    public void logcompleted_chapter(String chapter) {
        Bundle params = new Bundle();
        params.putString("fb_order_id", chapter);
        params.putString("fb_currency", "USD");
        mAppEventsLogger.logEvent("StartTrial",
                params);
    }

    /**
     * Sends fb_mobile_add_payment_info with fb_success=1 as its only parameter.
     */
    public void logAddedPaymentInfoEvent(String AddedPaymentInfoEvent) {
        Bundle params = new Bundle();
        params.putInt("fb_success", 1);// 是否成功：0
        // 失败
        // 1 成功
        mAppEventsLogger.logEvent(
                "fb_mobile_add_payment_info", params);
    }

    /**
     * Sends Contact with an empty bundle. logContactEvent sends the same event name with no
     * bundle.
     */
    public void loglevel4() {
        Bundle params = new Bundle();
        mAppEventsLogger.logEvent("Contact", params);
    }

    /**
     * Sends CustomizeProduct with an empty bundle, the same event name that
     * logCustomizeProductEvent sends.
     */
    public void loglevel7() {
        Bundle params = new Bundle();
        mAppEventsLogger.logEvent("CustomizeProduct", params);
    }

    /**
     * Sends Schedule with fb_success=1. logScheduleEvent sends the same event name without
     * parameters.
     */
    public void logvip1() {
        Bundle params = new Bundle();
        params.putInt("fb_success", 1);// 是否成功：0
        // 失败
        // 1 成功
        mAppEventsLogger.logEvent("Schedule", params);
    }

    /**
     * 这个方法通常通过点击“添加到购物车”按钮触发。
     *
     * @param contentData 用于定义已加入购物车的项目。
     *                    这可能是一个ID，UPC，PLU，SKU或其它一些标记的产品的唯一标识，通常调用方法。
     * @param contentId   用于定义已加入购物车的项目。 这可能是一个ID，
     *                    UPC，PLU，SKU或其它一些标记的产品的唯一标识，通常调用方法。
     * @param contentType 类型的值包含在内容ID字段中。
     * @param currency    币种代码
     * @param price       价格
     */
    public void logAddedToCartEvent(String contentData, String contentId,
                             String contentType, String currency, double price) {

        // price is passed as the event's value to sum, apart from the bundle. currency is stored
        // only as the fb_currency string and is not checked here, unlike logPurchase.
        Bundle params = new Bundle();
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type",
                contentType);
        params.putString("fb_currency", currency);
        mAppEventsLogger.logEvent("fb_mobile_add_to_cart",
                price, params);
    }

    /**
     * 加入心愿单日志
     *
     * @param contentData 内容
     * @param contentId   [String] 内容ID（比如UPC、SKU等）
     * @param contentType 内容类型
     * @param currency    币种代码
     * @param price       价格
     */
    public void logAddedToWishlistEvent(String contentData, String contentId,
                                 String contentType, String currency, double price) {
        // Same parameter layout as logAddedToCartEvent, but the event name is add_to_wishlist.
        Bundle params = new Bundle();
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type",
                contentType);
        params.putString("fb_currency", currency);
        mAppEventsLogger.logEvent("fb_mobile_add_to_wishlist", price, params);
    }

    /**
     * 注册完成日志
     *
     * @param method [String] 注册方式
     */
    public void logCompletedRegistrationEvent(String method) {
        Logger.d("-完成注册--logCompletedRegistrationEvent--");
        // method is sent unchanged as fb_registration_method, for example the login channel string
        // the caller supplies.
        Bundle params = new Bundle();
        params.putString("fb_registration_method",
                method);
        mAppEventsLogger.logEvent(
                "fb_mobile_complete_registration", params);
    }

    /**
     * 完成教程的日志
     *
     * @param content   [String] 内容介绍
     * @param contentId [String] 内容ID
     * @param success   [Boolean] 是否成功(true/false)
     */
    public void logCompletedTutorialEvent(String content, String contentId,
                                   boolean success) {
        Logger.d("-完成教程--logCompletedTutorialEvent--");
        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        // The boolean is sent as 1 or 0, following the fb_success convention used elsewhere in
        // this class.
        params.putInt("fb_success", success ? 1 : 0);
        mAppEventsLogger.logEvent(
                "fb_mobile_tutorial_completion", params);
    }

    /**
     * 解锁成就日志，内容ID和描述都使用传入的值
     *
     * @param description 成就说明（描述文本）
     */
    public void logaccumulativeland(String description) {
        Bundle params = new Bundle();
        // The same description string is sent both as the content id and as the description.
        // logUnlockedAchievementEvent sends only the description.
        params.putString("fb_content_id", description);
        params.putString("fb_description",
                description);
        mAppEventsLogger.logEvent(
                "fb_mobile_achievement_unlocked", params);
    }

    /**
     * 花费虚拟货币日志
     *
     * @param content 内容ID
     */
    public void logspentcredits(String content) {
        try {
            Bundle params = new Bundle();
            // fb_content is the literal text "roleID", not an id. The id passed in goes to
            // fb_content_id, and no value is summed.
            params.putString("fb_content", "roleID");
            params.putString("fb_content_id", content);
            params.putString("fb_content_type",
                    "product");
            mAppEventsLogger.logEvent("fb_mobile_spent_credits", params);
        } catch (Exception e) {
        }
    }

    /**
     * 内容查看日志
     *
     * @param roleId [String] 角色ID
     */
    public void logcontentview(String roleId) {

        Bundle params = new Bundle();
        // The role id fills both fb_content and fb_content_id. USD is attached with no value to
        // sum.
        params.putString("fb_content_type", "roleid");
        params.putString("fb_content", roleId);
        params.putString("fb_content_id", roleId);
        params.putString("fb_currency", "USD");
        mAppEventsLogger.logEvent("fb_mobile_content_view",
                params);
    }

    /**
     * 充值奖励
     *
     * @param roleId [String] roleId
     */
    public void logchargeReward(String roleId) {
        try {
            // Uses the same JSON wrapping as firesearch. The event is sent as add_to_cart with
            // value 0.0, so it counts as an event but adds nothing to value totals.
            JSONObject json = new JSONObject();
            json.put("roleid", roleId);
            Bundle params = new Bundle();
            params.putString("fb_content",
                    json.toString());
            params.putString("fb_content_id", roleId);
            params.putString("fb_content_type",
                    "hargeReward");
            params.putString("fb_currency", "USD");
            mAppEventsLogger
                    .logEvent("fb_mobile_add_to_cart", 0.0, params);
        } catch (Exception e) {
        }
    }

    /**
     * 加入收藏日志
     *
     * @param roleId [String] roleId
     */
    public void logaddtowishlist(String roleId) {
        try {

            // Same pattern as logchargeReward, sent as add_to_wishlist with value 0.0 and the
            // method name as the content type.
            JSONObject json = new JSONObject();
            json.put("roleid", roleId);
            Bundle params = new Bundle();
            params.putString("fb_content",
                    json.toString());
            params.putString("fb_content_id", roleId);
            params.putString("fb_content_type",
                    "logaddtowishlist");
            params.putString("fb_currency", "USD");
            mAppEventsLogger.logEvent("fb_mobile_add_to_wishlist", 0.0, params);
        } catch (Exception e) {
        }
    }

    /**
     * 点击评级按钮日志
     *
     * @param roleId [String] roleId
     */
    public void logtorate(String roleId) {
        try {

            JSONObject json = new JSONObject();
            json.put("roleid", roleId);
            Bundle params = new Bundle();
            params.putString("fb_content_type",
                    "logtorate");
            params.putString("fb_content", json.toString());
            params.putString("fb_content_id", roleId);
            // Both the maximum and the logged rating are 5, so every call records a top score.
            // logRatedEvent lets the caller choose both.
            params.putInt("fb_max_rating_value", 5);
            mAppEventsLogger.logEvent("fb_mobile_rate", 5.0,
                    params);
        } catch (Exception e) {
        }
    }

    /**
     * totalPrice is the value to sum. paymentInfoAvailable is sent as 1 or 0, and numItems is sent
     * unchanged, with no range check.
     */
    public void logInitiatedCheckoutEvent(String contentData, String contentId,
                                   String contentType, int numItems, boolean paymentInfoAvailable,
                                   String currency, double totalPrice) {
        Bundle params = new Bundle();
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type",
                contentType);
        params.putInt("fb_num_items", numItems);
        params.putInt("fb_payment_info_available",
                paymentInfoAvailable ? 1 : 0);
        params.putString("fb_currency", currency);
        mAppEventsLogger.logEvent(
                "fb_mobile_initiated_checkout", totalPrice,
                params);
    }

    /**
     * 记录购买事件
     *
     * @param numItems    [Integer] 购买项目的数量
     * @param contentType [String] 内容类型
     * @param contentId   [String] 内容ID（比如UPC、SKU、等)
     * @param currency    [String] 法币代码（比如USD等）
     * @param totalPrice  [Double] 付流水的总价
     */
    public void logPurchase(int numItems, String contentType,
                            String contentId, String currency, double totalPrice) {
        Logger.d("-购买--logPurchase--");
        Bundle params = new Bundle();
        params.putInt("fb_num_items", numItems);
        params.putString("fb_content_type",
                contentType);
        params.putString("fb_content_id", contentId);
        params.putString("fb_currency", currency);
        // new BigDecimal(double) keeps the exact binary value, so a price such as 0.99 becomes a
        // long decimal just below 0.99 rather than exactly 0.99.
        BigDecimal currencyValue = new BigDecimal(totalPrice);
        // Currency.getInstance accepts only ISO 4217 codes such as "USD". A null, lowercase or
        // unknown code throws here, and the exception goes to the caller before any purchase is
        // sent.
        mAppEventsLogger.logPurchase(currencyValue, Currency.getInstance(currency), params);
    }

    public void logRatedEvent(String contentType, String contentData,
                       String contentId, int maxRatingValue, double ratingValue) {

        Bundle params = new Bundle();
        params.putString("fb_content_type",
                contentType);
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putInt("fb_max_rating_value",
                maxRatingValue);
        // The caller's ratingValue becomes the summed value, and the maximum goes in the bundle,
        // for example 4.0 out of 5.
        mAppEventsLogger.logEvent("fb_mobile_rate",
                ratingValue, params);
    }

    /**
     * 搜索日志
     *
     * @param contentType  [String] 该搜索项目的内容类型
     * @param contentData  [String] 内容
     * @param contentId    [String] 内容ID（比如UPC、SKU、等)
     * @param searchString [String] 输入的搜索条件
     * @param success      [Boolean] 是否成功(true/false)
     */
    public void logSearchedEvent(String contentType, String contentData, String contentId, String searchString, boolean success) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", contentType);
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_search_string", searchString);
        // Same event name as firesearch, but every field comes from the caller and success maps to
        // 1 or 0.
        params.putInt("fb_success", success ? 1 : 0);
        mAppEventsLogger.logEvent("fb_mobile_search", params);
    }

    /**
     * 花费虚拟货币日志
     *
     * @param contentData [String] 内容
     * @param contentId   [String] 内容ID
     * @param contentType [String] 内容类型
     * @param totalPrice  [Double] 花费数量
     */
    public void logSpentCreditsEvent(String contentData, String contentId,
                              String contentType, double totalPrice) {
        Bundle params = new Bundle();
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type",
                contentType);
        // totalPrice is the value to sum, for example 50 credits spent. logspentcredits sends the
        // same event with no value.
        mAppEventsLogger.logEvent("fb_mobile_spent_credits",
                totalPrice, params);
    }

    /**
     * 解锁的成就日志
     *
     * @param description [String] 成就说明（描述文本）
     */
    public void logUnlockedAchievementEvent(String description) {
        // Only fb_description is sent. No content id is attached.
        Bundle params = new Bundle();
        params.putString("fb_description",
                description);
        mAppEventsLogger.logEvent(
                "fb_mobile_achievement_unlocked", params);
    }

    public void logViewedContentEvent(String contentType, String contentData,
                               String contentId, String currency, double totalPrice) {
        Bundle params = new Bundle();
        params.putString("fb_content_type",
                contentType);
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_currency", currency);
        // Same event as logcontentview, but here the caller supplies the currency and a value to
        // sum.
        mAppEventsLogger.logEvent("fb_mobile_content_view", totalPrice, params);
    }

    /**
     * 订阅完成
     *
     * @param orderId    订单号
     * @param currency   币种代码
     * @param totalPrice 总额
     */
    public void logSubscribeEvent(String orderId, String currency, double totalPrice) {
        // orderId and currency go in the bundle, and totalPrice is the summed value.
        // logStartTrialEvent uses the same layout under StartTrial.
        Bundle params = new Bundle();
        params.putString("fb_order_id", orderId);
        params.putString("fb_currency", currency);
        mAppEventsLogger.logEvent("Subscribe",
                totalPrice, params);
    }

    public void logStartTrialEvent(String orderId, String currency, double totalPrice) {
        Bundle params = new Bundle();
        params.putString("fb_order_id", orderId);
        params.putString("fb_currency", currency);
        mAppEventsLogger.logEvent(
                "StartTrial", totalPrice, params);
    }

    /**
     * Event name only, with no parameters. logFindLocationEvent, logScheduleEvent and
     * logCustomizeProductEvent follow the same pattern.
     */
    public void logContactEvent() {
        mAppEventsLogger.logEvent("Contact");
    }

    public void logFindLocationEvent() {
        mAppEventsLogger.logEvent("FindLocation");
    }

    /**
     * ad_type is a custom key. The ad-impression method below uses the same key, so both events
     * can be grouped by ad type.
     */
    public void logAdClickEvent(String adType) {
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        mAppEventsLogger.logEvent("AdClick",
                params);
    }

    public void logScheduleEvent() {
        mAppEventsLogger.logEvent("Schedule");
    }

    public void logAdImpressionEvent(String adType) {
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        mAppEventsLogger.logEvent("AdImpression",
                params);
    }

    public void logCustomizeProductEvent() {
        mAppEventsLogger
                .logEvent("CustomizeProduct");
    }

    /**
     * 教程结束日志
     *
     * @param xyid 用户ID
     */
    public void logFb_tutorial_completionEvent(String xyid) {
        // This and the next three methods each send a custom event carrying one xyid parameter,
        // with no success flag or value.
        Logger.d("---logFb_tutorial_completionEvent--");

        Bundle params = new Bundle();
        params.putString("xyid", xyid);
        mAppEventsLogger.logEvent("fb_tutorial_completion",
                params);
    }

    /**
     * 创建角色日志
     *
     * @param xyid 用户ID
     */
    public void logFb_create_roleEvent(String xyid) {
        Logger.d("---logFb_create_roleEvent--");
        Bundle params = new Bundle();
        params.putString("xyid", xyid);
        mAppEventsLogger.logEvent("fb_create_role",
                params);
    }

    /**
     * 登录日志
     *
     * @param xyid 用户ID
     */
    public void logFb_login(String xyid) {
        Logger.d("---logFb_login--");
        Bundle params = new Bundle();
        params.putString("xyid", xyid);
        mAppEventsLogger.logEvent("fb_login",
                params);
    }

    /**
     * 退出游戏日志
     *
     * @param xyid 用户ID
     */
    public void logFb_exit_game(String xyid) {
        Logger.d("---logFb_exit_game--");
        Bundle params = new Bundle();
        params.putString("xyid", xyid);
        mAppEventsLogger.logEvent("fb_exit_game",
                params);
    }

    /**
     * 记录激活日志
     *
     * @param xyid 用户ID
     */
    public void logfb_login(String xyid) {
        // Differs from logFb_login only in letter case. It sends fb_mobile_activate_app carrying
        // the xyid.
        Logger.d("---logFb_login--");
        Bundle params = new Bundle();
        params.putString("xyid", xyid);
        mAppEventsLogger.logEvent("fb_mobile_activate_app",
                params);
    }

    /**
     * facebook 教程完成时，每个用户只记录1次
     * <p>
     * return boolean 是否为本次首次记录
     */
    private boolean onTutorial() {
        boolean flag = false;
        try {
            // The current Activity from DataCenter is the context handed to SPUtils for both the
            // read and the write.
            Activity currentAct = DataCenter.getInstance().getActivity();
            String xyid = DataCenter.getInstance().getMergeXyid();
            String mTutorial = SPUtils.getStringParam(currentAct, "fb_log_ontutorial", "");
            Logger.e("fb--onTutorial-ontutorial-  " + mTutorial);
            // A missing or empty stored value takes the else branch, which starts a fresh
            // one-element list.
            if (!TextUtils.isEmpty(mTutorial)) {
                boolean has = false;
                // If the stored text is not a JSON array, this throws. The catch then returns
                // false without rewriting the value, so later calls keep returning false until the
                // value changes.
                JSONArray json = new JSONArray(mTutorial);
                for (int i = 0; i < json.length(); i++) {
                    String u = json.optString(i);
                    if (u != null) {
                        // Compared with TextUtils.equals, so a null on either side does not throw.
                        if (TextUtils.equals(u, xyid)) {
                            Logger.e("fb--onTutorial- 已上报过了，不再上报");
                            has = true;
                            break;
                        }
                    }
                }
                if (!has) {
                    // Putting at index length() appends, so earlier xyids keep their order and are
                    // never removed.
                    json.put(json.length(), xyid);
                    Logger.e("fb--onTutorial-多次-  " + json.toString());
                    SPUtils.setStringParam(currentAct, "fb_log_ontutorial", json.toString());
                    flag = true;
                }
            } else {
                JSONArray json = new JSONArray();
                json.put(json.length(), xyid);
                Logger.e("fb--onTutorial-第一次-  " + json.toString());
                SPUtils.setStringParam(currentAct, "fb_log_ontutorial", json.toString());
                flag = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

}
