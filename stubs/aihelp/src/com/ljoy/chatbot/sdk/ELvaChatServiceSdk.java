/*
 * Keeps every setter's value in static fields shared by all calls, but only the name, user id,
 * user name and server id reach a dialog; the app key, domain, app id, evaluate star and
 * unread-message uid are stored and never read. init must come first: until it sets an activity,
 * each show call returns without a dialog or callback. init also fires onInitialized
 * synchronously, before it returns.
 */
package com.ljoy.chatbot.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.HashMap;

/**
 * Stand-in for the AIHelp customer-service SDK (the pre-2.0 "Elva" API), which no package
 * registry serves. It holds only the members the SDK's AIHelpCustomer calls. Instead of the real
 * chat, operation and FAQ screens, each show method opens a plain AlertDialog on the activity given
 * to init, showing the user data it was handed, and reports the shown and closed states through
 * OnActivityStateChangedCallback. The real service pushes new messages from its server; here
 * receiveMessage(String) stands for that push.
 */
public class ELvaChatServiceSdk {

    public interface OnInitializationCallback {
        void onInitialized();
    }

    public interface OnMessageArrivedCallback {
        void onMessageArrived(String msg);
    }

    public interface OnActivityStateChangedCallback {
        void onActivityShown(String view);

        void onActivityClose(String view);
    }

    private static OnInitializationCallback sInitializationCallback;
    private static OnMessageArrivedCallback sMessageArrivedCallback;
    private static OnActivityStateChangedCallback sActivityStateChangedCallback;

    private static Activity sActivity;
    private static String sAppKey;
    private static String sDomain;
    private static String sAppId;

    private static int sEvaluateStar;
    private static String sName;
    private static String sUserId;
    private static String sUnreadMessageFetchUid;
    private static String sServerId;
    private static String sUserName;

    public static void setOnInitializedCallback(OnInitializationCallback callback) {
        sInitializationCallback = callback;
    }

    public static void setOnMessageArrivedCallback(OnMessageArrivedCallback callback) {
        sMessageArrivedCallback = callback;
    }

    public static void setOnActivityStateChangedCallback(OnActivityStateChangedCallback callback) {
        sActivityStateChangedCallback = callback;
    }

    public static void init(Activity activity, String appKey, String domain, String appId) {
        sActivity = activity;
        sAppKey = appKey;
        sDomain = domain;
        sAppId = appId;
        if (sInitializationCallback != null) {
            sInitializationCallback.onInitialized();
        }
    }

    public static void setEvaluateStar(int star) {
        sEvaluateStar = star;
    }

    public static void setName(String name) {
        sName = name;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setUnreadMessageFetchUid(String uid) {
        sUnreadMessageFetchUid = uid;
    }

    public static void setServerId(String serverId) {
        sServerId = serverId;
    }

    public static void setUserName(String userName) {
        sUserName = userName;
    }

    public static void showElvaChatService(String npcName, String userName, String userId, String parseId,
                                           String serverId, String showConversationFlag) {
        show("ElvaChatService", npcName, "userId: " + userId + "\nuserName: " + userName
                + "\nserverId: " + serverId + "\nparseId: " + parseId
                + "\nshowConversationFlag: " + showConversationFlag);
    }

    public static void showOPList(String npcName, String userName, String userId, String parseId, String serverId,
                                  String showKey, HashMap<String, Object> config, int defaultTabIndex) {
        show("OPList", npcName, "userId: " + userId + "\nuserName: " + userName
                + "\nserverId: " + serverId + "\nparseId: " + parseId
                + "\nshowKey: " + showKey + "\nconfig: " + config + "\ndefaultTabIndex: " + defaultTabIndex);
    }

    public static void showConversation(String userId, String serverId) {
        show("Conversation", sName, "userId: " + userId + "\nuserName: " + sUserName + "\nserverId: " + serverId);
    }

    public static void showFAQs(HashMap<String, Object> config) {
        show("FAQs", sName, currentUser() + "\nconfig: " + config);
    }

    public static void showSingleFAQ(String faqId, HashMap<String, Object> config) {
        show("SingleFAQ", sName, "faqId: " + faqId + "\n" + currentUser() + "\nconfig: " + config);
    }

    public static void showURL(String url) {
        show("URL", sName, url);
    }

    /**
     * A new message for the user: the real service pushes it, a caller here hands it in.
     */
    public static void receiveMessage(String msg) {
        if (sMessageArrivedCallback != null) {
            sMessageArrivedCallback.onMessageArrived(msg);
        }
    }

    private static String currentUser() {
        return "userId: " + sUserId + "\nuserName: " + sUserName + "\nserverId: " + sServerId;
    }

    private static void show(final String view, final String title, final String message) {
        final Activity activity = sActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (sActivityStateChangedCallback != null) {
                            sActivityStateChangedCallback.onActivityClose(view);
                        }
                    }
                });
                dialog.show();
                if (sActivityStateChangedCallback != null) {
                    sActivityStateChangedCallback.onActivityShown(view);
                }
            }
        });
    }
}
