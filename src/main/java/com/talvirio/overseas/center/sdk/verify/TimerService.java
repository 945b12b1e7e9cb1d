/*
 * Schedules replenishment work for lost purchases as delayed messages on a Handler, keyed by
 * message type. A caller binds, gets the service through TimerServiceBinder, and posts a type with
 * a delay. GOOGLE_QUERY_PURCHASES asks TotalManager to query in-app purchases.
 * GOOGLE_PLAY_REPLENISHMENT reads locally cached orders and resubmits the first one through
 * PayReplenTask. The TYPE_REMOVE_* types drop pending work, and the shared timer field holds the
 * delay that every later onStart(type) uses.
 */
package com.talvirio.overseas.center.sdk.verify;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.bean.ReplenishmentBean;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.task.merge.PayReplenTask;
import com.talvirio.overseas.center.sdk.utils.ListDataSaveUtil;

import java.util.List;
import java.util.concurrent.Executors;

public class TimerService extends Service {
    //补单相关机制
    public static final int TYPE_REMOVE_QUERY = 1554;
    public static final int TYPE_REMOVE_REPLENISH = 1448;
    public static final int TYPE_REMOVE_MESSAGE = 4444;
    public static final int GOOGLE_QUERY_PURCHASES = 4141;
    public static final int GOOGLE_PLAY_REPLENISHMENT = 4421;
    /**
     * Default delay is 3 * 60 * 1000 = 180000 ms, three minutes.
     */
    private int timer = 3 * 60 * 1000 ;

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        Logger.d("-TimerService- : onBind");
        return new TimerServiceBinder();
    }

    public class TimerServiceBinder extends Binder {
        public TimerService getService(){
            Logger.d("-TimerServiceBinder- : getService");
            return TimerService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("-TimerService- : onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only zero is rejected, so a negative value is stored and makes later messages due at once.
     */
    public void setTimer(int timer) {
        if (timer == 0){
            Logger.d("计时不能为0");
            return;
        }
        this.timer = timer;
    }

    /**
     * Uses whatever delay was last stored, which may be one set by onStart(type, delay) rather
     * than the default.
     */
    public void onStart(int type) {
        handler.sendEmptyMessageDelayed(type, timer);
    }

    public void onStart(int type, int delay) {
        if (delay == 0){
            Logger.d("计时不能为0");
            return;
        }
        // The delay is kept, so a later onStart(type) call without a delay reuses it.
        this.timer = delay;
        handler.sendEmptyMessageDelayed(type, timer);
    }

    public void onSendStart(int type) {
        handler.sendEmptyMessage( type);
    }

    /**
     * Queues the type with no delay, so the removal runs only after messages that are already due;
     * a work type passed here runs immediately.
     */
    public void onCancel(int type){
        handler.sendEmptyMessage( type);
    }

    /**
     * Unlike onCancel(type), this removes both pending work types synchronously on the calling
     * thread.
     */
    public void onCancel(){
        Logger.d("-TimerService- : remove");
        handler.removeMessages(GOOGLE_QUERY_PURCHASES);
        handler.removeMessages(GOOGLE_PLAY_REPLENISHMENT);
    }

    private Handler handler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_REMOVE_REPLENISH:
                    Logger.d("-TimerService- : remove replenish");
                    handler.removeMessages(GOOGLE_PLAY_REPLENISHMENT);
                    break;
                case TYPE_REMOVE_QUERY:
                    Logger.d("-TimerService- : remove query");
                    handler.removeMessages(GOOGLE_QUERY_PURCHASES);
                    break;
                case TYPE_REMOVE_MESSAGE:
                    Logger.d("-TimerService- : remove");
                    handler.removeMessages(GOOGLE_QUERY_PURCHASES);
                    handler.removeMessages(GOOGLE_PLAY_REPLENISHMENT);
                    break;
                case GOOGLE_QUERY_PURCHASES:
                    Logger.d("-TimerService- : 掉单查询,补单,调用google的接口");
                    // Dropping other pending copies means repeated scheduling collapses into this
                    // single run.
                    handler.removeMessages(GOOGLE_QUERY_PURCHASES);
                    TotalManager.getInstance().queryPurchases("inapp");

                    break;
                case GOOGLE_PLAY_REPLENISHMENT: {
                    Logger.d("-TimerService- : 掉单查询,补单，读取本地的缓存");
                    handler.removeMessages(GOOGLE_PLAY_REPLENISHMENT);
                    List<ReplenishmentBean> list = ListDataSaveUtil.getDataList(Consts.REPLENISHMENT);
                    // Only the first cached order is resubmitted per message, and the rest wait
                    // for a later trigger.
                    if (list.size() > 0) {
                        ReplenishmentBean replenishmentBean = list.get(0);
                        // Each run creates a new cached thread pool to execute the task.
                        new PayReplenTask(replenishmentBean.url, replenishmentBean, null).executeOnExecutor(Executors.newCachedThreadPool());
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("-TimerService- : onDestroy");
        // The removal is queued, so it is handled only after onDestroy has returned.
        handler.sendEmptyMessage(TYPE_REMOVE_MESSAGE);
    }
}
