/*
 * Event object that carries one yield figure posted on EventBus.
 */
package com.nortevio.nugget.quote.select.quantificat;

public class AverageYieldEvent {
    public double average;

    public AverageYieldEvent(double average) {
        this.average = average;
    }
}
