/*
 * Holds one named indicator series as a float array with a color and a bar-style flag. Updates
 * either overwrite entries in place or swap in a longer array, so other holders of the old array
 * see in-place writes but not growth. copy gives an independent array.
 */
package com.nortevio.stock.chart.model;

import android.util.Log;

import com.nortevio.stock.chart.util.ArrayUtil;

import java.util.Arrays;

public class IndexLineData {
    private static final String TAG = "IndexLineData";

    public String name;
    public int color;
    public float[] data;
    public boolean barLine;

    private IndexLineData() {
    }

    public IndexLineData(String name, float[] data, int color) {
        this.name = name;
        this.data = data;
        this.color = color;
    }

    public IndexLineData(String name, float[] data, int color, boolean barLine) {
        this.name = name;
        this.data = data;
        this.color = color;
        this.barLine = barLine;
    }


    /**
     * Builds a new array with room for old plus latest values, old values first. Null or empty
     * input leaves data unchanged, and data itself must be non-null.
     */
    public void addLatest(float[] latest) {
        if (latest == null || latest.length == 0) {
            return;
        }
        float[] newData = new float[data.length + latest.length];
        System.arraycopy(data, 0, newData, 0, data.length);
        System.arraycopy(latest, 0, newData, data.length, latest.length);
        data = newData;
    }

    public IndexLineData copy() {
        IndexLineData copy = new IndexLineData();
        copy.name = name;
        copy.color = color;
        copy.barLine = barLine;
        copy.data = Arrays.copyOf(data, data.length);
        return copy;
    }

    public IndexLineData copyAndAdd(float data) {
        IndexLineData copy = new IndexLineData();
        copy.name = name;
        copy.color = color;
        copy.barLine = barLine;
        copy.data = ArrayUtil.append(this.data, data);
        return copy;
    }

    public void setBarLine(boolean barLine) {
        this.barLine = barLine;
    }

    public void updateData(int position, float newVal) {
        // Positions past the end are logged and ignored rather than grown.
        if (position > this.data.length - 1) {
            Log.d(TAG, "-----updateData: position > this.data.length - 1");
            return;
        }
        this.data[position] = newVal;
    }

    /**
     * With data of length 5, from 3 with two values overwrites indices 3 and 4. From 3 with four
     * values gives a length-7 array that keeps indices 0–2 and takes indices 3–6 from newData.
     * From 5 appends, and from 6 only logs.
     */
    public void updateOrAddData(float[] newData, int from) {
        int originLen = this.data.length;
        int newLen = newData.length;
        if (from + newLen <= originLen) {
            for (int index = from; index < from + newLen; index++) {
                updateData(index, newData[index - from]);
            }
        } else if (originLen > from) {//部分覆盖, 部分替换
            float[] newMAData = new float[from + newData.length];
            System.arraycopy(this.data, 0, newMAData, 0, this.data.length);
            System.arraycopy(newData, 0, newMAData, from, newData.length);
            this.data = newMAData;
        } else if (originLen == from) {//添加最新的指标值
            addLatest(newData);
        } else {
            Log.d(TAG, "-----updateOrAddData no update : originLen < from");
        }
    }
}
