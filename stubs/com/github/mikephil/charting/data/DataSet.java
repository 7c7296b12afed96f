// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Entries sorted by x, with their bounds and binary search by x. */
public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {
    protected List<T> mValues = null;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;

    /** Which entry a search takes when no entry sits exactly at the x asked for. */
    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    public DataSet(List<T> values, String label) {
        super(label);
        this.mValues = values;
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        // Bounds are reset even when the list is empty, so an emptied set reports Float.MAX_VALUE
        // as its minimum. The library returns early on an empty list and keeps the old bounds.
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T e : mValues) {
            if (e != null) {
                calcMinMax(e);
            }
        }
    }

    protected void calcMinMax(T e) {
        calcMinMaxX(e);
        calcMinMaxY(e);
    }

    protected void calcMinMaxX(T e) {
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
    }

    protected void calcMinMaxY(T e) {
        mYMin = Math.min(mYMin, e.getY());
        mYMax = Math.max(mYMax, e.getY());
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    public List<T> getValues() {
        return mValues;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public int getEntryIndex(T e) {
        return mValues.indexOf(e);
    }

    @Override
    public T getEntryForIndex(int index) {
        // Gives null for an index out of range, where the library's data set reads the list
        // directly and throws.
        if (index < 0 || index >= mValues.size()) {
            return null;
        }
        return mValues.get(index);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        return index > -1 ? mValues.get(index) : null;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST);
    }

    /** First index whose x is not below xValue (size() when there is none). */
    private int lowerBound(float xValue) {
        int lo = 0;
        int hi = mValues.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (mValues.get(mid).getX() < xValue) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    /**
     * Index of the entry at xValue, or of its neighbour by rounding; among entries sharing that x
     * the one closest to closestToY (unless NaN). -1 when the set is empty.
     */
    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        int size = mValues.size();
        if (size == 0) {
            return -1;
        }
        int above = lowerBound(xValue);
        int index;
        if (above < size && mValues.get(above).getX() == xValue) {
            index = above;
        } else {
            int below = above - 1;
            if (below < 0) {
                index = above;
            } else if (above >= size) {
                index = below;
            } else if (rounding == Rounding.UP) {
                index = above;
            } else if (rounding == Rounding.DOWN) {
                index = below;
            } else {
                float toBelow = xValue - mValues.get(below).getX();
                float toAbove = mValues.get(above).getX() - xValue;
                index = toBelow <= toAbove ? below : above;
            }
        }
        if (!Float.isNaN(closestToY)) {
            float x = mValues.get(index).getX();
            int first = index;
            while (first > 0 && mValues.get(first - 1).getX() == x) {
                first--;
            }
            int best = first;
            for (int i = first; i < size && mValues.get(i).getX() == x; i++) {
                if (Math.abs(mValues.get(i).getY() - closestToY) < Math.abs(mValues.get(best).getY() - closestToY)) {
                    best = i;
                }
            }
            index = best;
        }
        return index;
    }

    /** All entries whose x equals xValue. */
    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> entries = new ArrayList<>();
        for (int i = lowerBound(xValue); i < mValues.size() && mValues.get(i).getX() == xValue; i++) {
            entries.add(mValues.get(i));
        }
        return entries;
    }
}
