/*
 * Drives the storage-permission flow started by XoSDK.permissions through AppActivity's result
 * callback. A first denial shows an explanation dialog whose confirm asks again, and a second
 * denial opens the app's details page in settings.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The permission request (4447) and what a denial leads to. */
public class PermissionTest extends SdkTest {

    /**
     * One entry, matching the single permission requested.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @Test
    public void denialExplainsAndAsksAgainThenSendsToSettings() {
        AppActivity game = startGame();

        XoSDK.permissions();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(XoSDK.REQUEST_PERMISSION_CODE, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // First denial: the explanation dialog, whose confirm asks again with the same code.
        game.onRequestPermissionsResult(4447, asked.requestedPermissions, DENIED);
        XianyuDialog tip = waitForDialog(XianyuDialog.class);
        assertEquals(string("xianyugame_permission_tip"), text(tip, "xianyu_ui_dialog_message"));
        tap(tip, "xianyu_ui_dialog_confirm");
        ShadowActivity.PermissionsRequest again = shadowOf(game).getLastRequestedPermission();
        // A new request object shows that the confirm asked again rather than reusing the first
        // request.
        assertNotSame(asked, again);
        assertEquals(4447, again.requestCode);

        // Denied again without a rationale to show: the app's settings page opens instead.
        game.onRequestPermissionsResult(4447, again.requestedPermissions, DENIED);
        idle();
        // The second denial shows no new dialog; the tip stays the latest one.
        assertSame(tip, latestDialog());
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page is opened for this app through a package: URI built from its package
        // name.
        assertEquals("package:" + game.getPackageName(), settings.getDataString());
    }
}
