/*
 * Tests the SDK's Google and Facebook login and binding paths under Robolectric without running
 * either provider's real activity. Each test taps a control, checks that the expected provider
 * activity was started for a result, then builds the result intent that activity would return and
 * passes it to XoSDK.onActivityResult. After that it checks the recorded events list, the
 * DataCenter singleton and the test server's request log. Region variants are chosen by writing
 * AREA_TYPE into PluginFactory's parameter map before startGame runs.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.LeadCodeCreateDialog;
import com.talvirio.overseas.center.sdk.dialog.LeadCodeDialog;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuLoginMainDialog;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Google login, Facebook login, binding them in the account center, region variants.
 * Google's chooser and Facebook's login activity are played by handing back, through
 * XoSDK.onActivityResult, the result intent that SignInHubActivity / FacebookActivity return.
 */
public class LoginChannelsTest extends SdkTest {

    /**
     * Counter shared by googleReturns and facebookReturns. Each call takes the next value, so ids
     * run g0, fb1, g2 and so on in call order, and two binds in one test never reuse an id.
     */
    private static int serial;

    /** Facebook keeps its current token in a static that a new game process would not have. */
    @After
    public void noFacebookSession() {
        // Clearing it after every test keeps a token set by facebookReturns(true) from carrying
        // over into the next test.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Channel 0 of the login dialog's channel list is Google here. A cancelled chooser must report
     * loginFailure:-2 and leave the dialog open. The second try must log in, record GOOGLE_LOGIN
     * as the current mode, store the picked id as the bound channel user id and close the dialog.
     */
    @Test
    public void googleLoginFromTheLoginDialog() {
        startGame();
        XianyuLoginMainDialog login = openLoginDialog();

        tapChannel(login, 0);
        googleReturns(false);
        assertEquals(Arrays.asList("loginFailure:-2"), events);
        assertTrue(login.isShowing());

        // Cleared so that the later checks on events see only what the second attempt produced.
        events.clear();
        tapChannel(login, 0);
        String id = googleReturns(true);
        waitForEvent("login:");
        assertLoggedInByMerge();
        DataCenter dc = DataCenter.getInstance();
        assertEquals(XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue(), dc.getCurrLoginMode());
        assertEquals(id, dc.getBindUserBean().getChannelUserId());
        assertFalse(login.isShowing());
    }

    /**
     * Same sequence as the Google test but through channel 1. The user id returned by the
     * simulated Facebook token must end up as the bound channel user id, with FACEBOOK_LOGIN as
     * the current mode.
     */
    @Test
    public void facebookLoginFromTheLoginDialog() throws Exception {
        startGame();
        XianyuLoginMainDialog login = openLoginDialog();

        tapChannel(login, 1);
        facebookReturns(false);
        assertEquals(Arrays.asList("loginFailure:-2"), events);
        assertTrue(login.isShowing());

        events.clear();
        tapChannel(login, 1);
        String id = facebookReturns(true);
        waitForEvent("login:");
        assertLoggedInByMerge();
        DataCenter dc = DataCenter.getInstance();
        assertEquals(XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue(), dc.getCurrLoginMode());
        assertEquals(id, dc.getBindUserBean().getChannelUserId());
        assertFalse(login.isShowing());
    }

    @Test
    public void accountCenterBindsGoogleAndFacebook() throws Exception {
        loginWithNewAccount();
        CustomerCenterDialog center = openCenter();
        // Label that a bound row shows; both the Google and Facebook rows are compared against it.
        String bound = string("xianyugame_bind_account");

        // The server refuses the first /merge/bind with code 1011. The first Google bind must
        // therefore show the bind-failed toast, leave the Google row empty and leave isBind false,
        // while the retry goes through.
        server().failNext("/merge/bind", "1011", "already bound elsewhere");
        tap(center, "xianyugame_id_normal_bind_google");
        googleReturns(true);
        waitFor("bind refused toast", toastIs(string("xianyugame_social_bind_fall")));
        assertEquals("", text(center, "xianyugame_id_tv_google_name"));
        assertFalse(DataCenter.getInstance().isBind());

        tap(center, "xianyugame_id_normal_bind_google");
        googleReturns(true);
        waitFor("Google row bound", rowIs(center, "xianyugame_id_tv_google_name", bound));
        assertTrue(DataCenter.getInstance().isBind());

        // switch to another account and bind Facebook there
        tap(center, "xianyugame_id_button_switch");
        // Switching accounts logs out first, as the logout event shows. The next account then
        // starts with empty rows, so the Google binding made before does not appear for it.
        assertTrue(events.contains("logout"));
        loginWithNewAccount();
        center = openCenter();
        assertEquals("", text(center, "xianyugame_id_tv_facebook_name"));
        tap(center, "xianyugame_id_normal_bind_facebook");
        facebookReturns(true);
        waitFor("Facebook row bound", rowIs(center, "xianyugame_id_tv_facebook_name", bound));
        assertEquals("", text(center, "xianyugame_id_tv_google_name"));
    }

    @Test
    public void europeAmericaLogsInWithoutDialog() {
        // With AREA_TYPE europe_america, startGame alone must log in through /ucenter/reg/random
        // with no MainDialog on screen.
        PluginFactory.getInstance().getSDKParamsMap().put("AREA_TYPE", "europe_america");
        startGame();
        waitForEvent("login:");
        assertTrue(server().requests().contains("/ucenter/reg/random"));
        assertNoLoginDialog();

        // the game's activity comes back: the saved session logs in again, still without a dialog
        int before = server().requests().size();
        events.clear();
        restartGame();
        waitForEvent("login:");
        List<String> later = server().requests().subList(before, server().requests().size());
        // The list is passed as the failure message, so a failing run shows which endpoints were
        // hit.
        assertTrue(later.toString(), later.contains("/ucenter/login/token"));
        assertFalse(later.contains("/ucenter/reg/random"));
        assertNoLoginDialog();
    }

    @Test
    public void japanLeadCodeAndTwitterButtons() throws Exception {
        // Channel 2 and fl_twitter_login are the two Twitter entries. Channel 3 and
        // but_leadcode_login are the two lead-code entries.
        PluginFactory.getInstance().getSDKParamsMap().put("AREA_TYPE", "japan");
        String name = newName();
        String xyid = server().createAccount(name, PWD);
        startGame();
        XianyuLoginMainDialog login = openLoginDialog();

        // no plug-in named: Twitter does nothing
        tapChannel(login, 2);
        login.getView("fl_twitter_login").performClick();
        // With no plug-in named, both taps must open no new dialog and send no event.
        assertSame(login, latestDialog());
        assertTrue(events.isEmpty());

        // a plug-in named: both Twitter entries reach it
        nameTwitterPlugin();
        tapChannel(login, 2);
        login.getView("fl_twitter_login").performClick();
        // Each of the two taps must reach the plug-in's onLogin once, hence two entries.
        assertEquals(Arrays.asList("onLogin:true", "onLogin:true"), TwitterPlugin.calls);

        // after a login the game asks for a lead code
        logIn(login, name, PWD);
        // The lead code is made for the account just logged in by name and PWD.
        XoSDK.onLeadCodeCreate();
        LeadCodeCreateDialog create = waitForDialog(LeadCodeCreateDialog.class);
        type(create, "xianyugame_leadcode_create_pwd", "newpass123");
        tap(create, "xianyugame_leadcode_create_btn");
        final TextView result = (TextView) create.getView("xianyugame_leadcode_create_result");
        // The result text is filled only after the server answers, so it is polled rather than
        // read at once.
        waitFor("lead code shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.getText().length() > 0;
            }
        });
        // The code the server issued last must appear in the dialog's result text.
        String code = server().lastLeadCode();
        assertTrue(result.getText().toString().contains(code));
        create.dismiss();

