/*
 * A bound Android service that posts a local notification about stamina, titled with the app's
 * label, which opens AppActivity when tapped. A client binds, receives a NotificationBinder and
 * calls setPushMsg on it, which passes the app label and a string resource to notify. notify
 * depends on the NotificationManager fetched in onCreate, and if that lookup returned null it
 * posts nothing. The static isRunning method checks whether this service appears among the running
 * services, without binding to it.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zenvitor.hw.hkymg.and.R;

import java.util.List;

public class NotificationService extends Service {
    private static final String TAG = "TAG";
    private NotificationManager m_notificationMgr;

    /**
     * Each kind of notice has its own id, so posting one kind replaces only the earlier notice of
     * that same kind.
     */
    private static final int GET_STAMINA_ID = 1;//体力通知ID
    private static final int PUNCH_CARD_ID = 2;//打工通知ID

    private NotificationService m_service = null;
    private static final int CHECK_TICK = 60 * 1000;

    public NotificationService() {
        m_notificationMgr = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_service = this;
        // Looked up here and not in the constructor, because the service has no context to call
        // getSystemService with until it has been created.
        m_notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (m_notificationMgr == null) {
            Log.i(TAG, "NotificationService noticationMgr null");
        }
        Log.i(TAG, "NotificationService onCreate...");
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        Log.i(TAG, "NotificationService onStartCommand...");
        // Returns the base class's default start mode, since this service does its work through
        // binding.
        return super.onStartCommand(intent, flag, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "NotificationService onDestroy...");
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {

        return new NotificationBinder();
    }

    /**
     * A local binder: clients in the same process cast it and call straight into this service
     * instance.
     */
    public class NotificationBinder extends Binder {
        public void setPushMsg() {
            NotificationService.this.setPushMsg();
        }
    }

    //设置推送
    public void setPushMsg() {
        // The title is the app's label as read from the package manager, and the text comes from a
        // string resource.
        notify(GET_STAMINA_ID, getApplicationInfo().loadLabel(getPackageManager()).toString(), getString(R.string.xianyu_push_stamina_msg));
    }

    /**
     * Tapping the notification opens AppActivity. It is posted with the given id, so a call with
     * the same id replaces the one already shown.
     */
    public void notify(int id, String title, String msg) {
        if (m_notificationMgr == null) {
            return;
        }
        Log.d("xianyu", "设置推送");
        Intent intent = new Intent(this, AppActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification.Builder builder = new Notification.Builder(this);
        // From Android 8.0 a notification needs a channel, and creating a channel that already
        // exists does not make a second one, so calling this on every notify is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_notificationMgr.createNotificationChannel(new NotificationChannel("xianyu_push", title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "xianyu_push");
        }
        Notification notification = builder
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.icon)
                .setContentText(msg)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .build();
        // Setting defaults to DEFAULT_SOUND alone keeps the default sound but not the default
        // vibration or lights.
        notification.defaults = Notification.DEFAULT_SOUND;
        m_notificationMgr.notify(id, notification);
    }


    //判断某个服务是否开启
    public static boolean isRunning(Context mContext) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        if (am == null) return false;
        // Only up to 50 running services are checked, each matched on its fully qualified class
        // name.
        List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(50);
        if (lists.isEmpty()) return false;
        int size = lists.size();
        for (int i = 0; i < size; i++) {
            if (lists.get(i).service.getClassName().equals("org.cocos2dx.javascript.NotificationService")) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
