/*
 * Checks that a back press on the game activity opens the SDK's quit dialog and that only
 * confirming it finishes the activity.
 */
package org.cocos2dx.javascript;

import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The back key asks before quitting; confirming calls the game back, which finishes. */
public class BackPressTest extends SdkTest {

    @Test
    public void backPressShowsQuitDialogWhoseConfirmCallsGameBack() {
        AppActivity game = startGame();

        // Called directly, so it goes through AppActivity's override and never reaches the default
        // back behaviour.
        game.onBackPressed();

        XianyuDialog quit = waitForDialog(XianyuDialog.class);
        assertEquals(string("xianyugame_quit_game_tip_content"), text(quit, "xianyu_ui_dialog_message"));
        // Before confirming, the game is still running while the dialog shows.
        assertFalse(game.isFinishing());

        tap(quit, "xianyu_ui_dialog_confirm");
        assertFalse(quit.isShowing());
        // Confirming both closes the dialog and reaches AppActivity's finish.
        assertTrue(game.isFinishing());
    }
}
