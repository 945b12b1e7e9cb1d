/*
 * Drives XoSDK.initialize on a plain activity and records the init codes and the splash-finish
 * call in heard, in the order they come. The success case shows init:0, the floating button and a
 * splash that closes at the two-second mark. The failure case removes the app id, rereads the
 * config and expects init:-1 with no button.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.View;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.dialog.SplashDialog;
import com.talvirio.overseas.center.sdk.listener.InitializeListener;
import com.talvirio.overseas.center.sdk.listener.SplashListener;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The SDK comes up through XoSDK.initialize (the game's AppActivity takes the same way through
 * XoSDK.onCreate in every other test), or refuses without an app id.
 */
public class InitTest extends SdkTest {

    /**
     * Each test gets a fresh list, so its string form shows only that test's calls, in order.
     */
    private final List<String> heard = new ArrayList<String>();

    private final InitializeListener initListener = new InitializeListener() {
        @Override
        public void initback(int code) {
            heard.add("init:" + code);
        }
    };

    @Test
    public void initializeReportsSuccessShowsFloatingButtonAndSplashClosesAfterTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initialize reports synchronously here: init:0 is already in heard before the main looper
        // is run.
        XoSDK.initialize(activity, true, initListener);
        // Set after initialize, yet still heard, because the splash closes only when the looper is
        // run later.
        XoSDK.setSplashListener(new SplashListener() {
            @Override
            public void onSplashFinish() {
                heard.add("splashFinished");
            }
        });
        assertEquals("[init:0]", heard.toString());
        View button = find(activity, "xianyu_ui_float_button");
        assertTrue(button != null && button.isShown());
        // The splash is the latest dialog right after initialize.
        SplashDialog splash = (SplashDialog) latestDialog();
        assertTrue(splash.isShowing());

        // 1900 ms in, the splash is still shown; 100 ms more reaches 2000 ms and closes it.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(splash.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(splash.isShowing());
        // The splash-finish call comes after the init code and only once the splash closes.
        assertEquals("[init:0, splashFinished]", heard.toString());
    }

    @Test
    public void initializeWithoutAppIdReportsFailure() {
        // The config lacks XianYu_APPID; DataCenter reads it as the Application's start does.
        PluginFactory.getInstance().getSDKParamsMap().remove("XianYu_APPID");
        // initData rereads the params, so DataCenter no longer has an app id when initialize runs.
        DataCenter.getInstance().initData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With no app id, initialize reports -1 and adds no floating button to the activity.
        XoSDK.initialize(activity, false, initListener);

        assertEquals("[init:-1]", heard.toString());
        assertNull(find(activity, "xianyu_ui_float_button"));
    }
}
