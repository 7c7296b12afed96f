/*
 * Target of the pending intents that NotificationSender attaches; it passes each intent to
 * NotificationCenter, which drops it when no ReceiverCallback is set.
 */
package com.nortevio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCenter.getInstance().dispatchReceive(context, intent);
    }
}
