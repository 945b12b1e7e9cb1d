package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.facebook.internal.NativeProtocol;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.facilitators.AppLinkDataAdapter;
import com.talvirio.overseas.center.sdk.listener.UploadPlayInfoListener;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Role reports, AIHelp, Facebook share, Twitter share plug-in, attribution. */
public class ThirdPartyTest extends SdkTest {

    @Test
    public void roleReportsReachTheLibrariesAndTheServer() {
        startGame();
        // The libraries' own debug logging shows the events they were handed.
        FacebookSdk.setIsDebugEnabled(true);
        AppsFlyerLib.getInstance().setDebugLog(true);
        final int dotsBefore = count("/merge/dot");
        final List<String> failures = new ArrayList<String>();
        // Only failures are recorded: the three valid reports must leave the list empty, and the
        // two invalid ones fill it in call order.
        UploadPlayInfoListener listener = new UploadPlayInfoListener() {
            @Override
            public void onFailure(String msg) {
                failures.add(msg);
            }
        };

        // Create role, level up and login, in the same order as the three rows of logged below.
        XoSDK.uploadPlayInfo(role(RoleInfo.TYPE_CREATE_ROLE), listener);
        XoSDK.uploadPlayInfo(role(RoleInfo.TYPE_LEVEL_UP), listener);
        XoSDK.uploadPlayInfo(role(RoleInfo.TYPE_LOGIN), listener);

        // AppsFlyer's trackEvent and Facebook's AppEventsLogger name each event in their logs.
        // Firebase Analytics runs disabled here (no Firebase project values) and logs nothing of its
        // own, so its reporter's boundary is observed: it logs just before FirebaseAnalytics.logEvent.
        String[][] logged = {
                {"af_create_role", "fb_create_role", "创建角色"},
                {"af_level_achieved", "fb_mobile_level_achieved", "等级提升"},
                {"xy_login", "xy_login", "等级分布"}};
        // Each report must show up in all three places: AppsFlyer, Facebook and the Firebase
        // reporter's log line.
        for (String[] event : logged) {
            waitForLog("AppsFlyer_5.4.3", "sendTrackingWithEvent: " + event[0]);
            waitForLog("FacebookSDK.AppEvents", "\"_eventName\":\"" + event[1] + "\"");
            waitForLog("xianyu", "-firebase- " + event[2]);
        }
        // Each valid report sends one /merge/dot, so three reports bring the count to exactly
        // baseline plus three once the background requests finish.
        waitFor("three /merge/dot", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count("/merge/dot") == dotsBefore + 3;
            }
        });
        assertTrue(failures.isEmpty());

        // A null role and a role with an empty type are both turned away, and each reaches
        // onFailure at once, because the assertion below runs without waiting.
        XoSDK.uploadPlayInfo(null, listener);
        XoSDK.uploadPlayInfo(role(""), listener);
        assertEquals(Arrays.asList("缺少玩家信息", "缺少上报类型"), failures);
        // Pending main-looper work runs first, and the count must still be baseline plus three:
        // neither rejected report sent a request.
        idle();
        assertEquals(dotsBefore + 3, count("/merge/dot"));
    }

    @Test
    public void aiHelpShowsTheRoleAndForwardsMessages() {
        startGame();
        // The arguments go in as server id, server name, role id and role name; the screens show
        // them as userId r42, userName Hero(Server7) and serverId s7.
        XoSDK.setAIHelpData("s7", "Server7", "r42", "Hero");

        XoSDK.onShowElva();
        // The chat screen's text has further lines after these three, so only containment is
        // checked here.
        String elva = aiHelpScreen();
        assertTrue(elva, elva.contains("userId: r42\nuserName: Hero(Server7)\nserverId: s7"));
        XoSDK.onShowConversation();
        // The conversation screen shows exactly the three user lines.
        assertEquals("userId: r42\nuserName: Hero(Server7)\nserverId: s7", aiHelpScreen());

        // This stands for the service pushing a message; the SDK passes it to
        // onAIHelpMessageArrived, which records "aihelp:" followed by the text.
        ELvaChatServiceSdk.receiveMessage("new reply");
        assertEquals(Collections.singletonList("aihelp:new reply"), events);
    }

    @Test
    public void facebookLinkShareReportsSuccessAndCancel() {
        Activity game = startGame();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);

        FacebookManager.getInstance().fbShareLink("https://example.com/game", "Play with me");
        // The request code and intent are taken from the started activity so that the reply below
        // matches the pending share.
        ShadowActivity.IntentForResult call = shadowOf(game).getNextStartedActivityForResult();
        Bundle posted = new Bundle();
        posted.putString("post_id", "123_456");
        // What FacebookActivity returns: the pending call's bridge data with the results or error.
        XoSDK.onActivityResult(call.requestCode, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(call.intent, posted, null));
        // A RESULT_OK reply with a post id reaches the game once, as onFacebookShareSuccess.
        assertEquals(Collections.singletonList("shareSuccess"), events);

        // A second share, using the overload without a quote, is answered with a cancel.
        FacebookManager.getInstance().fbShareLink("https://example.com/game");
        call = shadowOf(game).getNextStartedActivityForResult();
        XoSDK.onActivityResult(call.requestCode, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(call.intent, null, new FacebookOperationCanceledException()));
        // A cancel comes to the game as onFacebookShareFailure, not onFacebookShareError.
        assertEquals(Arrays.asList("shareSuccess", "shareFailure"), events);
    }

    @Test
    public void twitterShareReachesTheConfiguredPlugin() throws Exception {
        startGame();
        // Puts TwitterPlugin into PluginFactory's params and drops ThirdLoginManager, so the next
        // plug-in call loads TwitterPlugin.
        nameTwitterPlugin();
        XoSDK.onShareTextTwitter("hi", "https://example.com");
        // The file is never created; only its name is recorded.
        XoSDK.onShareImageTwitter("look", new File("shot.png"));
        assertEquals(Arrays.asList("text hi https://example.com", "image look shot.png"), TwitterPlugin.calls);
    }

    @Test
    public void attributionResultsReachTheGamesAdapter() throws Exception {
        // Entries are kept in arrival order; the Facebook entry is built by string concatenation,
        // so a null link gives "facebook:null".
        final List<Object> heard = new ArrayList<Object>();
        AppLinkDataAdapter game = new AppLinkDataAdapter() {
            @Override
            public void onFaceBookAppLinkData(AppLinkData fbData) {
                heard.add("facebook:" + fbData);
            }

            @Override
            public void onAFConversionDataSuccess(Map<String, Object> conversionData) {
                heard.add(conversionData);
            }

            @Override
            public void onAFConversionDataFail(String errorMessage) {
                heard.add("fail:" + errorMessage);
            }
        };
        // The game's Application hands its adapter over at start.
        AllocationCenter.getInstance().onAppCreate(RuntimeEnvironment.getApplication(), game);

        // Facebook's deferred app link fetch cannot reach Facebook here, so it completes with no link.
        waitFor("Facebook deferred app link", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard.contains("facebook:null");
            }
        });

        // AppsFlyer holds the conversion listener the SDK registered; AppsFlyer's result goes to it.
        AppsFlyerConversionListener conversion = null;
        // Looks through the static fields of AppsFlyer's runtime class for one typed exactly as
        // the conversion listener; if several match, the last one found is used.
        for (Field f : AppsFlyerLib.getInstance().getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == AppsFlyerConversionListener.class) {
                f.setAccessible(true);
                conversion = (AppsFlyerConversionListener) f.get(null);
            }
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("af_status", "Non-organic");
        data.put("media_source", "facebook_ads");
        // Both callbacks run on this thread, so the last two entries are theirs; assertSame shows
        // that the map reaches the game as the same object.
        conversion.onConversionDataSuccess(data);
        conversion.onConversionDataFail("no network");
        assertSame(data, heard.get(heard.size() - 2));
        assertEquals("fail:no network", heard.get(heard.size() - 1));
    }

    /**
     * Every report uses the same role; only the type changes, and role("") gives the missing-type
     * case.
     */
    private static RoleInfo role(String type) {
        RoleInfo role = new RoleInfo(type);
        role.setRoleID("r42");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServerID("s7");
        role.setServerName("Server7");
        return role;
    }

    /**
     * Polls the logs of one tag until an entry contains the text; entries with a null message are
     * skipped.
     */
    private static void waitForLog(final String tag, final String text) {
        waitFor(tag + " " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                    if (item.msg != null && item.msg.contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * idle runs the dialog work that was posted to the UI thread; String.valueOf turns the
     * CharSequence message into text, or "null" if there is none.
     */
    private static String aiHelpScreen() {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
