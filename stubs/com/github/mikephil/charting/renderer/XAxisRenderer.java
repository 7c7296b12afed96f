// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * The x axis: vertical grid lines and labels at the label values. With a label list on the axis,
 * the labels are a spread of list items at their x indexes (first and last included).
 */
public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        this.mXAxis = xAxis;
        mAxisLabelPaint.setColor(android.graphics.Color.BLACK);
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    /**
     * The label list read from the axis belongs only to this stub; the library's x axis takes its
     * label text from the value formatter. The library's computeAxisValues also recomputes the
     * label size after the base computation, which the fallback here skips.
     */
    @Override
    protected void computeAxisValues(float min, float max) {
        List<String> values = mXAxis.getValues();
        if (values == null || values.isEmpty()) {
            super.computeAxisValues(min, max);
            return;
        }
        int size = values.size();
        int n = Math.min(mXAxis.getLabelCount(), size);
        mXAxis.mEntryCount = n;
        mXAxis.mEntries = new float[n];
        for (int i = 0; i < n; i++) {
            mXAxis.mEntries[i] = n == 1 ? 0f : Math.round(i * (size - 1) / (float) (n - 1));
        }
        mXAxis.mDecimals = 0;
    }

    /** The text of label i: the list item at its index, or the formatted value. */
    protected String getLabel(int i) {
        List<String> values = mXAxis.getValues();
        if (values != null && !values.isEmpty()) {
            int index = Math.round(mXAxis.mEntries[i]);
            return index >= 0 && index < values.size() ? values.get(index) : "";
        }
        return mXAxis.getFormattedLabel(i);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        float yOffset = mXAxis.getYOffset();
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        XAxisPosition position = mXAxis.getPosition();
        if (position == XAxisPosition.TOP) {
            drawLabels(c, mViewPortHandler.contentTop() - yOffset, MPPointF.getInstance(0.5f, 1.0f));
        } else if (position == XAxisPosition.TOP_INSIDE) {
            drawLabels(c, mViewPortHandler.contentTop() + yOffset, MPPointF.getInstance(0.5f, 0f));
        } else if (position == XAxisPosition.BOTTOM) {
            drawLabels(c, mViewPortHandler.contentBottom() + yOffset, MPPointF.getInstance(0.5f, 0f));
        } else if (position == XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, mViewPortHandler.contentBottom() - yOffset, MPPointF.getInstance(0.5f, 1.0f));
        } else {
            drawLabels(c, mViewPortHandler.contentTop() - yOffset, MPPointF.getInstance(0.5f, 1.0f));
            drawLabels(c, mViewPortHandler.contentBottom() + yOffset, MPPointF.getInstance(0.5f, 0f));
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        XAxisPosition position = mXAxis.getPosition();
        if (position == XAxisPosition.TOP || position == XAxisPosition.TOP_INSIDE || position == XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mAxisLinePaint);
        }
        if (position == XAxisPosition.BOTTOM || position == XAxisPosition.BOTTOM_INSIDE || position == XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }

    /** Pixel positions (x, 0) of the label values. */
    protected float[] getTransformedPositions() {
        // Centred axis labels are ignored here, so positions always come from mEntries; the
        // library uses the centred entries when label centring is on.
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    /** Labels along y = pos; the first and last are kept inside when clipping is avoided. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] positions = getTransformedPositions();
        float angle = mXAxis.getLabelRotationAngle();
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            String label = getLabel(i / 2);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
                if (i == 0 && x - half < mViewPortHandler.contentLeft()) {
                    x = mViewPortHandler.contentLeft() + half;
                } else if (i == positions.length - 2 && x + half > mViewPortHandler.contentRight()) {
                    x = mViewPortHandler.contentRight() - half;
                }
            }
            drawLabel(c, label, x, pos, anchor, angle);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        float[] positions = getTransformedPositions();
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (x >= mViewPortHandler.contentLeft() && x <= mViewPortHandler.contentRight()) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }
}
