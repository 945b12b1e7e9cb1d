/*
 * Wraps Firebase Analytics so that game milestones become logged events: init gets the analytics
 * instance from the Application, and each logging method builds a fresh Bundle and logs one event.
 * Login and sign-up read the merged id and user name from the DataCenter singleton, while the
 * other methods send only what the caller passes in. Every logging method dereferences
 * mFirebaseAnalytics without a check, so init must run first or the call throws a
 * NullPointerException. All parameter values are put as strings, prices and levels included.
 */
package com.talvirio.overseas.center.sdk.plugin;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;

public class FirebaseUpload {
    /**
     * Null until init runs.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private RoleInfo mRoleInfo;

    public void init(Application application) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * 登录
     */
    public void submitlogin() {
        Logger.e("-firebase- 登录成功");
        Bundle bundle = new Bundle();
        // item_id carries the merged id and item_name the user name; sign_up sends the same pair.
        bundle.putString("item_id", DataCenter.getInstance().getMergeXyid());
        bundle.putString("item_name", DataCenter.getInstance().getUserName());
        mFirebaseAnalytics.logEvent("login", bundle);
    }

    /**
     * 注册成功
     */
    public void submitRegister() {
        Logger.e("-firebase- 注册成功");
        Bundle bundle = new Bundle();
        bundle.putString("item_id", DataCenter.getInstance().getMergeXyid());
        bundle.putString("item_name", DataCenter.getInstance().getUserName());
        mFirebaseAnalytics.logEvent("sign_up", bundle);
    }

