// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.components;

/** The chart's legend; the callers only switch it off, so it is a component without entries. */
public class Legend extends ComponentBase {
    public Legend() {
        super();
    }
}
