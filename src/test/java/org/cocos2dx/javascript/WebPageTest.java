/*
 * Opens a web page through XoSDK and checks the screen that results: its class, its title, the URL
 * loaded with the task id added, and that the close button finishes it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.widget.H5WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game opens a web page through XoSDK.startHWebViewActivity. */
public class WebPageTest extends SdkTest {

    @Test
    public void webPageOpensWithUrlAndTitle() {
        AppActivity game = startGame();

        // The last argument is the page's params; the 1 is passed through as given.
        XoSDK.startHWebViewActivity("Event notice", "https://example.invalid/notice", 1, "7");

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the intent the SDK started, so it reads the extras the SDK put
        // there.
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, started).setup().get();
        assertEquals("Event notice", ((TextView) find(page, "xianyu_ui_h5_title")).getText().toString());
        WebView web = (WebView) find(page, "xianyu_ui_h5_webview");
        // The task id travels as the page's params, which the screen appends as the query.
        assertEquals("https://example.invalid/notice?7", shadowOf(web).getLastLoadedUrl());

        // Tapping close finishes the screen.
        find(page, "xianyu_ui_h5_close").performClick();
        assertTrue(page.isFinishing());
    }
}
