package org.cocos2dx.javascript;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J20: the back key asks before quitting; confirming calls the game back, which finishes. */
public class BackPressTest extends SdkTest {

    @Test
    public void backPressShowsQuitDialogWhoseConfirmCallsGameBack() {
        AppActivity game = startGame();

        game.onBackPressed();

        XianyuDialog quit = waitForDialog(XianyuDialog.class);
        assertEquals(ResourceUtils.getValueStringByResId(game, "xianyugame_quit_game_tip_content"),
                ((TextView) quit.getView("xianyu_ui_dialog_message")).getText().toString());
        assertFalse(game.isFinishing());

        quit.getView("xianyu_ui_dialog_confirm").performClick();
        assertFalse(quit.isShowing());
        assertTrue(game.isFinishing());
    }
}
