/*
 * Wraps the ELva chat SDK for in-game customer support. The constructor reads the app key, app id
 * and domain from DataCenter, registers initialisation, message and screen-state callbacks, calls
 * init and sets the app label as the game name; isInit becomes true only if the SDK calls before
 * it return without throwing. Setters store the role id, server id and role name in fields and
 * pass them to the SDK, and the show methods open chat, operation lists, conversations or FAQs
 * with those fields once isInit is set. Incoming messages are forwarded to the adapter that
 * DataCenter holds at that moment.
 */
package com.talvirio.overseas.center.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AIHelpCustomer {
    private String gameName = "";
    private String parseId = "";
    private String roleID = "";
    private String serverId = "";
    private String roleName = "";

    /**
     * Gates every show method except onShowUrlBtnClick; stays false when the config is missing or
     * initialisation throws.
     */
    private boolean isInit = false;

    public AIHelpCustomer(Activity activity) {
        initActAIHelp(activity);
    }

    /**
     * Only writes a log line; it does no SDK setup.
     */
    public void initAppAIHelp() {
        try {
            Logger.d(" initAIHelp Start Application");
        } catch (Exception ignored) {

        }
    }

    public void initActAIHelp(Activity activity) {
        String aihelpAppKey = DataCenter.getInstance().getAIHelpAppkey();
        String aihelpAppId = DataCenter.getInstance().getAIHelpAppid();
        String aihelpDomain = DataCenter.getInstance().getAIHelpDomain();
        // If any of the three values is empty, the SDK is not initialised, isInit stays false and
        // the gated show methods do nothing.
        if (TextUtils.isEmpty(aihelpAppId) || TextUtils.isEmpty(aihelpAppKey) || TextUtils.isEmpty(aihelpDomain)) {
            Logger.d("-initActAIHelp 没有参数，不初始化-");
            return;
        }
        try {
            ELvaChatServiceSdk.setOnInitializedCallback(new ELvaChatServiceSdk.OnInitializationCallback() {
                @Override
                public void onInitialized() {
                    Logger.d("-initActAIHelp  初始化成功-");
                }
            });
            ELvaChatServiceSdk.setOnMessageArrivedCallback(new ELvaChatServiceSdk.OnMessageArrivedCallback() {
                @Override
                public void onMessageArrived(String s) {
                    Logger.d("-AIHelp 收到新信息-   s : " + s);
                    // The adapter is looked up on each message, so one registered after
                    // initialisation still receives it; when it is null, the message is only
                    // logged.
                    IXianYuTotalListener totalAdapter = DataCenter.getInstance().getXianYuTotalAdapter();
                    if (totalAdapter != null)
                        totalAdapter.onAIHelpMessageArrived(s);
                }
            });
            ELvaChatServiceSdk.setOnActivityStateChangedCallback(new ELvaChatServiceSdk.OnActivityStateChangedCallback() {
                @Override
                public void onActivityShown(String s) {
                    Logger.d("-AIHelp onActivityShown- s:" + s);
                }

                @Override
                public void onActivityClose(String s) {
                    Logger.d("-AIHelp onActivityClose- s:" + s);
                }
            });
            // Initialization
            ELvaChatServiceSdk.init(activity, DataCenter.getInstance().getAIHelpAppkey(), aihelpDomain, DataCenter.getInstance().getAIHelpAppid());
            ELvaChatServiceSdk.setEvaluateStar(5);

            // Uses the Application context rather than the activity; because setAIHelpData catches
            // its own exceptions, a failure there does not stop isInit from being set.
            setAIHelpData(AllocationCenter.getInstance().getApplication());
            isInit =true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAIHelpData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The label the package manager returns for the app becomes gameName, which every
            // showElvaChatService and showOPList call passes to the SDK.
            gameName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            Logger.d("--setAIHelpData-- gameName: " + gameName);
            ELvaChatServiceSdk.setName(gameName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAIHelpUserId(String id) {
        // Empty ids are ignored, so the previous roleID and SDK user id stay in place.
        if (TextUtils.isEmpty(id))
            return;
        this.roleID = id;
        // The same id serves both as the SDK user id and as the id for fetching unread messages.
        ELvaChatServiceSdk.setUserId(id);
        ELvaChatServiceSdk.setUnreadMessageFetchUid(id);
    }

    public void setAIHelpServerId(String serverId) {
        // Unlike setAIHelpUserId there is no empty check, so null or empty values are stored and
        // passed on.
        this.serverId = serverId;
        ELvaChatServiceSdk.setServerId(serverId);
    }

    public void setAIHelpUserName(String name) {
        this.roleName = name;
        ELvaChatServiceSdk.setUserName(name);
    }

    public void showElvaChatService() {
        // A missing server id or role name is only logged; the chat still opens whenever isInit is
        // true.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleName)) {
            Logger.e("-showElvaChatService-  参数为空");
        }
        if (isInit)
            ELvaChatServiceSdk.showElvaChatService(gameName, roleName, roleID, parseId, serverId, "1");
    }

    /**这个只是父类(true) 或者 子类(false)方法情况下用
     *如果是一般情况下，使用默认的方法就好了
     *
     * @param showKey
     */
    public void showOPList(String showKey) {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleName)) {
            Logger.e("-showElvaChatService-  参数为空");
        }
        if (isInit)
            ELvaChatServiceSdk.showOPList(gameName, roleName, roleID, parseId, serverId, showKey, new HashMap<String, Object>(), 999);
    }

    public void showConversation() {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleName)) {
            Logger.e("-showElvaChatService-  参数为空");
        }
        if (isInit)
            ELvaChatServiceSdk.showConversation(roleID, serverId);
    }

    public void onShowFAQlist() {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleName)) {
            Logger.e("-showElvaChatService-  参数为空");
        }
        if (isInit) {
            // Each call builds a fresh map from getCustomData, so flags set by one FAQ variant
            // never carry over into another.
            HashMap<String, Object> customData = getCustomData();
            //是否隐藏"联系我们" 按钮
            customData.put("hideContactButtonFlag", "1");
            //是否显示"联系我们" 按钮
            customData.put("showContactButtonFlag", 1);

            // 设置显示方式
            customData.put("showConversationFlag", 1);
            //进入是否跳转到"联系我们" 对话页面
            customData.put("directConversation", "1");
            ELvaChatServiceSdk.showFAQs(customData);
        }
    }

    public void onShowFAQlist3() {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleName)) {
            Logger.e("-showElvaChatService-  参数为空");
        }
        if (isInit) {
            HashMap<String, Object> customData = getCustomData();
            //显示问题列表，不传递其他参数则跳转到问题列表
            ELvaChatServiceSdk.showFAQs(customData);
        }
    }

    public void onShowFAQlist2() {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleName)) {
            Logger.e("-showElvaChatService-  参数为空");
        }
        if (isInit) {
            HashMap<String, Object> customData = getCustomData();
            //是否显示"联系我们" 按钮
            customData.put("showContactButtonFlag", 1);
            //进入是否跳转到"联系我们" 对话页面
            customData.put("directConversation", 1);
            ELvaChatServiceSdk.showFAQs(customData);
        }
    }

    public void onShowFAQClick() {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleName)) {
            Logger.e("-showElvaChatService-  参数为空");
        }
        if (isInit) {
            HashMap<String, Object> customData = getCustomData();
            customData.put("showContactButtonFlag", 1);
            customData.put("showConversationFlag", 1);
            // 显示单条FAQ
            ELvaChatServiceSdk.showSingleFAQ("158", customData);
        }
    }

    public void onShowFAQClick2() {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleName)) {
            Logger.e("-showElvaChatService-  参数为空");
        }
        if (isInit) {
            // Shows the same single FAQ id as onShowFAQClick, with only the hide-contact flag
            // added to the metadata.
            HashMap<String, Object> customData = getCustomData();
            customData.put("hideContactButtonFlag", 1);
            ELvaChatServiceSdk.showSingleFAQ("158", customData);
        }
    }

    public void onShowUrlBtnClick(String url) {
        // Not gated by isInit, so it calls the SDK even when initialisation was skipped.
        ELvaChatServiceSdk.showURL(url); //参数为真实的URL
    }

    private HashMap<String, Object> getCustomData() {
        // Returns a map whose only entry nests the metadata map, holding the tag list and udid,
        // under elva-custom-metadata; callers then add display flags at the top level beside it.
        HashMap<String, Object> customData = new HashMap<>();
        HashMap<String, Object> metaData = new HashMap<>();
        ArrayList<String> tags = new ArrayList<>();
        tags.add("vip1");
        metaData.put("elva-tags", tags);
        metaData.put("udid", "123456789");
        customData.put("elva-custom-metadata", metaData);
        return customData;
    }

}
