/*
 * Plays a player through the SDK's account dialogs by tapping and typing into views looked up by
 * their resource names, using helpers and the server() record from SdkTest. Each test checks both
 * what the dialogs show and what server() holds for the account afterwards. The private flows are
 * built from one another: bindMobile goes through completeMobile, pickCountry and openChooser.
 * sendCode waits for the send button's countdown before reading the code server() recorded. JUnit
 * makes a new instance per test, so each test gets its own tag and so its own phone number and
 * e-mail.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.BindEmailDialog;
import com.talvirio.overseas.center.sdk.dialog.BindMobileDialog;
import com.talvirio.overseas.center.sdk.dialog.ChangePwdDialog;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.RecoveredPwdDialog;
import com.talvirio.overseas.center.sdk.dialog.UnbindEmailDialog;
import com.talvirio.overseas.center.sdk.dialog.UnbindMobileDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuLoginMainDialog;
import com.talvirio.overseas.center.sdk.widget.ChoiceCountryCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password recovery, the country-code chooser, the account center, as a player uses them. */
public class AccountCenterTest extends SdkTest {

    private final String tag = Long.toString(System.nanoTime() & 0x3fffffffL);
    private final String mobile = "5" + tag;
    private final String email = "tc" + tag + "@example.com";

    /**
     * Both contacts are bound first, so recovery can go by either one; logging out brings back the
     * login dialog that holds the forget link.
     */
    @Test
    public void recoverPasswordByPhoneAndByEmailThenLogInWithIt() {
        String name = loginWithNewAccount();
        CustomerCenterDialog center = openCenter();
        bindMobile(center, mobile);
        bindEmail(center, email);
        tap(center, "xianyugame_id_tv_back");
        XoSDK.doLogout();

        XianyuLoginMainDialog login = openLoginDialog();
        // The account name must be typed before tapping forget; with it empty the link only
        // toasts, as the last test shows.
        type(login, "xianyu_ui_et_login_account", name);
        tap(login, "xianyu_ui_tv_login_forget");
        RecoveredPwdDialog byPhone = waitForDialog(RecoveredPwdDialog.class);
        pickCountry(byPhone, "xianyugame_recovered_area", "Japan");
        type(byPhone, "xianyugame_recovered_mobile", mobile);
        type(byPhone, "xianyugame_recovered_code", sendCode(byPhone, "xianyugame_recovered_get_code", mobile));
        // recover returns the password the server now holds, so differing from PWD proves the
        // phone route really reset it.
        String byPhonePwd = recover(byPhone, name);
        assertNotEquals(PWD, byPhonePwd);
        // The Japan pick made through the chooser reaches the server as areaCode "81".
        assertEquals("81", server().lastForm("/ucenter/user/phone/forget").get("areaCode"));
        tap(byPhone, "xianyugame_recovered_close");

        // The login dialog stays open behind recovery, so its forget link can be tapped again for
        // the e-mail route.
        tap(login, "xianyu_ui_tv_login_forget");
        RecoveredPwdDialog byEmail = waitForDialog(RecoveredPwdDialog.class);
        tap(byEmail, "xianyugame_recovered_by_email");
        type(byEmail, "xianyugame_recovered_email", email);
        type(byEmail, "xianyugame_recovered_code", sendCode(byEmail, "xianyugame_recovered_get_code", email));
        String newPwd = recover(byEmail, name);
        // A second, different password shows the e-mail route made its own reset rather than
        // reusing the phone one.
        assertNotEquals(byPhonePwd, newPwd);
        tap(byEmail, "xianyugame_recovered_close");

        // Logging in with the last recovered password proves that reset is the one in effect.
        logIn(login, name, newPwd);
    }

