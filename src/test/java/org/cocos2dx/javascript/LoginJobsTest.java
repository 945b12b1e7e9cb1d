/*
 * Tests the SDK's own account paths: password login, registration input checks, guest login,
 * replay of the saved session by token, logout and account deletion. Each test starts the game or
 * logs in a new account and drives the dialogs by view id. It then checks the recorded events, the
 * DataCenter singleton, the server's per-endpoint request counts and what is saved on the device:
 * the loginUserJson preference, the saved account list and the per-account tokens. failNext makes
 * one endpoint refuse once, so that a failure path and the retry after it can both be checked.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuLoginMainDialog;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account, register, guest and saved-session login, logout and account deletion. */
public class LoginJobsTest extends SdkTest {

    /** The player types an account made on the server; a wrong password first fails and is cleared. */
    @Test
    public void accountLoginFromTheLoginDialog() {
        String name = newName();
        server().createAccount(name, PWD);
        startGame();
        XianyuLoginMainDialog dialog = openLoginDialog();

        type(dialog, "xianyu_ui_et_login_account", name);
        type(dialog, "xianyu_ui_et_login_pwd", "wrong123");
        tap(dialog, "xianyu_ui_btn_login");
        waitForEvent("loginFailure:");
        // The toast shows the server's refusal text. The password box is then emptied while the
        // dialog stays up and nobody is logged in.
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(dialog, "xianyu_ui_et_login_pwd"));
        assertTrue(dialog.isShowing());
        assertFalse(DataCenter.getInstance().isLogined());