        // on the next login both lead-code entries open the lead-code dialog; the code logs in
        XoSDK.doLogout();
        login = openLoginDialog();
        tapChannel(login, 3);
        // The dialog opened from channel 3 is closed at once, so the second entry opens a fresh
        // one that is then used to log in.
        waitForDialog(LeadCodeDialog.class).getView("xianyugame_leadcode_close").performClick();
        login.getView("but_leadcode_login").performClick();
        LeadCodeDialog lead = waitForDialog(LeadCodeDialog.class);
        events.clear();
        type(lead, "xianyugame_leadcode_code", code);
        tap(lead, "xianyugame_leadcode_login_btn");
        waitForEvent("login:");
        // Logging in with the lead code must land on the same xyid the server gave the account
        // created for name.
        assertEquals(xyid, DataCenter.getInstance().getXyid());
        assertFalse(lead.isShowing());
        assertFalse(login.isShowing());
    }

    /** Japan: the Twitter row speaks of the account now in the center, not of an earlier Twitter login. */
    @Test
    public void japanTwitterRowForgetsAnEarlierTwitterAccount() throws Exception {
        PluginFactory.getInstance().getSDKParamsMap().put("AREA_TYPE", "japan");
        startGame();
        // what a Twitter plug-in hands back after its login
        DataCenter.getInstance().getLoginUCListener().onSuccess(XianyuType.UCLoginMode.TWITTER_LOGIN.getValue(),
                "{\"uid\":\"tw1\",\"token\":\"t1\",\"userName\":\"@tw1\"}", false);
        waitForEvent("login:");
        CustomerCenterDialog center = openCenter();
        // Switching logs out the Twitter login before the new account logs in.
        tap(center, "xianyugame_id_button_switch");

        loginWithNewAccount();
        center = openCenter();
        tap(center, "xianyugame_id_normal_bind_google");
        googleReturns(true);
        waitFor("Google row bound", rowIs(center, "xianyugame_id_tv_google_name", string("xianyugame_bind_account")));
        tap(center, "xianyugame_id_normal_bind_twitter");
        // latestDialog is cast to BaseDialog so its message view can be read by id.
        assertEquals(string("xianyugame_uc_bound_tip"), text((BaseDialog) latestDialog(), "xianyu_ui_dialog_message"));
    }

    // ------------------------------------------------------------------ helpers

    private static void tapChannel(MainDialog login, int position) {
        ((ViewGroup) login.getView("xianyu_ui_ll_channels")).getChildAt(position).performClick();
        // Lets the work posted by the click run before the caller looks for the activity it
        // started.
        idle();
    }

    /**
     * Takes the next activity the game activity started for a result and fails unless its
     * component is the expected class. Each call consumes one recorded start, so calls must match
     * starts in order. The returned record carries the request code the result must be sent back
     * with.
     */
    private ShadowActivity.IntentForResult started(Class<? extends Activity> expected) {
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertNotNull(expected.getSimpleName() + " not started", started);
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** What SignInHubActivity returns: the picked account, or the chooser cancelled. Returns the account id. */
    private String googleReturns(boolean picked) {
        // The chooser start is consumed first, so a missing start fails before any result is
        // built.
        ShadowActivity.IntentForResult chooser = started(SignInHubActivity.class);
        String id = "g" + (serial++);
        Intent data = new Intent();
        if (picked) {
            try {
                // expirationTime is one hour past now in epoch seconds. For example,
                // currentTimeMillis 1,000,000,000 gives 1,000,000 + 3600 = 1,003,600.
                data.putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"" + id
                        + "\",\"tokenId\":\"idtoken-" + id + "\",\"displayName\":\"Player " + id
                        + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                        + "\",\"grantedScopes\":[\"email\",\"profile\"],\"obfuscatedIdentifier\":\"o" + id + "\"}"));
            } catch (Exception e) {
                // A failure to build the account ends the test as an unchecked error, so the
                // helper need not declare a checked exception.
                throw new IllegalStateException(e);
            }
        } else {
            // A cancel carries only a SIGN_IN_CANCELLED status and no account.
            data.putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        // The result code follows picked, and the request code is the one the chooser was started
        // with, so the SDK can match the result to its request.
        XoSDK.onActivityResult(chooser.requestCode, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        idle();
        // The id is returned even for a cancel, where no account carries it.
        return id;
    }

    /** What FacebookActivity returns for the request it was started with: a token, or a cancel. Returns the user id. */
    private String facebookReturns(boolean loggedIn) throws Exception {
        ShadowActivity.IntentForResult login = started(FacebookActivity.class);
        // The LoginClient request is taken from the start intent's bundle, so the result built
        // below refers to that same request.
        Object request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").get("request");
        // The Result factories are looked up by reflection, with the request's runtime class as
        // the parameter type, and are made accessible before use.
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        String id = "fb" + (serial++);
        Method create;
        Object[] args;
        if (loggedIn) {
            create = resultClass.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
            // Token value token-<id>, the app id from FacebookSdk, user id id, and the
            // public_profile and email permissions. The caller reads this user id back as the
            // bound channel user id.
            args = new Object[]{request, new AccessToken("token-" + id, FacebookSdk.getApplicationId(), id,
                    Arrays.asList("public_profile", "email"), null, null,
                    AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)};
        } else {
            create = resultClass.getDeclaredMethod("createCancelResult", request.getClass(), String.class);
            args = new Object[]{request, "User canceled log in."};
        }
        create.setAccessible(true);
        // The static factory is invoked with a null receiver, and its Parcelable result is put
        // under the LoginFragment result key.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, args));
        XoSDK.onActivityResult(login.requestCode, loggedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        idle();
        return id;
    }

    /**
     * Builds a condition for waitFor that rereads the row text on every call, so it turns true
     * once the asynchronous bind updates the view.
     */
    private static Callable<Boolean> rowIs(final BaseDialog center, final String id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(center, id));
            }
        };
    }

    /**
     * Looks only at the latest toast, so a later toast with other text hides an earlier match.
     */
    private static Callable<Boolean> toastIs(final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Goes through every dialog Robolectric recorded as shown and fails only on a MainDialog that
     * is still showing; dismissed ones pass.
     */
    private static void assertNoLoginDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d + " shown", d instanceof MainDialog && d.isShowing());
        }
    }
}