    @Test
    public void countryChooserReturnsThePickedCodeToThePhoneDialog() {
        startGame();
        XianyuLoginMainDialog login = openLoginDialog();
        type(login, "xianyu_ui_et_login_account", newName());
        tap(login, "xianyu_ui_tv_login_forget");
        RecoveredPwdDialog dialog = waitForDialog(RecoveredPwdDialog.class);

        ChoiceCountryCodeActivity chooser = openChooser(dialog, "xianyugame_recovered_area");
        ListView list = (ListView) find(chooser, "lv_country_code_list");
        // More than 100 rows means the full country list was loaded before any search.
        assertTrue(list.getAdapter().getCount() > 100);
        type(chooser, "et_country_code", "Atlantis");
        find(chooser, "but_country_code_search").performClick();
        // A search with no match hides the list and shows the no-data text instead.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, find(chooser, "tv_item_country_search_data").getVisibility());
        type(chooser, "et_country_code", "Japan");
        find(chooser, "but_country_code_search").performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // The search for "Japan" leaves exactly one row, so position 0 below is that row.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        // Picking a row finishes the chooser and writes the code with a leading "+" into the
        // dialog's area field.
        assertEquals("+81", text(dialog, "xianyugame_recovered_area"));
    }

    /**
     * After unbinding, the SDK opens the bind dialog itself, so the rebind is done in that dialog
     * without going back to the center.
     */
    @Test
    public void accountCenterBindsUnbindsAndRebindsMobile() {
        String name = loginWithNewAccount();
        CustomerCenterDialog center = openCenter();
        assertEquals(name, text(center, "xianyugame_id_tv_account"));

        bindMobile(center, mobile);
        assertEquals(mobile, text(center, "xianyugame_id_tv_mobile_number"));
        assertEquals(mobile, server().account(name).get("mobile"));
        // The area code picked in the chooser is stored with the mobile on the account.
        assertEquals("81", server().account(name).get("areaCode"));

        tap(center, "xianyugame_id_tv_unbind_mobile");
        UnbindMobileDialog unbind = waitForDialog(UnbindMobileDialog.class);
        type(unbind, "xianyugame_unbind_mobile_code", sendCode(unbind, "xianyugame_unbind_mobile_get_code", mobile));
        tap(unbind, "xianyugame_unbind_mobile_confirm");
        // Confirming the unbind leads straight to a BindMobileDialog, and the server's mobile is
        // already the empty string.
        BindMobileDialog rebind = waitForDialog(BindMobileDialog.class);
        assertEquals("", server().account(name).get("mobile"));

        String newMobile = "6" + tag;
        completeMobile(rebind, newMobile);
        // The center updates its mobile field from the rebind without being reopened.
        assertEquals(newMobile, text(center, "xianyugame_id_tv_mobile_number"));
        assertEquals(newMobile, server().account(name).get("mobile"));
    }

    @Test
    public void accountCenterFromTheFloatingButtonBindsAndUnbindsEmail() {
        String name = loginWithNewAccount();
        // The floating button is found on the game activity itself, not in a dialog, and is
        // visible only while logged in.
        View floating = find(controller.get(), "xianyu_ui_float_button");
        assertEquals(View.VISIBLE, floating.getVisibility());
        floating.performClick();
        CustomerCenterDialog center = waitForDialog(CustomerCenterDialog.class);
        assertEquals(name, text(center, "xianyugame_id_tv_account"));

        bindEmail(center, email);
        assertEquals(email, text(center, "xianyugame_id_tv_email_address"));
        assertEquals(email, server().account(name).get("email"));

        // With an e-mail bound, the same bind_email row opens the unbind dialog instead of the
        // bind one.
        tap(center, "xianyugame_id_normal_bind_email");
        UnbindEmailDialog unbind = waitForDialog(UnbindEmailDialog.class);
        type(unbind, "xianyugame_unbind_email_code", sendCode(unbind, "xianyugame_unbind_email_get_code", email));
        tap(unbind, "xianyugame_unbind_email_confirm");
        waitForDialog(BindEmailDialog.class);
        assertEquals("", server().account(name).get("email"));
        // After unbinding, the center hides its unbind-email link.
        assertEquals(View.GONE, center.getView("xianyugame_id_tv_unbind_email").getVisibility());
    }