        logIn(dialog, name, PWD);
        // The server must receive the typed password unchanged in the password form field.
        assertEquals(PWD, server().lastForm("/ucenter/login/general").get("password"));
        assertLoggedInByMerge();
        assertFalse(dialog.isShowing());
    }

    /** Each bad input shows its tip and sends nothing; a good registration logs in. */
    @Test
    public void registerChecksInputThenLogsIn() {
        startGame();
        XianyuLoginMainDialog dialog = openLoginDialog();
        tap(dialog, "xianyu_ui_tab_regist");
        String name = newName();
        // Count taken before the bad inputs. It must be unchanged afterwards, which proves none of
        // them reached the server.
        int sent = count("/ucenter/reg/general");

        // Cases in order are a two-character name, a two-character password, and a repeat that
        // differs from the password.
        assertRegisterRefused(dialog, "ab", PWD, PWD, "xianyugame_verify_username_format_tip");
        assertRegisterRefused(dialog, name, "12", "12", "xianyugame_verify_password_format_tip");
        assertRegisterRefused(dialog, name, PWD, "secret124", "xianyugame_verify_password_confirm_tip");
        assertEquals(sent, count("/ucenter/reg/general"));

        // The name and PWD from the last refused case stay typed, so only the repeat is corrected
        // before the real registration.
        type(dialog, "xianyu_ui_et_regist_repwd", PWD);
        tap(dialog, "xianyu_ui_btn_regist");
        waitForEvent("login:");
        assertEquals(PWD, server().account(name).get("password"));
        assertLoggedInByMerge();
        // The new name must be first in the saved account list.
        assertEquals(name, UtilTools.getAccountList().get(0));
    }

    /** Guest after the warning; the generated account and password are shown. */
    @Test
    public void guestLoginShowsTheGeneratedAccount() {
        startGame();
        XianyuLoginMainDialog dialog = openLoginDialog();
        LinearLayout channels = (LinearLayout) dialog.getView("xianyu_ui_ll_channels");
        // Position 2 of the channel list must be the guest entry, checked by its label before it
        // is tapped.
        TextView guestItem = (TextView) channels.getChildAt(2)
                .findViewById(ResourceUtils.getId(dialog.getContext(), "xianyu_ui_channel_name"));
        assertEquals(string("xianyugame_login_guest"), guestItem.getText().toString());
        int sent = count("/ucenter/reg/random");

        channels.getChildAt(2).performClick();
        XianyuDialog warning = waitForDialog(XianyuDialog.class);
        assertEquals(string("xianyugame_login_guest_tip_to"), text(warning, "xianyu_ui_dialog_message"));
        // No random registration may be sent until the warning is confirmed.
        assertEquals(sent, count("/ucenter/reg/random"));
        tap(warning, "xianyu_ui_dialog_confirm");
        waitForEvent("login:");

        assertLoggedInByMerge();
        String guest = DataCenter.getInstance().getAccount();
        assertTrue(guest.startsWith("guest"));
        Dialog shown = latestDialog();
        assertTrue(shown instanceof XianyuDialog && shown.isShowing());
        String message = text((XianyuDialog) shown, "xianyu_ui_dialog_message");
        assertTrue(message, message.contains(guest));
        // The dialog shown after login must contain both the generated account name and the
        // password the server holds for it.
        assertTrue(message, message.contains((String) server().account(guest).get("password")));
    }

    /** The next doLogin replays the saved session by token; later, a picked saved account logs in by token. */
    @Test
    public void savedSessionAndSavedAccountLogInByToken() {
        String name = loginWithNewAccount();
        String token = UtilTools.getTokenByAccount(name);
        String uid = DataCenter.getInstance().getMergeXyid();
        // Number of login dialogs shown so far; the replayed login must add none.
        int dialogs = countLoginDialogs();
        restartGame();

        XoSDK.doLogin();
        waitForEvent("login:");
        assertEquals(token, server().lastForm("/ucenter/login/token").get("token"));
        assertEquals(dialogs, countLoginDialogs());
        assertLoggedInByMerge();
        assertEquals(uid, DataCenter.getInstance().getMergeXyid());

        XoSDK.doLogout();
        events.clear();
        int passwordLogins = count("/ucenter/login/general");
        XianyuLoginMainDialog dialog = openLoginDialog();
        tap(dialog, "xianyu_ui_tv_saved_accounts");
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals(name, text(dialog, "xianyu_ui_et_login_account"));
        // Picking a saved account fills the password box with the fixed text XHHDSDKPWD. Tapping
        // login then adds one /ucenter/login/token request and no /ucenter/login/general request.
        assertEquals("XHHDSDKPWD", text(dialog, "xianyu_ui_et_login_pwd"));
        int tokenLogins = count("/ucenter/login/token");
        tap(dialog, "xianyu_ui_btn_login");
        waitForEvent("login:");
        assertEquals(tokenLogins + 1, count("/ucenter/login/token"));
        assertEquals(passwordLogins, count("/ucenter/login/general"));
        assertLoggedInByMerge();
    }

    /** Logout clears the state and tells the game; the next doLogin asks again. */
    @Test
    public void logoutClearsStateAndNextLoginShowsTheDialog() {
        loginWithNewAccount();
        int tokenLogins = count("/ucenter/login/token");

        XoSDK.doLogout();
        assertEquals("logout", events.get(events.size() - 1));
        DataCenter dc = DataCenter.getInstance();
        assertFalse(dc.isLogined());
        assertNull(dc.getMergeXyid());
        assertNull(dc.getMergeToken());
        assertNull(dc.getCurrUserBean());
        // An empty string means nothing is saved under loginUserJson any more.
        assertEquals("", savedSession());

        XoSDK.doLogin();
        waitForDialog(XianyuLoginMainDialog.class);
        // With nothing saved, doLogin opens the dialog and sends no token login.
        assertEquals(tokenLogins, count("/ucenter/login/token"));
    }

    /** A refused deletion keeps everything; an accepted one forgets the account. */
    @Test
    public void cancellationAccountFailsWhenRefusedAndForgetsTheAccount() {
        String name = loginWithNewAccount();
        // The first /merge/remove fails with 1009, which reaches the game as cancelFailure:1009.
        // Login and the saved account must both stay.
        server().failNext("/merge/remove", "1009", "cannot remove now");
        XoSDK.onCancellationAccount();
        waitForEvent("cancelFailure:");
        assertEquals("cancelFailure:1009", events.get(events.size() - 1));
        assertTrue(DataCenter.getInstance().isLogined());
        assertTrue(UtilTools.getAccountList().contains(name));

        // The second try is accepted and must erase the saved session, the account's token and its
        // entry in the saved account list.
        XoSDK.onCancellationAccount();
        waitForEvent("cancelled");
        assertFalse(DataCenter.getInstance().isLogined());
        assertEquals("", savedSession());
        assertEquals("", UtilTools.getTokenByAccount(name));
        assertFalse(UtilTools.getAccountList().contains(name));
    }

    /**
     * A failed auto-login tells the game and reopens the login dialog: when the token check is
     * refused, and when the merge login is refused (then the saved session is dropped too).
     */
    @Test
    public void failedAutoLoginTellsTheGameAndReopensTheDialog() {
        loginWithNewAccount();
        restartGame();
        // First case: the token check is refused, the game is told and the login dialog reopens.
        server().failNext("/ucenter/login/token", "1005", "login expired");
        XoSDK.doLogin();
        waitForEvent("loginFailure:");
        XianyuLoginMainDialog reopened = waitForDialog(XianyuLoginMainDialog.class);
        assertFalse(DataCenter.getInstance().isLogined());
        // Dismissed before the second case, so the dialog waited for there is a fresh one.
        reopened.dismiss();

        events.clear();
        // Second case: only /merge/login is refused, with 1010. Events must hold just that
        // failure, and the saved session must be gone.
        server().failNext("/merge/login", "1010", "merge refused");
        XoSDK.doLogin();
        waitForEvent("loginFailure:");
        assertEquals(Collections.singletonList("loginFailure:1010"), events);
        waitForDialog(XianyuLoginMainDialog.class);
        assertEquals("", savedSession());
        assertFalse(DataCenter.getInstance().isLogined());
    }

    // ---------------------------------------------------------------- helpers

    private void assertRegisterRefused(XianyuLoginMainDialog dialog, String name, String pwd, String repeat, String tip) {
        // All three fields are typed on every call. After the tap, the tip's confirm is pressed so
        // the next case starts with no error dialog up.
        type(dialog, "xianyu_ui_et_regist_account", name);
        type(dialog, "xianyu_ui_et_regist_pwd", pwd);
        type(dialog, "xianyu_ui_et_regist_repwd", repeat);
        tap(dialog, "xianyu_ui_btn_regist");
        XianyuDialog fail = waitForDialog(XianyuDialog.class);
        assertEquals(string(tip), text(fail, "xianyu_ui_dialog_message"));
        tap(fail, "xianyu_ui_dialog_confirm");
    }

    /**
     * Counts every XianyuLoginMainDialog Robolectric recorded as shown, dismissed ones included.
     */
    private static int countLoginDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof XianyuLoginMainDialog) {
                n++;
            }
        }
        return n;
    }

    private static String savedSession() {
        // Returns the empty string when nothing is saved under loginUserJson.
        return SPUtils.getStringParam(null, "loginUserJson", "");
    }
}
