// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * A pie of the first data set: one slice per entry, sized by its value, in the set's colours,
 * starting at the top and going clockwise.
 */
public class PieChart extends Chart<ChartData<? extends IDataSet<? extends Entry>>> {
    private final RectF mCircleBox = new RectF();
    private Paint mSlicePaint;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSlicePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        calculateOffsets();
    }

    @Override
    protected void calcMinMax() {
    }

    @Override
    protected void calculateOffsets() {
        float offset = Utils.convertDpToPixel(5f);
        mViewPortHandler.restrainViewPort(offset, offset, offset, offset);
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        mCircleBox.set(content.centerX() - radius, content.centerY() - radius,
                content.centerX() + radius, content.centerY() + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(0);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        if (total <= 0f) {
            return;
        }
        float angle = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            mSlicePaint.setColor(set.getColor(i));
            // Only plain filled slices are drawn. By default the library also cuts a hole in the
            // middle and writes values and entry labels on the slices.
            canvas.drawArc(mCircleBox, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }
        drawDescription(canvas);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Always null here, so touches never highlight a slice. The library finds the slice under
        // the touch by its angle.
        return null;
    }

    @Override
    public float getYChartMin() {
        return 0f;
    }

    @Override
    public float getYChartMax() {
        return 0f;
    }

    @Override
    public int getMaxVisibleCount() {
        return 0;
    }
}