    @Test
    public void changePasswordByPhoneAndByEmail() {
        String name = loginWithNewAccount();
        CustomerCenterDialog center = openCenter();
        bindMobile(center, mobile);
        bindEmail(center, email);

        // way is the id of the tab choosing phone or e-mail inside ChangePwdDialog; the code is
        // sent to the matching target.
        changePassword(center, "ll_change_password_by_phone", mobile, "bymobile1");
        assertEquals("bymobile1", server().account(name).get("password"));
        changePassword(center, "ll_change_password_by_email", email, "byemail1");
        assertEquals("byemail1", server().account(name).get("password"));
    }

    /**
     * A guest with nothing bound gets a warning before logout; once an e-mail is bound, the same
     * button logs out without asking.
     */
    @Test
    public void switchAccountAsksAnUnboundGuestFirst() {
        String name = loginWithNewAccount();
        CustomerCenterDialog center = openCenter();
        tap(center, "xianyugame_id_button_switch");
        XianyuDialog warn = waitForDialog(XianyuDialog.class);
        assertEquals(string("xianyugame_uc_guest_logout_tip"), text(warn, "xianyu_ui_dialog_message"));
        // Nothing reaches the game's listener until the player confirms the warning.
        assertFalse(events.contains("logout"));
        tap(warn, "xianyu_ui_dialog_confirm");
        assertTrue(events.contains("logout"));
        assertFalse(center.isShowing());
        assertFalse(DataCenter.getInstance().isLogined());
        // Logout also hides the floating button on the game activity.
        assertEquals(View.GONE, find(controller.get(), "xianyu_ui_float_button").getVisibility());

        // once an e-mail is bound the switch logs out at once
        logIn(openLoginDialog(), name, PWD);
        center = openCenter();
        bindEmail(center, email);
        // events is cleared so the next check sees only the logout from this second switch.
        events.clear();
        tap(center, "xianyugame_id_button_switch");
        assertTrue(events.contains("logout"));
        assertFalse(center.isShowing());
    }

    /**
     * Each bad entry is stopped on the device with a tip or toast; the request list at the end
     * proves none of them reached the server.
     */
    @Test
    public void emptyOrBadFieldsShowTheirTipAndSendNothing() {
        String name = newName();
        server().createAccount(name, PWD);
        startGame();
        // mark is the request count before the player does anything; sentSince(mark) then lists
        // only what this test caused.
        int mark = server().requests().size();
        XianyuLoginMainDialog login = openLoginDialog();
        tap(login, "xianyu_ui_tv_login_forget");
        assertEquals(string("xianyugame_main_et_username_hint"), ShadowToast.getTextOfLatestToast());
        // With no account name, the forget link toasts and no recovery dialog opens, so the login
        // dialog is still the latest.
        assertTrue(latestDialog() == login);

        type(login, "xianyu_ui_et_login_account", name);
        tap(login, "xianyu_ui_tv_login_forget");
        RecoveredPwdDialog recover = waitForDialog(RecoveredPwdDialog.class);
        type(recover, "xianyugame_recovered_mobile", mobile);
        tap(recover, "xianyugame_recovered_get_code");
        // A number typed without a country picked fails on the empty area before any code is
        // requested.
        assertTip("xianyugame_acc_area_empty_tip");
        tap(recover, "xianyugame_recovered_by_email");
        // An address with nothing after "@" fails the format check.
        type(recover, "xianyugame_recovered_email", "tc" + tag + "@");
        tap(recover, "xianyugame_recovered_get_code");
        assertTip("xianyugame_acc_email_format_tip");
        type(recover, "xianyugame_recovered_email", email);
        tap(recover, "xianyugame_recovered_confirm");
        // Confirming with no code typed is refused before any request is made.
        assertTip("xianyugame_acc_code_empty_tip");
        tap(recover, "xianyugame_recovered_close");

        logIn(login, name, PWD);
        CustomerCenterDialog center = openCenter();
        tap(center, "xianyugame_id_normal_change_pwd");
        // Changing the password needs a bound mobile or e-mail; with neither, only the tip
        // appears.
        assertTip("xianyugame_uc_bing_mobile_email_tip");
        tap(center, "xianyugame_id_normal_bind_mobile");
        BindMobileDialog bindMobile = waitForDialog(BindMobileDialog.class);
        pickCountry(bindMobile, "xianyugame_bind_mobile_area", "Japan");
        // With a country picked, "55-12" still fails the mobile format check.
        type(bindMobile, "xianyugame_bind_mobile_phone", "55-12");
        tap(bindMobile, "xianyugame_bind_mobile_get_code");
        assertTip("xianyugame_acc_mobile_format_tip");
        tap(bindMobile, "xianyugame_bind_mobile_close");

        bindEmail(center, email);
        tap(center, "xianyugame_id_normal_change_pwd");
        ChangePwdDialog change = waitForDialog(ChangePwdDialog.class);
        // Any code will do here, because both password checks fail before anything is sent.
        type(change, "xianyugame_login_ucpwd_captcha", "123456");
        type(change, "xianyugame_edit_find_pwd_new_pwd", "abc");
        type(change, "xianyugame_edit_find_pwd_repeat", "abc");
        tap(change, "xianyugame_find_pwd_change_confirm");
        assertEquals(string("xianyugame_verify_password_format_tip"), ShadowToast.getTextOfLatestToast());
        // "abcdef1" passes the format check, but the repeat is still "abc", so the mismatch toast
        // follows.
        type(change, "xianyugame_edit_find_pwd_new_pwd", "abcdef1");
        tap(change, "xianyugame_find_pwd_change_confirm");
        assertEquals(string("xianyugame_verify_password_confirm_tip"), ShadowToast.getTextOfLatestToast());
        // Only the login and the e-mail bind went out among /ucenter/ requests, so none of the
        // refused steps reached the server.
        assertEquals("[/ucenter/login/general, /ucenter/user/email/send, /ucenter/user/email/bind]",
                sentSince(mark).toString());
        assertEquals(PWD, server().account(name).get("password"));
    }

