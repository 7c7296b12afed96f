/*
 * Receives broadcast intents that NotificationReceiver forwards through
 * NotificationCenter.dispatchReceive.
 */
package com.nortevio.notification;

import android.content.Context;
import android.content.Intent;

public interface ReceiverCallback {

    void handleIntent(Context context, Intent intent);
}
