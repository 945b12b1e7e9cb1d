/*
 * Declares event-name string constants and a mutable record of role, server and purchase fields
 * for a single report. dataType is set through the one-argument constructor or setDataType.
 * Nothing here checks it against the TYPE_ constants, so any string is accepted. Every field is a
 * String, so levels, VIP ranks, money and price are carried as text. productId and productName
 * start as empty strings, and every other field starts null until set.
 */
package com.talvirio.overseas.center.sdk.bean;

public class RoleInfo {

    /**
     * Register has three distinct strings: xy_register here, xy_register_click for the button, and
     * xy_hot_more_acc separately. Keep them apart when matching.
     */
    public static final String TYPE_REGISTER = "xy_register";
    public static final String TYPE_LOGIN = "xy_login";

    /**
     * facebook（Facebook 按钮点击）
     */
    public static final String TYPE_FACEBOOK_LOGIN_CLICK = "xy_facebook_login_click";
    /**
     * facebook（Facebook 登录失败）
     */
    public static final String TYPE_FACEBOOK_LOGIN_FAIL = "xy_facebook_login_fail";
    /**
     * facebook（Facebook 登录成功）
     */
    public static final String TYPE_FACEBOOK_LOGIN_ACC = "xy_facebook_login_acc";

    /**
     * google（Google 按钮点击）
     */
    public static final String TYPE_GOOGLE_LOGIN_CLICK = "xy_google_login_click";
    /**
     * google（Google 登录失败）
     */
    public static final String TYPE_GOOGLE_LOGIN_FAIL = "xy_google_login_fail";
    /**
     * google（Google 登录成功）
     */
    public static final String TYPE_GOOGLE_LOGIN_ACC = "xy_google_login_acc";

    /**
     * guest（游客按钮点击）
     */
    public static final String TYPE_GUEST_LOGIN_CLICK = "xy_guest_login_click";
    /**
     * guest（游客登录失败）
     */
    public static final String TYPE_GUEST_LOGIN_FAIL = "xy_guest_login_fail";
    /**
     * guest（游客登录成功）
     */
    public static final String TYPE_GUEST_LOGIN_ACC = "xy_guest_login_acc";

    /**
     * centerRegister（Center注册按钮点击）
     */
    public static final String TYPE_REGISTER_CLICK = "xy_register_click";
    /**
     * centerLogin（Center登录失败）
     */
    public static final String TYPE_CENTER_LOGIN_FAIL = "xy_center_login_fail";
    /**
     * centerLogin（Center登录成功）
     */
    public static final String TYPE_CENTER_LOGIN_ACC = "xy_center_login_acc";


    public static final String TYPE_CREATE_ROLE = "xy_create_role";
    public static final String TYPE_ENTER_GAME = "xy_enter_game";
    /**
     * 退出游戏
     */
    public static final String TYPE_EXIT_GAME = "xy_exit_game";
    /**
     * 卸载：检测到卸载
     */
    public static final String TYPE_APP_REMOVE = "xy_app_remove";
    public static final String TYPE_LEVEL_UP = "xy_level_up";
    /**
     * The stored value is xy_initiate_checkout, which does not follow the constant's name, so
     * reports must be matched by this value, not by a name-derived guess.
     */
    public static final String TYPE_CALL_PAY = "xy_initiate_checkout";
    /**
     * 上报支付取消
     */
    public static final String TYPE_CANCEL_PAYMENT = "xy_cancel_payment";
    /**
     * 内购：兑换完成
     */
    public static final String TYPE_GOOGLE_PAY_ACC = "xy_google_pay_acc";
    /**
     * Resource pulling and server selection each have one fixed name with no success or failure
     * pair.
     */
    public static final String TYPE_PULL_RESOURCE = "xy_pull_resource";
    public static final String TYPE_SELECT_SERVER = "xy_select_server";
    /**
     * This is the general login failure name, separate from the per-provider fail constants above,
     * so a provider failure can be sent under either form.
     */
    public static final String TYPE_LOGIN_FAIL = "xy_login_fail";
    /**
     * xy_purchase and xy_google_pay_acc are different strings, so a general purchase and an in-app
     * exchange count as separate events.
     */
    public static final String TYPE_PAY_ACC = "xy_purchase";
    // twitter
    public static final String TYPE_TWITTER_LOGIN_FAIL = "xy_twitter_login_fail";
    /**
     * Twitter has only failure and success names, unlike Facebook, Google and guest, which also
     * have a click constant.
     */
    public static final String TYPE_TWITTER_LOGIN_ACC = "xy_twitter_login_acc";

    /**
     * vip升级上报
     * vip等级  <br/>xy_vip_1  <br/>xy_vip_2  <br/>xy_vip_3 <br/>
     * xy_vip_4  <br/>xy_vip_5  <br/>xy_vip_7
     */
    public static final String TYPE_VIP_LEVEL_1 = "xy_vip_1";
    /**
     * Each VIP level has its own fixed string with the number built in. No method builds the name
     * from a level number, so a new level needs a new constant.
     */
    public static final String TYPE_VIP_LEVEL_2 = "xy_vip_2";
    public static final String TYPE_VIP_LEVEL_3 = "xy_vip_3";
    public static final String TYPE_VIP_LEVEL_4 = "xy_vip_4";
    public static final String TYPE_VIP_LEVEL_5 = "xy_vip_5";
    public static final String TYPE_VIP_LEVEL_7 = "xy_vip_7";