    // ---------------------------------------------------------------- what the player does

    private void bindMobile(CustomerCenterDialog center, String number) {
        // Used on the account center; it leaves the center open after the bind dialog closes.
        tap(center, "xianyugame_id_normal_bind_mobile");
        completeMobile(waitForDialog(BindMobileDialog.class), number);
    }

    /**
     * Shared by bindMobile and the rebind that the unbind flow opens on its own; the country is
     * always Japan.
     */
    private void completeMobile(BindMobileDialog dialog, String number) {
        pickCountry(dialog, "xianyugame_bind_mobile_area", "Japan");
        type(dialog, "xianyugame_bind_mobile_phone", number);
        type(dialog, "xianyugame_bind_mobile_code", sendCode(dialog, "xianyugame_bind_mobile_get_code", number));
        tap(dialog, "xianyugame_bind_mobile_confirm");
        // Waiting for the dialog to close means the bind answer has arrived before the caller
        // checks the center or the server.
        waitClosed(dialog);
    }

    private void bindEmail(CustomerCenterDialog center, String address) {
        tap(center, "xianyugame_id_normal_bind_email");
        BindEmailDialog dialog = waitForDialog(BindEmailDialog.class);
        type(dialog, "xianyugame_bind_email_address", address);
        type(dialog, "xianyugame_bind_email_code", sendCode(dialog, "xianyugame_bind_email_get_code", address));
        tap(dialog, "xianyugame_bind_email_confirm");
        waitClosed(dialog);
    }

    /**
     * The success toast is read only after the dialog closes, so it belongs to this change and not
     * an earlier one.
     */
    private void changePassword(CustomerCenterDialog center, String way, String target, String pwd) {
        tap(center, "xianyugame_id_normal_change_pwd");
        ChangePwdDialog dialog = waitForDialog(ChangePwdDialog.class);
        tap(dialog, way);
        type(dialog, "xianyugame_login_ucpwd_captcha", sendCode(dialog, "xianyugame_login_ucpwd_get_captcha", target));
        type(dialog, "xianyugame_edit_find_pwd_new_pwd", pwd);
        type(dialog, "xianyugame_edit_find_pwd_repeat", pwd);
        tap(dialog, "xianyugame_find_pwd_change_confirm");
        waitClosed(dialog);
        assertEquals(string("xianyugame_acc_pwd_changed"), ShadowToast.getTextOfLatestToast());
    }

