/*
 * Starts a mixed batch of intents, splitting it by the boolean extra is_service. Intents without
 * the flag start together as one activity stack, and then the flagged ones start one by one as
 * services.
 */
package com.nortevio.notification.launch;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IntentStarter {

    public static void startIntents(Context context, Intent[] intents) {
        Intent[] filteredIntents = filterActivities(intents);
        if (filteredIntents != null && filteredIntents.length > 0) {
            // NEW_TASK on the first intent lets a non-Activity context, such as a receiver, start
            // the stack. For A, S, B with only S flagged, A and B open with B on top, and then S
            // starts as a service.
            filteredIntents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(filteredIntents);
        }

        filteredIntents = filterServices(intents);
        if (filteredIntents != null && filteredIntents.length > 0) {
            for (Intent intent : filteredIntents) {
                context.startService(intent);
            }
        }
    }

    private static Intent[] filterActivities(Intent[] intents) {
        List<Intent> filteredIntents = new ArrayList<>();
        for (Intent intent : intents) {
            if (!intent.getBooleanExtra("is_service", false)) {
                filteredIntents.add(intent);
            }
        }
        return filteredIntents.toArray(new Intent[filteredIntents.size()]);
    }

    private static Intent[] filterServices(Intent[] intents) {
        List<Intent> filteredIntents = new ArrayList<>();
        for (Intent intent : intents) {
            if (intent.getBooleanExtra("is_service", false)) {
                filteredIntents.add(intent);
            }
        }
        return filteredIntents.toArray(new Intent[filteredIntents.size()]);
    }
}
