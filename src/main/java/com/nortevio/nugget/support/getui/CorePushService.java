package com.nortevio.nugget.support.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service that PushManager.initialize is given; the push SDK runs its connection in it,
 * and its messages reach PushIntentService.
 */
public class CorePushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
