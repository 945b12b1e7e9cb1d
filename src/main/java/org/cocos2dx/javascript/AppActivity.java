/*
 * Makes the game's activity forward every lifecycle step, activity result, permission result and
 * back press to XoSDK, and keeps the game's NotificationService bound while the activity lives.
 * The service is bound in onCreate and unbound in onDestroy, and the binder it hands back is kept
 * in a static field. That lets the static setPushMsg, which the game's script calls, reach the
 * service with no activity reference. XoSDK.onCreate runs before the other XoSDK forwards because
 * it receives this activity and the adapter.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.facilitators.XianYuTotalAdapter;

/**
 * The game's main activity: hands every lifecycle and result call to XoSDK.
 */
public class AppActivity extends Activity {

    /** The game's notification service while bound. */
    private static NotificationService.NotificationBinder notificationBinder;

    /**
     * Connection callbacks run on the main thread; they fill and clear the static binder that
     * setPushMsg reads.
     */
    private final ServiceConnection notificationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because NotificationService's onBind hands back its
            // NotificationBinder; any other binder type would throw ClassCastException here.
            notificationBinder = (NotificationService.NotificationBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service connection is lost, so later setPushMsg calls are dropped
            // instead of going to a dead binder.
            notificationBinder = null;
        }
    };

    /** Called by the game's script: posts the stamina notification (nothing while the service is unbound). */
    public static void setPushMsg() {
        // The binder arrives asynchronously after bindService, so a call made before connection or
        // after onDestroy is silently dropped.
        if (notificationBinder != null) {
            notificationBinder.setPushMsg();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XoSDK.onCreate(savedInstanceState, this, new XianYuTotalAdapter());
        // BIND_AUTO_CREATE starts the service if it isn't running; the binder only arrives later
        // through onServiceConnected.
        bindService(new Intent(this, NotificationService.class), notificationConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XoSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XoSDK.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XoSDK.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XoSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XoSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        // onServiceDisconnected isn't called for a normal unbindService, so the binder is cleared
        // by hand right after.
        unbindService(notificationConnection);
        notificationBinder = null;
        XoSDK.onDestroy();
        // super.onDestroy comes last, after the service and the SDK have let go of this activity.
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XoSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XoSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XoSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity stays open until the player
        // confirms the SDK's quit dialog.
        XoSDK.onBackPressed(new XianyuDialog.XianyuDialogCallback() {
            @Override
            public void onComfirm() {
                // Only the confirm callback finishes the activity; cancelling leaves the game
                // running.
                finish();
            }
        });
    }
}
