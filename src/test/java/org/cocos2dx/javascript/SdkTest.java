package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.PayFKBean;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuLoginMainDialog;
import com.talvirio.overseas.center.sdk.facilitators.XianYuTotalAdapter;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared frame of the job tests: the stand-in server on 127.0.0.1 (the shipped config points
 * there), the game's Application and AppActivity, a game adapter that records what the SDK
 * reports, and waiting for the SDK's background requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class SdkTest {

    protected static final String PWD = "secret123";
    private static StandInServer server;
    private static int serial;

    /** What the SDK reported to the game, one entry per callback. */
    protected final List<String> events = new ArrayList<String>();
    protected PayFKBean paid;
    protected ActivityController<AppActivity> controller;

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                // The port of the shipped XianYu_Domain, which the SDK calls.
                Properties config = new Properties();
                FileInputStream in = new FileInputStream("src/main/assets/xianyu_config.properties");
                config.load(in);
                in.close();
                server = StandInServer.start(new URL(config.getProperty("XianYu_Domain")).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    protected class GameAdapter extends XianYuTotalAdapter {
        @Override public void onLoginSuccess(String uid, String authKey) { events.add("login:" + uid + ":" + authKey); }
        @Override public void onLoginFailure(String code, String err) { events.add("loginFailure:" + code); }
        @Override public void onLogoutSuccess() { events.add("logout"); }
        @Override public void onCancellationAccountSuccess() { events.add("cancelled"); }
        @Override public void onCancellationAccountFailure(String code, String error) { events.add("cancelFailure:" + code); }
        @Override public void onCancellationAccountError(String error) { events.add("cancelError"); }
        @Override public void onPaySuccess(PayFKBean bean) { paid = bean; events.add("paySuccess"); }
        @Override public void onPayFailure() { events.add("payFailure"); }
        @Override public void onPayError() { events.add("payError"); }
        @Override public void onFacebookShareSuccess() { events.add("shareSuccess"); }
        @Override public void onFacebookShareFailure(String error) { events.add("shareFailure"); }
        @Override public void onFacebookShareError() { events.add("shareError"); }
        @Override public void onAIHelpMessageArrived(String title) { events.add("aihelp:" + title); }
    }

    /**
     * Starts the game's AppActivity as Android would; the recording adapter replaces the game's
     * right after onCreate, before any answer to what onCreate started is handled.
     */
    protected AppActivity startGame() {
        controller = Robolectric.buildActivity(AppActivity.class).create();
        DataCenter.getInstance().setXianyuTotalListener(new GameAdapter());
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    /** The game is closed and opened again in the same process (what is saved on the device stays). */
    protected void restartGame() {
        controller.pause().stop().destroy();
        startGame();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests finish on their own threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fail("timed out waiting for " + what);
    }

    protected void waitForEvent(final String prefix) {
        waitFor(prefix, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String e : new ArrayList<String>(events)) {
                    if (e.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog is of the given class and showing. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T waitForDialog(final Class<T> type) {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = latestDialog();
                return type.isInstance(d) && d.isShowing();
            }
        });
        return (T) latestDialog();
    }

    // ------------------------------------------------------------------ what the player does

    /** A fresh account name (the stand-in keeps its accounts for the whole run). */
    protected static String newName() {
        return "t" + System.currentTimeMillis() % 100000000L + "n" + (serial++);
    }

    protected static XianyuLoginMainDialog openLoginDialog() {
        XoSDK.doLogin();
        return waitForDialog(XianyuLoginMainDialog.class);
    }

    /** Types the account and password into the login dialog and logs in. */
    protected void logIn(XianyuLoginMainDialog dialog, String account, String password) {
        events.clear();
        type(dialog, "xianyu_ui_et_login_account", account);
        type(dialog, "xianyu_ui_et_login_pwd", password);
        tap(dialog, "xianyu_ui_btn_login");
        waitForEvent("login:");
    }

    /** Starts the game if it is not running and logs in with an account made on the server; events are cleared. */
    protected String loginWithNewAccount() {
        String name = newName();
        server().createAccount(name, PWD);
        if (controller == null) {
            startGame();
        }
        logIn(openLoginDialog(), name, PWD);
        events.clear();
        return name;
    }

    protected static CustomerCenterDialog openCenter() {
        XoSDK.setShowCustomerCenter();
        return waitForDialog(CustomerCenterDialog.class);
    }

    /** The game heard exactly one login, with the merge id and token the SDK now holds. */
    protected void assertLoggedInByMerge() {
        DataCenter dc = DataCenter.getInstance();
        assertEquals(Collections.singletonList("login:" + dc.getMergeXyid() + ":" + dc.getMergeToken()), events);
        assertTrue(dc.isLogined());
        assertFalse(dc.getMergeToken().isEmpty());
    }

    protected static void type(BaseDialog dialog, String id, String value) {
        ((EditText) dialog.getView(id)).setText(value);
    }

    protected static void tap(BaseDialog dialog, String id) {
        dialog.getView(id).performClick();
        idle();
    }

    protected static String text(BaseDialog dialog, String id) {
        return ((TextView) dialog.getView(id)).getText().toString();
    }

    protected static View find(Activity activity, String id) {
        return activity.findViewById(ResourceUtils.getId(activity, id));
    }

    /** The app's string of this name. */
    protected static String string(String name) {
        return ResourceUtils.getStringByName(RuntimeEnvironment.getApplication(), name);
    }

    /** How many requests to this path the stand-in has served. */
    protected static int count(String path) {
        return Collections.frequency(server().requests(), path);
    }

    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A third-party login plug-in as a game names one in THIRD_LOGIN_CLASS; it records what reaches it. */
    public static class TwitterPlugin {
        static final List<String> calls = new ArrayList<String>();

        public void onLogin(boolean isLogin) {
            calls.add("onLogin:" + isLogin);
        }

        public void onshareTextTwitter(String text, String url) {
            calls.add("text " + text + " " + url);
        }

        public void shareImage(String text, File image) {
            calls.add("image " + text + " " + image.getName());
        }
    }

    /** The game names TwitterPlugin in its config; the SDK loads it on its next plug-in call. */
    protected static void nameTwitterPlugin() throws Exception {
        PluginFactory.getInstance().getSDKParamsMap().put("THIRD_LOGIN_CLASS", TwitterPlugin.class.getName());
        reset("com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager", "mThirdLoginManager");
        TwitterPlugin.calls.clear();
    }

    /**
     * Robolectric keeps static fields from one test to the next; a game process starts with none.
     * The SDK's singletons are dropped so that every test starts as a fresh game.
     */
    @After
    public void freshProcess() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        String sdk = "com.talvirio.overseas.center.sdk.";
        reset(sdk + "XoSDK", "mXoSDK", "presenter");
        reset(sdk + "DataCenter", "mDataCenter");
        reset(sdk + "utils.PluginFactory", "mPluginFactory");
        reset(sdk + "plugin.DataUploadCenter", "instance");
        reset(sdk + "plugin.TotalManager", "instance");
        reset(sdk + "plugin.facebook.FacebookManager", "mFacebookManager");
        reset(sdk + "plugin.thirdPay.ThirdPayManager", "mThirdPayManager", "thirdPay");
        reset(sdk + "plugin.thirdLogin.ThirdLoginManager", "mThirdLoginManager");
        reset(sdk + "widget.FloatViewManager", "instance");
    }

    private static void reset(String className, String... fields) throws Exception {
        Class<?> c = Class.forName(className);
        for (String name : fields) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
