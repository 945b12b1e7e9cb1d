package org.cocos2dx.javascript;

import android.content.ComponentName;
import android.content.Intent;

import com.facebook.internal.FacebookInitProvider;
import com.talvirio.overseas.center.sdk.verify.TimerService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example Application as Android starts it: Android creates the manifest's content providers
 * (Facebook's init provider) before Application.onCreate, and hands bound services their binder.
 * Robolectric does neither by itself, so this plays that part, and that of a device without Play
 * services, and nothing else.
 */
public class TestApp extends XianYuApp {

    @Override
    public void onCreate() {
        SdkTest.server();
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        TimerService timer = Robolectric.setupService(TimerService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, TimerService.class),
                new ComponentName(this, TimerService.class), timer.onBind(null));
        NotificationService notifications = Robolectric.setupService(NotificationService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, NotificationService.class),
                new ComponentName(this, NotificationService.class), notifications.onBind(null));
        // No Play services on this device: their advertising-id service is not there to bind.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
