/*
 * Describes what to launch, in one of two modes. The single mode holds one target with one data
 * Bundle and an optional flag. The list mode holds index-aligned lists, where each dataList and
 * flagList entry applies to the target at the same position. LaunchResolver uses the single mode
 * whenever target is non-empty.
 */
package com.nortevio.notification.launch;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LaunchInfo {
    private String target;
    private Bundle data;
    private ArrayList<String> targets;
    private List<Bundle> dataList;
    private Integer flag;
    private List<Integer> flagList;

    public LaunchInfo(Class clazz, Bundle data) {
        this.target = clazz.getName();
        this.data = data;
    }

    public LaunchInfo(Class clazz, Bundle data, Integer flag) {
        this.target = clazz.getName();
        this.data = data;
        this.flag = flag;
    }

    /**
     * The target string is a class name unless the data Bundle holds is_action set to true, in
     * which case it is used as an intent action.
     */
    public LaunchInfo(String target, Bundle data) {
        this.target = target;
        this.data = data;
    }

    public LaunchInfo(ArrayList<String> targets, List<Bundle> dataList, List<Integer> flagList) {
        this.targets = targets;
        this.dataList = dataList;
        this.flagList = flagList;
    }

    /**
     * used when launch single intent
     */
    public String getTarget() {
        return target;
    }

    public Bundle getData() {
        return data;
    }

    /**
     * used when launch multiple intents
     */
    public ArrayList<String> getTargets() {
        return targets;
    }

    public List<Bundle> getDataList() {
        return dataList;
    }

    public Integer getFlag() {
        return flag;
    }

    public List<Integer> getFlagList() {
        return flagList;
    }
}
