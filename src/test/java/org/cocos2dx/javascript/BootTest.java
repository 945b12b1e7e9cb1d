/*
 * Checks what the Application's start leaves in place from the shipped config: the app id, the
 * init URL and the init data delivered to the game's listener. It also checks the default
 * HttpListener failure handler, which toasts only once the game activity is running. server()
 * records which paths the SDK requested.
 */
package org.cocos2dx.javascript;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.facilitators.AppLinkDataAdapter;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The game's Application brings the SDK up from the shipped config. */
public class BootTest extends SdkTest {

    @Test
    public void applicationLoadsConfigAndInitDataReachesTheGame() {
        final InitalizeBean[] received = new InitalizeBean[1];
        // The listener is swapped in after the Application's start, and the init answer still
        // reaches it, so the answer is delivered after this line runs.
        DataCenter.getInstance().setXianyuAppLinkDataListener(new AppLinkDataAdapter() {
            @Override
            public void ontest(InitalizeBean bean) {
                received[0] = bean;
            }
        });
        // The app id comes from the shipped config, read when the Application started.
        assertEquals(10001, DataCenter.getInstance().getAppId());
        // The init URL must point at the loopback server on some port, whatever port it got.
        assertTrue(Api.mFuseUrl.INIT.matches("http://127\\.0\\.0\\.1:\\d+/init/sdk/init"));

        // The init answer arrives on its own schedule, so the test polls for the listener's call.
        waitFor("init data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received[0] != null;
            }
        });
        // The bean the game received is the same object DataCenter keeps, not a copy.
        assertSame(received[0], DataCenter.getInstance().getInitalizeBean());
        assertEquals(1, received[0].getFloatingWindowStatus());
        assertTrue(server().requests().contains("/init/sdk/init"));
    }

    /**
     * The default failure handler: before the game's activity is set it shows nothing; once the
     * game runs, an empty answer to the static postJson, heard on its own thread, is toasted.
     */
    @Test
    public void defaultFailureHandlerToastsOnlyWithTheGameRunning() {
        // Called by hand before any game activity exists, so the handler has nowhere to toast.
        new HttpListener().onHttpFailure("1", "refused");
        assertNull(ShadowToast.getLatestToast());

        startGame();
        // A path the server doesn't serve, sent through the static postJson with a plain
        // HttpListener, triggers the failure path.
        HttpUtils.postJson(RuntimeEnvironment.getApplication(), Api.mFuseUrl.INIT + "/none", "{}", new HttpListener());
        // The failure is heard on another thread, so the toast is polled for rather than checked
        // at once.
        waitFor("server error toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return string("xianyugame_net_server_error").equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
