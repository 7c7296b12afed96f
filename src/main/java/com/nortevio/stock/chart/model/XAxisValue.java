/*
 * An x-axis label with a Float position, set through constructors or setPosition, which read and
 * write the position field inherited from AxisValue.
 */
package com.nortevio.stock.chart.model;

public class XAxisValue extends AxisValue<String, Float> {

    public XAxisValue(String label, Float value, boolean isFirstTimeInDay) {
        super(label, value, isFirstTimeInDay);
    }

    public XAxisValue(String text) {
        super(text);
    }

    /**
     * Calls the text-only super constructor, then sets the position directly.
     */
    public XAxisValue(String text, Float value) {
        super(text);
        this.position = value;
    }

    public XAxisValue(String text, int index, Float position) {
        super(text, index);
        this.position = position;
    }

    @Override
    public Float getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(Float position) {
        this.position = position;
    }
}
