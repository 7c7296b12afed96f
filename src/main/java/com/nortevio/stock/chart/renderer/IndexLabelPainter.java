/*
 * Draws a row of colored index labels right-aligned on the shared top baseline, with the list's
 * last label placed rightmost.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class IndexLabelPainter extends BaseIndexPainter {

    public IndexLabelPainter(String indexName, YAxis legend, ViewPortHandler viewPortHandler) {
        super(indexName, legend, viewPortHandler);
    }

    /**
     * Runs before every draw because all labels share one Paint. Text starting with the fixed
     * prefix is gray; every other label uses its own color.
     */
    private void applyLabelColor(IndexLabel value) {
        if (value.text.startsWith("价格")) {
            labelPaint.setColor(Color.parseColor("#666666"));
        } else {
            labelPaint.setColor(value.color);
        }
    }

    @Override
    public void drawIndexLabels(Canvas canvas, List<IndexLabel> values) {
        // AVG labels start 45dp left of the content edge, and any other index starts 5dp to its
        // right.
        float offset = "AVG".equals(indexName) ? com.github.mikephil.charting.utils.Utils.convertDpToPixel(45F)
                : -com.github.mikephil.charting.utils.Utils.convertDpToPixel(5F);
        float x = right - offset;
        labelPaint.setTextAlign(Paint.Align.RIGHT);

        // labels are laid out from right to left
        for (int k = values.size() - 1; k >= 0; k--) {
            IndexLabel value = values.get(k);
            // For example, right 1000 at density 2 gives x 1010. The first text ends at 995, and
            // if it is 60px wide the next one ends at 920.
            x -= 15;
            applyLabelColor(value);
            canvas.drawText(value.text, x, baselineY, labelPaint);
            x -= com.github.mikephil.charting.utils.Utils.calcTextWidth(labelPaint, value.text);
        }
    }
}