    /** Confirms the recovery; returns the new password the dialog shows (the server's one). */
    private String recover(RecoveredPwdDialog dialog, String name) {
        // The result view is taken before confirming; it stays hidden until the recovery answer
        // arrives.
        final View result = dialog.getView("xianyugame_recovered_result");
        tap(dialog, "xianyugame_recovered_confirm");
        // The answer comes back asynchronously, so the check polls until the result view becomes
        // visible.
        waitFor("recovery result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.getVisibility() == View.VISIBLE;
            }
        });
        // The dialog text must be the resource format string filled with exactly the password the
        // server now holds.
        String pwd = (String) server().account(name).get("password");
        assertEquals(String.format(string("xianyugame_acc_recover_result"), pwd), text(dialog, "xianyugame_recovered_result"));
        return pwd;
    }

    /** Taps the send-code button; once its countdown runs, returns the code the stand-in sent. */
    private String sendCode(BaseDialog dialog, String buttonId, String target) {
        // The label is read before the click; the countdown replaces it once the send succeeds,
        // which is what the wait watches for.
        final TextView button = (TextView) dialog.getView(buttonId);
        final String label = button.getText().toString();
        button.performClick();
        waitFor("code to " + target, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !label.equals(button.getText().toString());
            }
        });
        // lastCode is looked up by target, so phone and e-mail codes in the same test don't mix.
        return server().lastCode(target);
    }

    /** Plays Android starting the chooser the dialog asked for. */
    private ChoiceCountryCodeActivity openChooser(BaseDialog dialog, String areaId) {
        // Waits until DataCenter holds the locale list before tapping, so the chooser has data to
        // show.
        waitFor("country list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataCenter.getInstance().getAllLocale() != null;
            }
        });
        tap(dialog, areaId);
        // Robolectric only records started activities, so the intent is taken from the
        // application's shadow, checked, and the chooser is built and set up by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChoiceCountryCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChoiceCountryCodeActivity.class, intent).setup().get();
    }

    /**
     * Searching first narrows the list so position 0 is the named country.
     */
    private void pickCountry(BaseDialog dialog, String areaId, String country) {
        ChoiceCountryCodeActivity chooser = openChooser(dialog, areaId);
        type(chooser, "et_country_code", country);
        find(chooser, "but_country_code_search").performClick();
        ((ListView) find(chooser, "lv_country_code_list")).performItemClick(null, 0, 0);
    }

    // ---------------------------------------------------------------- small helpers

    private static void type(Activity activity, String id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    /** The latest dialog is a failure/warning dialog with this tip; the player confirms it. */
    private static void assertTip(String name) {
        // Only the latest dialog is checked, so this must run right after the step that raised the
        // tip.
        Dialog d = latestDialog();
        // A toast or a still-open earlier dialog fails this check.
        assertTrue(d instanceof XianyuDialog && d.isShowing());
        assertEquals(string(name), text((XianyuDialog) d, "xianyu_ui_dialog_message"));
        tap((XianyuDialog) d, "xianyu_ui_dialog_confirm");
    }

    private static void waitClosed(final Dialog dialog) {
        waitFor("dialog closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
    }

    /** The account requests (/ucenter/...) the SDK sent after the mark. */
    private static List<String> sentSince(int mark) {
        // Requests are paths; slicing at mark drops the ones sent before the test's own steps.
        List<String> sent = server().requests();
        sent = sent.subList(mark, sent.size());
        // Walking backward keeps removals from shifting the indices still to be visited; for [a,
        // b, c], removing b leaves a at index 0.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (!sent.get(i).startsWith("/ucenter/")) {
                sent.remove(i);
            }
        }
        return sent;
    }
}