    /**
     * 支付开始时上报
     * @param num  支付的价格
     * @param productId 商品id
     */
    public void submitCallPay(String num, String productId) {
        Logger.e("-firebase- 启动支付");
        Bundle bundle = new Bundle();
        // Currency is fixed to USD whatever num holds, and the price stays the caller's text, so
        // "4.99" is sent as a string, not a number.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putString(FirebaseAnalytics.Param.PRICE, num);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        // Uses the library's predefined event and parameter constants, where the other methods use
        // literal names.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }

    /**
     * 支付完成上报
     *
     * @param num  为支付金额
     */
    public void submitPayAcc(String num) {
        Logger.e("-firebase- 支付完成");
        Bundle bundle = new Bundle();
        // Only currency and price are sent; the purchase event carries no item id.
        bundle.putString("currency", "USD");
        bundle.putString("price", num);
        mFirebaseAnalytics.logEvent("purchase", bundle);
    }

    public void setRole(RoleInfo roleInfo) {
        this.mRoleInfo = roleInfo;
        mRoleInfo.getDataType();
    }
    /**
     * 创建角色
     *
     * @param user_level   为数值	玩家的等级
     * @param roleID    角色ID（标识角色唯一性的字符串）
     */
    public void submitCreateRole(String user_level, String roleID) {
        Logger.e("-firebase- 创建角色");
        Bundle bundle = new Bundle();
        // The level goes under value and the role id under achievement_id.
        bundle.putString("value", user_level);
        bundle.putString("achievement_id", roleID);
        mFirebaseAnalytics.logEvent("create_role", bundle);
    }
    // 取消支付
    public void cancel_payment(String result) {
        // The caller's result text is reported as the price, with the currency fixed to USD.
        Bundle bundle = new Bundle();
        bundle.putString("currency", "USD");
        bundle.putString("price", result);
        mFirebaseAnalytics.logEvent("cancel_payment", bundle);
    }
    /**
     * 等级分布
     *
     * @param levelTime 等级时间
     * @param user_level         用户等级
     */
    public void setleventlogevent(String levelTime, String user_level) {
        Logger.e("-firebase- 等级分布");
        Bundle bundle = new Bundle();
        bundle.putString("value", user_level);
        // The event name is the caller's levelTime string itself, so each distinct value is logged
        // as its own event with the level as value.
        mFirebaseAnalytics.logEvent(levelTime, bundle);
    }

    /**
     * 等级提升
     *
     * @param user_level  为数值	玩家的等级
     * @param roleID   角色ID（标识角色唯一性的字符串）
     */
    public void level_up(String user_level, String roleID) {
        Logger.e("-firebase- 等级提升");
        Bundle bundle = new Bundle();
        bundle.putString("value", user_level);
        // The roleID argument is sent under the level key.
        bundle.putString("level", roleID);
        mFirebaseAnalytics.logEvent("level_up", bundle);
    }

    /**
     * 成第二章“书上有径”
     *
     * @param zhang  为数值	玩家的等级
     * @param roleID   角色ID（标识角色唯一性的字符串）
     */
    public void completed_chapter(String zhang, String roleID) {
        Logger.e("-firebase- 成第二章“书上有径”");
        Bundle bundle = new Bundle();
        bundle.putString("value", zhang);
        bundle.putString("achievement_id", roleID);
        // The event name is fixed to completed_chapter_2 whatever zhang holds.
        mFirebaseAnalytics.logEvent("completed_chapter_2", bundle);
    }

    /**
     * 新手引导
     *
     * @param user_level  为数值	玩家的等级
     * @param roleID   角色ID（标识角色唯一性的字符串）
     */
    public void tutorial_compele(String user_level, String roleID) {
        Logger.e("-firebase- 新手引导");
        Bundle bundle = new Bundle();
        bundle.putString("value", user_level);
        mFirebaseAnalytics.logEvent("tutorial_complete", bundle);
    }

    /**
     * 累计登录7天
     *
     * @param user_level  为数值	玩家的等级
     */
    public void accumulativeland(String user_level) {
        Logger.e("-firebase- 累计登录7天");
        Bundle bundle = new Bundle();
        bundle.putString("value", user_level);
        mFirebaseAnalytics.logEvent("logged_in_7_days", bundle);
    }
    /**
     * 消耗元宝在商城购物
     *
     * @param user_level  为数值	玩家的等级
     */
    public void spentcredits(String user_level, String itemId) {
        Logger.e("-firebase- 消耗元宝在商城购物");
        Bundle bundle = new Bundle();
        bundle.putString("value", user_level);
        // itemId is sent under item_name, not item_id.
        bundle.putString("item_name", itemId);
        mFirebaseAnalytics.logEvent("buy_virtual_goods", bundle);
    }

    /**
     * 开启宠物系统
     *
     * @param user_level  为数值	玩家的等级
     */
    public void contentview(String user_level, String status) {
        Logger.e("-firebase- 开启宠物系统");
        Bundle bundle = new Bundle();
        bundle.putString("value", user_level);
        bundle.putString("item_name", status);
        mFirebaseAnalytics.logEvent("pet_system_on", bundle);
    }

    /**
     * 首充奖励
     *
     * @param user_level  为数值	玩家的等级
     */
    public void chargeReward(String user_level, String price, String itemId) {
        Logger.e("-firebase- 首充奖励");
        Bundle bundle = new Bundle();
        // The three arguments go under price, item_name and item_id in that order, so user_level
        // is reported as the price and price as the item name.
        bundle.putString("price", user_level);
        bundle.putString("item_name", price);
        bundle.putString("item_id", itemId);
        mFirebaseAnalytics.logEvent("first_recharge_reward", bundle);
    }

    /**
     * 势力值达到40000
     *
     * @param user_level  为数值	玩家的等级
     */
    public void torate(String user_level) {
        Logger.e("-firebase- 势力值达到40000");
        Bundle bundle = new Bundle();
        bundle.putString("value", user_level);
        mFirebaseAnalytics.logEvent("forces_40000", bundle);
    }

    /**
     * 消耗元宝进行祈福
     *
     * @param user_level  为数值	玩家的等级
     */
    public void addtowishlist(String user_level, String price, String itemId) {
        Logger.e("-firebase- 消耗元宝进行祈福");
        Bundle bundle = new Bundle();
        // Uses the same key layout as chargeReward: user_level under price, price under item_name,
        // itemId under item_id; only the event name differs.
        bundle.putString("price", user_level);
        bundle.putString("item_name", price);
        bundle.putString("item_id", itemId);
        mFirebaseAnalytics.logEvent("to_pray", bundle);
    }
    /**
     * 拓展书院上限
     *
     * @param user_level  为数值	玩家的等级
     */
    public void firesearch(String user_level, String roleID) {
        Logger.e("-firebase- 拓展书院上限");
        Bundle bundle = new Bundle();
        // user_level is sent as item_name and roleID as item_id.
        bundle.putString("item_name", user_level);
        bundle.putString("item_id", roleID);
        mFirebaseAnalytics.logEvent("school", bundle);
    }

    /**
     * 退出游戏
     *
     * @param result 为数值	玩家的等级
     */
    public void log_exit_game(String result) {
        Logger.e("-firebase- 退出游戏");
        Bundle bundle = new Bundle();
        bundle.putString("value", result);
        mFirebaseAnalytics.logEvent("exit_game", bundle);
    }

}
