package org.cocos2dx.javascript;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuLoginMainDialog;

import org.junit.Test;

/**
 * The example game run by hand (README: mvn -B test -Dtest=ExampleGameRun), not part of the test
 * suite: a player logs in as a guest, opens the account center, pays and logs out, and every step
 * prints what the game hears from the SDK.
 */
public class ExampleGameRun extends SdkTest {

    @Test
    public void play() {
        startGame();
        say("game started; SDK up");

        XoSDK.doLogin();
        XianyuLoginMainDialog login = waitForDialog(XianyuLoginMainDialog.class);
        say("login dialog shown; the player taps the guest channel");
        ViewGroup channels = (ViewGroup) login.getView("xianyu_ui_ll_channels");
        channels.getChildAt(channels.getChildCount() - 1).performClick();
        waitForDialog(XianyuDialog.class).getView("xianyu_ui_dialog_confirm").performClick();
        waitForEvent("login:");
        XianyuDialog shown = waitForDialog(XianyuDialog.class);
        say("guest account shown: " + ((TextView) shown.getView("xianyu_ui_dialog_message")).getText());
        shown.getView("xianyu_ui_dialog_confirm").performClick();

        XoSDK.setShowCustomerCenter();
        CustomerCenterDialog center = waitForDialog(CustomerCenterDialog.class);
        say("account center shows " + ((TextView) center.getView("xianyugame_id_tv_account")).getText());
        center.dismiss();

        PayInfoBean pay = new PayInfoBean();
        pay.setCpOrderID("game-order-1");
        pay.setProductID("gems_60");
        pay.setProductName("60 gems");
        pay.setMoney("0.99");
        pay.setCurrency("USD");
        pay.setRoleID("role-1");
        XoSDK.XoPay(pay);
        waitForEvent("pay");
        say("pay asked; order " + server().lastOrderNo() + " made");

        XoSDK.doLogout();
        waitForEvent("logout");
        say("logged out");
    }

    private void say(String line) {
        System.out.println("[example game] " + line + "   (the game heard: " + events + ")");
    }
}
