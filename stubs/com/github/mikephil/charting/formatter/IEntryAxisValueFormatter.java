// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

/** Labels an x position from its entry (this build's x axis uses it for the highlight label). */
public interface IEntryAxisValueFormatter {
    String getFormattedValue(Entry entry, AxisBase axis);
}
