/*
 * Draws y-axis labels colored by their place relative to the centre entry. The middle label, the
 * labels below it and the labels above it take three different theme colors, and edge labels can
 * be nudged back inside the content area.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;

import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.NumberUtil2;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisLabelRenderer extends YAxisRenderer {

    public YAxisLabelRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, com.github.mikephil.charting.utils.Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        // These flags only narrow the loop range. Index i still names the same entry, so colors do
        // not shift when an edge label is hidden.
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        // The centre entry, whether or not the top label is drawn: with 5 entries it is index 2.
        double midSize = (mYAxis.mEntryCount - 1) / 2.0;
        for (int i = from; i < to; i++) {
            int color;
            // With an even entry count such as 4, the centre is 1.5. No index matches it, so no
            // label gets the mid color.
            if (NumberUtil2.isEqual(i, (float) midSize)) {
                color = ChartTheme.defaultTheme.colors.midLabelColor;
            } else if (i < midSize) {
                color = ChartTheme.defaultTheme.headerStyle.lowerLabelColor;
            } else {
                color = ChartTheme.defaultTheme.headerStyle.upperLabelColor;
            }
            mAxisLabelPaint.setColor(color);

            String text = mYAxis.getFormattedLabel(i);

            // positions holds x,y pairs, so entry i's y is at index 2i+1.
            float y = positions[(i * 2) + 1] + offset;
            // 如果最高的Y值距离topViewPortOffset不足以显示一行文字的高度, Y值往下移
            if(mYAxis.isKeepLabelsInContentEnabled()) {
                // One shift of 2.5 × (offset − mYAxis.getYOffset()) is used both ways: down near the top edge,
                // up near the bottom edge.
                float topDis = y - ((offset-mYAxis.getYOffset())* 2.5F);
                if(topDis < mViewPortHandler.contentTop()) {
                    // For example, an offset of 12 and a y offset of 4 give a 20px shift.
                    y += (offset -mYAxis.getYOffset())* 2.5F;
                }else if(y > mViewPortHandler.contentBottom()) {
                    y -= (offset -mYAxis.getYOffset())* 2.5F;
                }
            }
            c.drawText(text, fixedPosition, y, mAxisLabelPaint);
        }
    }
}
