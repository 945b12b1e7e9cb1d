package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.View;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.dialog.SplashDialog;
import com.talvirio.overseas.center.sdk.listener.InitializeListener;
import com.talvirio.overseas.center.sdk.listener.SplashListener;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J2: the SDK comes up from the game's AppActivity, or from XoSDK.initialize on a fresh start. */
public class InitTest extends SdkTest {

    private final List<String> heard = new ArrayList<String>();

    private final InitializeListener initListener = new InitializeListener() {
        @Override
        public void initback(int code) {
            heard.add("init:" + code);
        }
    };

    @Test
    public void gameActivityBringsSdkUpWithFloatingButton() throws Exception {
        // The stand-in's init data (floatingWindowStatus 1, open) arrives before the game starts.
        waitFor("init data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataCenter.getInstance().getInitalizeBean() != null;
            }
        });
        AppActivity game = startGame();

        assertSame(game, DataCenter.getInstance().getActivity());
        assertSame(game, field(field(TotalManager.getInstance(), "googlePlay"), "mActivity"));
        assertNotNull(field(FacebookManager.getInstance(), "mFacebookLogin"));
        View button = game.findViewById(ResourceUtils.getId(game, "xianyu_ui_float_button"));
        assertTrue(button != null && button.isShown());
    }

    @Test
    public void initializeReportsSuccessAndSplashClosesAfterTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XoSDK.initialize(activity, true, initListener);
        XoSDK.setSplashListener(new SplashListener() {
            @Override
            public void onSplashFinish() {
                heard.add("splashFinished");
            }
        });
        assertEquals("[init:0]", heard.toString());
        SplashDialog splash = (SplashDialog) latestDialog();
        assertTrue(splash.isShowing());

        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(splash.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(splash.isShowing());
        assertEquals("[init:0, splashFinished]", heard.toString());
    }

    @Test
    public void initializeWithoutAppIdReportsFailure() {
        // The config lacks XianYu_APPID; DataCenter reads it as the Application's start does.
        PluginFactory.getInstance().getSDKParamsMap().remove("XianYu_APPID");
        DataCenter.getInstance().initData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        XoSDK.initialize(activity, false, initListener);

        assertEquals("[init:-1]", heard.toString());
        assertNull(activity.findViewById(ResourceUtils.getId(activity, "xianyu_ui_float_button")));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
