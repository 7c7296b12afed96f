/*
 * Handles a tap on a posted notification. It reads the NuggetNotificationMessage carried in the
 * intent and re-adds its navigation message under the NuggetNavigationMessage key, so both routing
 * paths below read the same intent. It records a click analytics event with the message's jump,
 * title and text. If the app is in the foreground or MainActivity is running, it resolves and
 * starts the target screens directly; otherwise it relaunches the app through its launcher intent
 * with all extras copied.
 */
package com.nortevio.nugget.notification;

import android.content.Context;
import android.content.Intent;

import com.nortevio.notification.NotificationMessage;
import com.nortevio.notification.ReceiverCallback;
import com.nortevio.nugget.MainActivity;
import com.nortevio.nugget.navigation.NuggetNavigationHandler;
import com.nortevio.nugget.navigation.NuggetNavigationMessage;
import com.nortevio.nugget.navigation.NuggetNavigator;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.nortevio.support.core.utils.AppUtils;

/**
 * 点击通知，跳转到指定的 Activity
 */
public class NotificationClickHandler implements ReceiverCallback {

    @Override
    public void handleIntent(Context context, Intent intent) {
        NuggetNotificationMessage notificationMessage = intent.getParcelableExtra(
                NuggetNotificationMessage.class.getSimpleName());
        // Nothing is tracked or opened when the message is missing or has no navigation target.
        if (notificationMessage == null || notificationMessage.navigationMessage == null) {
            return;
        }
        intent.removeExtra(NotificationMessage.class.getSimpleName());
        // resolveIntents and buildLaunchIntent both read this intent, so the navigation message
        // must be in place before either runs.
        intent.putExtra(NuggetNavigationMessage.class.getSimpleName(), notificationMessage.navigationMessage);

        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("信息推送")
                .setElementContent("点击通知")
                .putProperty("jump", notificationMessage.jump)
                .putProperty("notification_title", notificationMessage.title)
                .putProperty("text", notificationMessage.text)
                .track3();
        // A live process can route in place; otherwise the app is started from its launcher entry
        // so it initialises before handling the copied navigation extras.
        if (AppUtils.isAppInForeground(context) || AppUtils.isActivityRunning(context, MainActivity.class.getName())) {
            NuggetNavigator.startIntents(context, NuggetNavigationHandler.getInstance().resolveIntents(context, intent));
            return;
        }
        Intent newIntent = buildLaunchIntent(context, intent);
        context.startActivity(newIntent);
    }

    private Intent buildLaunchIntent(Context context, Intent intent) {
        Intent newIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is needed because the context here need not be an Activity;
        // RESET_TASK_IF_NEEDED brings an existing task back to its root activity.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        newIntent.putExtra("is_notification_navigation", true);
        // Copies every extra, including the navigation message put in handleIntent.
        newIntent.putExtras(intent.getExtras());
        return newIntent;
    }
}
