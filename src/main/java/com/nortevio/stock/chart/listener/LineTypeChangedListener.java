/*
 * Callback for switching line types, with a description string.
 */
package com.nortevio.stock.chart.listener;

import com.nortevio.stock.chart.model.LineType;

public interface LineTypeChangedListener {
    void onLineTypeChanged(LineType oldLineType, LineType newLineType, String desc);
    /**
     * No-op fallback for callers with no listener.
     */
    public LineTypeChangedListener DEFAULT = new LineTypeChangedListener() {
        @Override
        public void onLineTypeChanged(LineType oldLineType, LineType newLineType, String desc) {

        }
    };
}
