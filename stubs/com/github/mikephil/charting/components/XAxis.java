// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IEntryAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * The x axis. This build also takes a list of label strings, one per x index, and a formatter that
 * labels an entry (used for the highlight's x label).
 */
public class XAxis extends AxisBase {
    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    protected float mLabelRotationAngle = 0f;
    private boolean mAvoidFirstLastClipping = false;
    private XAxisPosition mPosition = XAxisPosition.TOP;
    private List<String> mValues;
    private IEntryAxisValueFormatter mEntryValueFormatter;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxis() {
        super();
        mYOffset = Utils.convertDpToPixel(4.f);
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    /** Keeps the first and last label inside the content. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** One label per x index (index 0 is the first entry); the renderer shows a spread of them. */
    public void setValues(List<String> values) {
        mValues = values;
    }

    public List<String> getValues() {
        return mValues;
    }

    public void setEntryValueFormatter(IEntryAxisValueFormatter formatter) {
        mEntryValueFormatter = formatter;
    }

    public IEntryAxisValueFormatter getEntryValueFormatter() {
        return mEntryValueFormatter;
    }
}
