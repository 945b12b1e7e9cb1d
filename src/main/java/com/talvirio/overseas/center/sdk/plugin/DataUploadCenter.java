/*
 * Fans out analytics events for login, registration, payment, ads and in-game role milestones to
 * four uploader objects held by one lazily created singleton. Callers get the instance through
 * getInstance. init hands the Application to three of the uploaders, and a key read from
 * DataCenter to one of them; the reporting methods do not check whether init has run. Account-wide
 * values such as the merged id, user name and order number are read from DataCenter on every call
 * rather than cached here. Most reporting methods catch and print any exception, but update,
 * ad_view, ad_click and setRole let exceptions reach the caller.
 */
package com.talvirio.overseas.center.sdk.plugin;

import android.app.Application;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookUpload;

public class DataUploadCenter {
    /**
     * mSubmitData is the uploader shared most widely: every reporting method except update,
     * ad_view and ad_click sends to it, while the other three receive only selected events.
     */
    private FacebookUpload mFacebookUpload;
    private AFService mAFService;
    private FirebaseUpload mFirebaseUpload;
    private SubmitData mSubmitData;
    /**
     * Builds all four uploaders eagerly, so the fields are non-null as soon as getInstance
     * returns, even before init is called.
     */
    private DataUploadCenter(){
        mFacebookUpload = new FacebookUpload();
        mAFService = new AFService();
        mFirebaseUpload = new FirebaseUpload();
        mSubmitData=new SubmitData();
    }
    /**
     * volatile is required for the double-checked locking below, so that another thread cannot see
     * a non-null reference to an instance whose constructor has not finished.
     */
    private static volatile DataUploadCenter instance;
    public static DataUploadCenter getInstance(){
        // The unsynchronized first check avoids taking the lock on every call once the instance
        // exists; the second check inside the lock stops two threads that both saw null from each
        // building an instance.
        if(instance == null){
            synchronized (DataUploadCenter.class) {
                if(instance == null){
                    instance = new DataUploadCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报初始化统计
     */
    public void init(Application application){

        // Recreates any uploader field that is null before using it, so init never dereferences a
        // null field.
        if(mFacebookUpload == null){
            mFacebookUpload = new FacebookUpload();
        }
        if(mAFService == null){
            mAFService = new AFService();
        }
        if(mFirebaseUpload == null){
            mFirebaseUpload = new FirebaseUpload();
        }
        if(mSubmitData==null){
            mSubmitData=new SubmitData();
        }
        // Only these three uploaders are initialized; mSubmitData is used as constructed, with no
        // setup call.
        mFacebookUpload.initFBUpload(application);
        // The key is fetched from DataCenter at the moment init runs, so it must already be set
        // there.
        mAFService.initAF(application, DataCenter.getInstance().getAF_DEV_KEY());
        mFirebaseUpload.init(application);

    }

    /**
     * 登录
     */
    public void setLogin(){
        // All four uploads share one try block. If an earlier call throws, for example
        // uploadLogin, the later Facebook, submit and Firebase calls for this login are skipped,
        // and the exception is only printed.
        try{
            Logger.d("--DataUploadCenter---上报login----");
            // The merged id is read from DataCenter on each call, so it has to be set before login
            // is reported.
            mAFService.uploadLogin(DataCenter.getInstance().getMergeXyid());

            mFacebookUpload.logFb_login(DataCenter.getInstance().getMergeXyid());
            mSubmitData.onSubmit("xy_login");

            mFirebaseUpload.submitlogin();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 注册
     */
    public void setRegister(){
        try{
            Logger.e("DataUploadCenter -- 注册成功");
            mAFService.uploadRegister(DataCenter.getInstance().getMergeXyid());

            // The registration method sent here is always the literal "mobile", whichever login
            // path actually created the account.
            mFacebookUpload.logCompletedRegistrationEvent("mobile");
            mSubmitData.onSubmit("xy_register");

            mFirebaseUpload.submitRegister();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setLoginFail(String error) {
        try {
            Logger.e("DataUploadCenter -- 融合登录失败");
            // Failure events use the three-argument onSubmit. The middle slot is null here, while
            // the pay methods put the money value in that slot, and the error text goes in the
            // third.
            mSubmitData.onSubmit("xy_login_fail",null,error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as setLoginFail: only mSubmitData receives the event, with the error string as
     * the third argument.
     */
    public void setPermissionDenied(String error) {
        try {
            Logger.e("DataUploadCenter -- 权限授权失败");
            mSubmitData.onSubmit("xy_permission_denied",null,error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click and result events for the individual login providers go only to mSubmitData; the other
     * three uploaders never see them.
     */
    public void setGoogleLoginClick(String result){
        try{
            Logger.e("DataUploadCenter -- 点击谷歌登录");
            mSubmitData.onSubmit("xy_google_login_click",null,result);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setFacebookLoginClick(String result){
        try{
            Logger.e("DataUploadCenter -- 点击FB登录");
            mSubmitData.onSubmit("xy_facebook_login_click",null,result);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The guest events use the one-argument onSubmit form, carrying only the event name.
     */
    public void setGuestLoginClick(){
        try{
            Logger.e("DataUploadCenter -- 点击游客登录");
            mSubmitData.onSubmit("xy_guest_login_click");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setGuestLoginAcc(){
        try{
            Logger.e("DataUploadCenter -- 游客登录成功");
            mSubmitData.onSubmit("xy_guest_login_acc");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setGuestLoginFail(String error){
        try{
            Logger.e("DataUploadCenter -- 游客登录失败");
            mSubmitData.onSubmit("xy_guest_login_fail",null,error);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Like the other click and result events, this is reported to mSubmitData alone.
     */
    public void setRegisterClick() {
        try {
            Logger.e("DataUploadCenter -- 点击注册咸鱼账号");
            mSubmitData.onSubmit("xy_register_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCenterLogin() {
        try {
            Logger.e("DataUploadCenter -- 咸鱼用户中心登录成功");
            mSubmitData.onSubmit("xy_center_login_acc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The user-center failure carries the caller's error text in the third slot, with no amount in
     * the middle.
     */
    public void setCenterLoginFail(String error) {
        try {
            Logger.e("DataUploadCenter -- 咸鱼用户中心登录失败");
            mSubmitData.onSubmit("xy_center_login_fail",null,error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGoogleLogin() {
        try {
            Logger.e("DataUploadCenter -- google登录成功");
            mSubmitData.onSubmit("xy_google_login_acc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as setGoogleLoginFail's siblings: a null middle argument and the error string
     * last.
     */
    public void setGoogleLoginFail(String error) {
        try {
            Logger.e("DataUploadCenter -- google登录失败");
            mSubmitData.onSubmit("xy_google_login_fail",null,error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFacebookLogin() {
        try {
            Logger.e("DataUploadCenter -- facebook登录成功");
            mSubmitData.onSubmit("xy_facebook_login_acc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFacebookLoginFail(String error) {
        try {
            Logger.e("DataUploadCenter -- facebook登录失败");
            mSubmitData.onSubmit("xy_facebook_login_fail",null,error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTwitterLogin() {
        try {
            Logger.e("DataUploadCenter -- twitter登录成功");
            mSubmitData.onSubmit("xy_twitter_login_acc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other failure reporters, this one takes no error string and uses the one-argument
     * onSubmit.
     */
    public void setTwitterLoginFail() {
        try {
            Logger.e("DataUploadCenter -- twitter登录失败");
            mSubmitData.onSubmit("xy_twitter_login_fail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动支付
     */
    public void setCallPay(PayInfoBean mPayInfoEntity){
        try{
            Logger.e("DataUploadCenter -- 启动支付，上报启动支付");
            // The money value is passed through unchanged to mSubmitData and mAFService, and
            // mAFService also gets the CP order id.
            mSubmitData.onSubmit("xy_initiate_checkout",mPayInfoEntity.getMoney());
            mAFService.checkout(mPayInfoEntity.getMoney(),mPayInfoEntity.getCpOrderID());

            // Quantity is fixed at 1 and currency at "USD", whereas setPayAcc uses the bean's own
            // currency. If Double.valueOf throws on the money value, the two uploads above have
            // already gone out and the Firebase call below is skipped.
            mFacebookUpload.logInitiatedCheckoutEvent("",mPayInfoEntity.getProductID(),mPayInfoEntity.getProductName(),1,true,"USD",Double.valueOf(mPayInfoEntity.getMoney()));

            // Firebase receives the role id with the amount, while mAFService receives the CP
            // order id instead.
            mFirebaseUpload.submitCallPay(mPayInfoEntity.getMoney(),mPayInfoEntity.getRoleID());


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 支付完成
     */
    public void setPayAcc(PayInfoBean mPayInfoEntity){
        try{
            Logger.e("DataUploadCenter -- 支付完成，上报支付完成");
            // The platform order number comes from DataCenter, not from the bean, so it must
            // already hold the current order when this runs.
            mAFService.purchase(mPayInfoEntity.getMoney(), DataCenter.getInstance().getOrderNo(),mPayInfoEntity.getCpOrderID());

            // Here the bean's own currency is sent, not the fixed "USD" used at checkout, together
            // with the amount converted by Double.valueOf.
            mFacebookUpload.logPurchase(1,mPayInfoEntity.getProductName(),mPayInfoEntity.getProductID(),mPayInfoEntity.getCurrency(),Double.valueOf(mPayInfoEntity.getMoney()));
            mSubmitData.onSubmit("xy_purchase", mPayInfoEntity.getMoney());

            mFirebaseUpload.submitPayAcc(mPayInfoEntity.getMoney());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 取消支付
     */
    public void setCancelPayment(PayInfoBean mPayInfoBean){
        try{
            Logger.e("DataUploadCenter -- 取消支付，上报取消支付");
            // Each uploader takes a different slice of the bean: mAFService gets the whole bean,
            // Facebook only the role id, and mSubmitData and Firebase only the money.
            mAFService.cancel_payment(mPayInfoBean);
            mFacebookUpload.cancel_payment(mPayInfoBean.getRoleID());
            mSubmitData.onSubmit("xy_cancel_payment",mPayInfoBean.getMoney());

            mFirebaseUpload.cancel_payment(mPayInfoBean.getMoney());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * google支付完成
     */
    public void setGooglePayAcc(PayInfoBean payInfoBean,String is_ok){
        // The log call sits outside the try block. Only mSubmitData receives this event, with the
        // money in the middle slot and is_ok as the third argument.
        Logger.e("DataUploadCenter -- google支付完成，上报google支付完成");
        try{
            mSubmitData.onSubmit("xy_google_pay_acc",payInfoBean.getMoney(),is_ok);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * No try block here, so any exception from mAFService.update propagates to the caller.
     */
    public void update() {
        mAFService.update();
    }

    /**
     * 广告展示
     */
    public void ad_view() {
        // As with update, there is no catch, so the merged id is read and passed on with any
        // exception left to the caller; ad_click behaves the same way.
        mAFService.ad_view(DataCenter.getInstance().getMergeXyid());
    }

    /**
     * 广告点击
     */
    public void ad_click() {
        mAFService.ad_click(DataCenter.getInstance().getMergeXyid());
    }

    /**
     * 游戏自定义上报
     */
    public void setRole(RoleInfo mRoleInfo) {
        // There is no try block in setRole. A null RoleInfo, or a null data type, throws
        // NullPointerException at the switch, and exceptions from any uploader reach the caller.
        // Every branch, including default, passes the whole RoleInfo to mSubmitData.submit.
        String eventId = mRoleInfo.getDataType();
        switch (eventId) {
            // The server-select, enter-game, resource-pull, hot-update and decompression branches
            // report only to mAFService and mSubmitData.
            case "xy_select_server":// 选服页面
                Logger.d("上报数据 ： 进入选服页面");
                mAFService.submitSelectServer();
                mSubmitData.submit(mRoleInfo);
                break;
            case "xy_create_role":// 创建角色
                Logger.d("上报数据 ： 创建角色");
                mAFService.submitCreateRole();
                // Role creation sends two Facebook events: one keyed by the merged id and one
                // keyed by the role id.
                mFacebookUpload.logFb_create_roleEvent(DataCenter.getInstance().getMergeXyid());
                mFacebookUpload.logAddedPaymentInfoEvent(mRoleInfo.getRoleID());

                mSubmitData.submit(mRoleInfo);


                mFirebaseUpload.submitCreateRole(mRoleInfo.getRoleName(),mRoleInfo.getRoleID());

                break;
            case "xy_enter_game":// 进入游戏
                Logger.d("上报数据 ： 进入游戏");
                mAFService.submitEnterGame();
                mSubmitData.submit(mRoleInfo);
                break;
            case "xy_level_up":
                Logger.d("上报数据 ： 等级提升");
                // The role level from RoleInfo goes to all three SDK uploaders; Facebook pairs it
                // with the role id and Firebase with the role name.
                mAFService.level_up(mRoleInfo.getRoleLevel(),DataCenter.getInstance().getMergeXyid());
                mFacebookUpload.logAchievedLevelEvent(mRoleInfo.getRoleLevel(),mRoleInfo.getRoleID());
                mSubmitData.submit(mRoleInfo);

                mFirebaseUpload.level_up(mRoleInfo.getRoleName(),mRoleInfo.getRoleLevel());

                break;
            case "xy_exit_game":
                Logger.d("上报数据 ： 退出游戏");
                mAFService.submitExitGame();
                mSubmitData.submit(mRoleInfo);

                mFacebookUpload.logFb_exit_game(DataCenter.getInstance().getMergeXyid());

                mFirebaseUpload.log_exit_game(mRoleInfo.getRoleName());
                break;
            case "xy_completed_tutorial":
                Logger.d("上报数据 ： 新手引导");
                mAFService.tutorial_compele(DataCenter.getInstance().getMergeXyid());
                // Tutorial completion mixes account data from DataCenter, the user name and merged
                // id, with role data for Firebase.
                mFacebookUpload.logCompletedTutorialEvent(DataCenter.getInstance().getUserName(),DataCenter.getInstance().getMergeXyid(),true);
                mSubmitData.submit(mRoleInfo);

                mFirebaseUpload.tutorial_compele(mRoleInfo.getRoleName(),mRoleInfo.getRoleID());

                break;
            case "xy_pull_resource":
                Logger.d("上报数据 ： 拉取热更资源");
                mAFService.submitPullResource();
                mSubmitData.submit(mRoleInfo);
                break;
            case "xy_hot_more_acc":
                Logger.d("上报数据 ： 热更完成");
                mAFService.submitHotMoreAcc();
                mSubmitData.submit(mRoleInfo);
                break;
            case "xy_decompression_acc":
                Logger.d("上报数据 ： 解压完成");
                mAFService.submitDecompressionAcc();
                mSubmitData.submit(mRoleInfo);
                break;
            case "xy_school"://拓展书院上限
                Logger.d("上报数据 ： 拓展书院上限");
                mAFService.afsearch();
                mSubmitData.submit(mRoleInfo);
                // Facebook receives the whole RoleInfo here, while Firebase gets the role name and
                // product id.
                mFacebookUpload.firesearch(mRoleInfo);

                mFirebaseUpload.firesearch(mRoleInfo.getRoleName(),mRoleInfo.getProductId());

                break;
            case "xy_40000_forces"://势力值达到40000
                Logger.d("上报数据 ： 势力值达到40000");
                // In this branch and the custom-milestone branches after it, mAFService receives
                // the whole RoleInfo and Facebook only the role id.
                mAFService.torate(mRoleInfo);
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logtorate(mRoleInfo.getRoleID());

                mFirebaseUpload.torate(mRoleInfo.getRoleName());

                break;
            case "xy_to_pray"://消耗元宝进行祈福
                Logger.d("上报数据 ： 消耗元宝进行祈福");
                mAFService.addtowishlist(mRoleInfo);
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logaddtowishlist(mRoleInfo.getRoleID());

                // Price, role name and product id all come from RoleInfo, so the game must fill
                // them in for this event type.
                mFirebaseUpload.addtowishlist(mRoleInfo.getPrice(),mRoleInfo.getRoleName(),mRoleInfo.getProductId());

                break;
            case "xy_first_recharge_reward"://首充奖励 (获得恭亲王)
                Logger.d("上报数据 ： 首充奖励 (获得恭亲王)");
                mAFService.chargeReward(mRoleInfo);
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logchargeReward(mRoleInfo.getRoleID());

                mFirebaseUpload.chargeReward(mRoleInfo.getPrice(),mRoleInfo.getRoleName(),mRoleInfo.getProductId());

                break;
            case "xy_pet_system_on"://开启宠物系统
                Logger.d("上报数据 ： 开启宠物系统");
                mAFService.contentview(mRoleInfo);
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logcontentview(mRoleInfo.getRoleID());

                // Firebase receives the price with the role name, even though this branch reports
                // a system unlock rather than a purchase.
                mFirebaseUpload.contentview(mRoleInfo.getPrice(),mRoleInfo.getRoleName());

                break;
            case "xy_buy_virtual_goods"://消耗元宝在商城购物
                Logger.d("上报数据 ： 消耗元宝在商城购物");
                mAFService.spentcredits(mRoleInfo);
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logspentcredits(mRoleInfo.getRoleID());

                mFirebaseUpload.spentcredits(mRoleInfo.getPrice(),mRoleInfo.getRoleName());
                break;
            case "xy_logged_in_7_days"://累计登陆7天
                Logger.d("上报数据 ： 累计登陆7天");
                mAFService.accumulativeland(mRoleInfo);
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logaccumulativeland(mRoleInfo.getRoleID());

                mFirebaseUpload.accumulativeland(mRoleInfo.getRoleName());

                break;
            case "xy_completed_chapter_2"://完成第二章“书上有径”
                Logger.d("上报数据 ： 完成第二章“书上有径”");
                // mAFService gets no arguments here, while Facebook and Firebase both identify the
                // role.
                mAFService.completed_chapter();
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logcompleted_chapter(mRoleInfo.getRoleID());

                mFirebaseUpload.completed_chapter(mRoleInfo.getRoleName(),mRoleInfo.getRoleID());


                break;
            case "xy_app_remove"://删除APP
                Logger.d("上报数据 ： 删除APP");
                // App removal is the only named case that reaches mSubmitData alone.
                mSubmitData.submit(mRoleInfo);
                break;


            // The fixed milestone cases rename the event per uploader. For "xy_level_20",
            // mAFService gets "af_level_20", Facebook gets "fb_level_20" through logEvent, and
            // Firebase gets "level_20" with the role name. Levels 4 and 7 and vip 1 use dedicated
            // Facebook methods instead of logEvent.
            case "xy_level_4":
                Logger.d("上报数据 ： level 4");
                mAFService.upload("af_level_4");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.loglevel4();
                mFirebaseUpload.setleventlogevent("level_4",mRoleInfo.getRoleName());
                break;
            case "xy_level_7":
                Logger.d("上报数据 ： level 7");
                mAFService.upload("af_level_7");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.loglevel7();
                mFirebaseUpload.setleventlogevent("level_7",mRoleInfo.getRoleName());
                break;
            case "xy_level_14":
                Logger.d("上报数据 ： level 14");
                mAFService.upload("af_level_14");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_level_14");
                mFirebaseUpload.setleventlogevent("level_14",mRoleInfo.getRoleName());
                break;
            case "xy_level_18":
                Logger.d("上报数据 ： level 18");
                mAFService.upload("af_level_18");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_level_18");
                mFirebaseUpload.setleventlogevent("level_18",mRoleInfo.getRoleName());
                break;
            case "xy_level_20":
                Logger.d("上报数据 ： level 20");
                mAFService.upload("af_level_20");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_level_20");
                mFirebaseUpload.setleventlogevent("level_20",mRoleInfo.getRoleName());
                break;
            case "xy_level_24":
                Logger.d("上报数据 ： level 24");
                mAFService.upload("af_level_24");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_level_24");
                mFirebaseUpload.setleventlogevent("level_24",mRoleInfo.getRoleName());
                break;
            case "xy_level_28":
                Logger.d("上报数据 ： level 28");
                mAFService.upload("af_level_28");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_level_28");
                mFirebaseUpload.setleventlogevent("level_28",mRoleInfo.getRoleName());
                break;
            case "xy_level_40":
                Logger.d("上报数据 ： level 40");
                mAFService.upload("af_level_40");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_level_40");
                mFirebaseUpload.setleventlogevent("level_40",mRoleInfo.getRoleName());
                break;
            case "xy_level_50":
                Logger.d("上报数据 ： level 50");
                mAFService.upload("af_level_50");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_level_50");
                mFirebaseUpload.setleventlogevent("level_50",mRoleInfo.getRoleName());
                break;
            case "xy_level_52":
                Logger.d("上报数据 ： level 52");
                mAFService.upload("af_level_52");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_level_52");
                mFirebaseUpload.setleventlogevent("level_52",mRoleInfo.getRoleName());
                break;
            case "xy_level_60":
                Logger.d("上报数据 ： level 60");
                mAFService.upload("af_level_60");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_level_60");
                mFirebaseUpload.setleventlogevent("level_60",mRoleInfo.getRoleName());

                break;
            case "xy_vip_1":
                Logger.d("上报数据 ： level vip 1");
                mAFService.upload("af_vip_1");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logvip1();
                mFirebaseUpload.setleventlogevent("vip_1",mRoleInfo.getRoleName());
                break;
            case "xy_vip_2":
                Logger.d("上报数据 ： level vip 2");
                mAFService.upload("af_vip_2");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_vip_2");
                mFirebaseUpload.setleventlogevent("vip_2",mRoleInfo.getRoleName());
                break;
            case "xy_vip_3":
                Logger.d("上报数据 ： level vip 3");
                mAFService.upload("af_vip_3");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_vip_3");
                mFirebaseUpload.setleventlogevent("vip_3",mRoleInfo.getRoleName());
                break;
            case "xy_vip_4":
                Logger.d("上报数据 ： level vip 4");
                mAFService.upload("af_vip_4");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_vip_4");
                mFirebaseUpload.setleventlogevent("vip_4",mRoleInfo.getRoleName());
                break;
            case "xy_vip_5":
                Logger.d("上报数据 ： level vip 5");
                mAFService.upload("af_vip_5");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_vip_5");
                mFirebaseUpload.setleventlogevent("vip_5",mRoleInfo.getRoleName());
                break;
            // The vip cases jump from 5 to 7. "xy_vip_6" therefore falls through to default and is
            // uploaded under its raw name on every uploader.
            case "xy_vip_7":
                Logger.d("上报数据 ： level vip 7");
                mAFService.upload("af_vip_7");
                mSubmitData.submit(mRoleInfo);
                mFacebookUpload.logEvent("fb_vip_7");
                mFirebaseUpload.setleventlogevent("vip_7",mRoleInfo.getRoleName());

                break;

            // Any data type not listed above is forwarded unchanged to all four uploaders. For
            // example, "xy_custom" goes as "xy_custom" to mAFService.upload, to Facebook's
            // logCustomEvent and to Firebase's setleventlogevent, with no af_ or fb_ renaming.
            default:
                Logger.d("上报数据 ： 自定义上报");
                Logger.d(" 自定义上报 type : "+eventId);
                mAFService.upload(eventId);
                mFacebookUpload.logCustomEvent(eventId);
                mSubmitData.submit(mRoleInfo);

                mFirebaseUpload.setleventlogevent(eventId,mRoleInfo.getRoleName());

                break;
        }


    }

}
