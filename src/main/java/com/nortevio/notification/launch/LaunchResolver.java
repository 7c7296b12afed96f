/*
 * Turns an incoming intent into the intents to launch. A subclass's parseLaunch produces a
 * LaunchInfo, which is flattened into one Bundle and then expanded into one Intent per target. The
 * Bundle stores each target's settings under the target name plus _is_action, _data and _flag, so
 * extractIntents and buildIntent can rebuild the intents from the Bundle alone.
 */
package com.nortevio.notification.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LaunchResolver {

    public Intent[] resolveIntents(Context context, Intent intent) {
        LaunchInfo launchInfo = parseLaunch(context, intent);
        List<Intent> intents = resolveLaunchInfo(context, launchInfo);
        return intents.toArray(new Intent[intents.size()]);
    }

    public abstract LaunchInfo parseLaunch(Context context, Intent intent);

    private List<Intent> resolveLaunchInfo(Context context, LaunchInfo launchInfo) {
        Bundle launch;
        // An empty or null single target selects the list mode.
        if (!TextUtils.isEmpty(launchInfo.getTarget())) {
            launch = bundleSingle(launchInfo.getTarget(), launchInfo.getData(), launchInfo.getFlag());
        } else {
            launch = bundleMultiple(launchInfo.getTargets(), launchInfo.getDataList(), launchInfo.getFlagList());
        }
        return extractIntents(context, launch);
    }

    protected final Bundle bundleSingle(String target, Bundle launchData, Integer flag) {
        Bundle launch = new Bundle();
        launch.putString("launch_action_or_class", target);
        // Without data, only the target key is written, so the target is treated as a class name
        // and any flag is dropped.
        if (launchData != null) {
            launch.putBoolean(target + "_is_action", launchData.getBoolean("is_action", false));
            launch.putBundle(target + "_data", launchData);
            if (flag != null) {
                launch.putInt(target + "_flag", flag);
            }
        }
        return launch;
    }

    protected final Bundle bundleMultiple(ArrayList<String> targets, List<Bundle> dataList, List<Integer> flagList) {
        Bundle launch = new Bundle();
        launch.putStringArrayList("launch_actions_or_classes", targets);
        if (dataList != null) {
            Bundle data;
            // The loop follows dataList, so dataList must not be longer than targets. A repeated
            // target name shares its keys, so the last non-null data and flag for that name apply
            // to every copy.
            for (int i = 0; i < dataList.size(); i++) {
                data = dataList.get(i);
                if (data != null) {
                    launch.putBoolean(targets.get(i) + "_is_action", data.getBoolean("is_action", false));
                    launch.putBundle(targets.get(i) + "_data", data);
                    // A shorter or null flagList just leaves the later targets without flags.
                    if (flagList != null && flagList.size() > i && flagList.get(i) != null) {
                        launch.putInt(targets.get(i) + "_flag", flagList.get(i));
                    }
                }
            }
        }
        return launch;
    }

    protected final List<Intent> extractIntents(Context context, Bundle launch) {
        List<String> targets = new ArrayList<>();
        String singleTarget = launch.getString("launch_action_or_class");
        // If the single key is absent or empty, the list key is read; if neither is present, the
        // result is an empty list.
        if (!TextUtils.isEmpty(singleTarget)) {
            targets.add(singleTarget);
        } else {
            ArrayList<String> multiTargets = launch.getStringArrayList("launch_actions_or_classes");
            if (multiTargets != null && !multiTargets.isEmpty()) {
                targets.addAll(multiTargets);
            }
        }

        List<Intent> launchIntents = new ArrayList<>();
        if (!targets.isEmpty()) {
            for (int i = 0; i < targets.size(); i++) {
                launchIntents.add(buildIntent(context, targets.get(i), launch));
            }

        }
        return launchIntents;
    }

    private final Intent buildIntent(Context context, String target, Bundle launch) {
        Intent intent = new Intent();
        boolean isAction = launch.getBoolean(target + "_is_action", false);
        if (isAction) {
            intent.setAction(target);
        } else {
            // A class name is resolved within this app's package through the context.
            intent.setClassName(context, target);
        }
        if (launch.containsKey(target + "_flag")) {
            intent.addFlags(launch.getInt(target + "_flag"));
        }
        Bundle data = launch.getBundle(target + "_data");
        if (data != null) {
            // The data Bundle, including its is_action entry, becomes the intent's extras.
            intent.putExtras(data);
        }
        return intent;
    }
}
