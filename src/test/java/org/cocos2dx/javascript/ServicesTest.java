package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.verify.TimerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's timer service, the game's notification service and the Firebase messaging service. */
public class ServicesTest extends SdkTest {

    @Test
    public void timerServiceBoundNotificationOpensTheGameAndMessagingServiceTakesNewToken() throws Exception {
        // The SDK's start binds its timer service, which queues the purchase query.
        startGame();
        Object timer = field(TotalManager.getInstance(), "mTimerService");
        assertTrue(timer instanceof TimerService);
        assertTrue(((Handler) field(timer, "handler")).hasMessages(TimerService.GOOGLE_QUERY_PURCHASES));

        // The game binds its notification service; its script's setPushMsg posts a notification that opens the game.
        Context app = RuntimeEnvironment.getApplication();
        AppActivity.setPushMsg();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(string("xianyu_push_stamina_msg"), shadowOf(posted).getContentText().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());

        // Firebase finds the declared messaging service, which takes a new token.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        assertEquals(FirebaseMsgService.class.getName(), found.get(0).serviceInfo.name);
        Robolectric.setupService(FirebaseMsgService.class).onNewToken("t");
        assertEquals("onNewToken: t", ShadowLog.getLogsForTag("FirebaseMsgService").get(0).msg);
    }
}
