package org.cocos2dx.javascript;

import android.app.Dialog;
import android.os.Looper;

import com.talvirio.overseas.center.sdk.bean.PayFKBean;
import com.talvirio.overseas.center.sdk.facilitators.XianYuTotalAdapter;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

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

    private static StandInServer server;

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
        com.talvirio.overseas.center.sdk.DataCenter.getInstance().setXianyuTotalListener(new GameAdapter());
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests finish on their own threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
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