    /**
     * 完成新手教学
     */
    public static final String TYPE_PUPIL_LEAD = "xy_completed_tutorial";
    /**
     * 购买虚拟商品
     */
    public static final String TYPE_CONSUME_INGOT_MALL = "xy_buy_virtual_goods";

    /**
     * 完成第二章
     */
    public static final String TYPE_COMPIETED_CHAPTER_2 = "xy_completed_chapter_2";
    /**
     * 潜能上限*学院宝石*4
     */
    public static final String TYPE_COLLEGE_EXP_CEILING = "xy_school";
    /**
     * 累计登录七天
     */
    public static final String TYPE_LANDED_TOTAL_7DAYS = "xy_logged_in_7_days";
    /**
     * 等级：4，7，14，18，20，24，28，40，50，52，60
     */
    public static final String TYPE_LEVEL_7 = "xy_level_7";
    /**
     * Each listed level has its own fixed name, separate from the generic TYPE_LEVEL_UP. For
     * example, reaching level 14 would use xy_level_14, and nothing here derives that name from
     * the number.
     */
    public static final String TYPE_LEVEL_4 = "xy_level_4";
    public static final String TYPE_LEVEL_14 = "xy_level_14";
    public static final String TYPE_LEVEL_18 = "xy_level_18";
    public static final String TYPE_LEVEL_20 = "xy_level_20";
    public static final String TYPE_LEVEL_24 = "xy_level_24";
    public static final String TYPE_LEVEL_28 = "xy_level_28";
    public static final String TYPE_LEVEL_40 = "xy_level_40";
    public static final String TYPE_LEVEL_50 = "xy_level_50";
    public static final String TYPE_LEVEL_52 = "xy_level_52";
    public static final String TYPE_LEVEL_60 = "xy_level_60";
    /**
     * 开启宠物萌宠系统
     */
    public static final String TYPE_TURN_PET_SYSTEM = "xy_pet_system_on";
    /**
     * 充值奖励
     */
    public static final String TYPE_CHARGE_REWARD = "xy_first_recharge_reward";
    /**
     * 争夺天下40000兵力
     */
    public static final String TYPE_FORCE_REACHED = "xy_40000_forces";
    /**
     * 抽十连送高级招财符
     */
    public static final String TYPE_CONSUME_SILVER_BLESSING = "xy_to_pray";

    /**
     * 热更更多账号
     */
    public static final String TYPE_HOT_MORE_ACC = "xy_hot_more_acc";

    public static final String TYPE_PERMISSION_DENIED = "xy_permission_denied";

    /**
     * 解压资源：警告
     */
    public static final String TYPE_DECOMPRESSION_ACC = "xy_decompression_acc";


    /**
     * This field is null after the no-argument constructor, so callers using that constructor must
     * call setDataType before the record names an event.
     */
    private String dataType;

    private String roleID;
    private String roleName;
    /**
     * Level and VIP are strings, so "10" and "9" sort as text here. Convert them before any
     * numeric comparison.
     */
    private String roleLevel;
    private String roleVIP;
    // 货币数量
    private String roleMoneyNum;
    // 帮派
    private String roleGameName;
    // 角色创建时间
    private String roleFoundTime;
    // 角色对应服务器id
    private String serverID;
    // 游戏服务器名称
    private String serverName;
    // 商品id
    private String productId = "";
    // 商品名称
    private String productName = "";
    // 支付金额
    private String price;
    /**
     * This is a free-form string with no format enforced; both setExtraData and setExtraDate write
     * it.
     */
    private String extraData;

    /**
     * Leaves every field unset except the two product fields, which keep their empty-string
     * defaults.
     */
    public RoleInfo() {
    }

    public RoleInfo(String dataType) {
        this.dataType = dataType;
    }

    /**
     * This accepts null and so can replace the empty-string default, after which getProductName
     * returns null.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns "" rather than null for a purchase-free report, unless null was set explicitly.
     */
    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Unlike the product fields, price has no default, so this returns null until setPrice is
     * called.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVIP() {
        return roleVIP;
    }

    public void setRoleVIP(String roleVIP) {
        this.roleVIP = roleVIP;
    }

    public String getRoleMoneyNum() {
        return roleMoneyNum;
    }

    public void setRoleMoneyNum(String roleMoneyNum) {
        this.roleMoneyNum = roleMoneyNum;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public String getRoleFoundTime() {
        return roleFoundTime;
    }

    public void setRoleFoundTime(String roleFoundTime) {
        this.roleFoundTime = roleFoundTime;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Writes the same extraData field as setExtraData, so whichever of the two runs last decides
     * the stored value.
     */
    public void setExtraDate(String extraData) {
        this.extraData = extraData;
    }
}
