package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.facilitators.AppLinkDataAdapter;

/**
 * The game's Application: the first of the two places where a game starts the SDK.
 */
public class XianYuApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AllocationCenter.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AllocationCenter.getInstance().onAppCreate(this, new AppLinkDataAdapter());
    }
}
