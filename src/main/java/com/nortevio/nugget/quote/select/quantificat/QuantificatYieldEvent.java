/*
 * Event posted by QuantificatPoller that carries both yields, already scaled to percent.
 */
package com.nortevio.nugget.quote.select.quantificat;

public class QuantificatYieldEvent {
    public double quantificatYield;
    public double hs300Yield;

    public QuantificatYieldEvent(double quantificatYield, double hs300Yield) {
        this.quantificatYield = quantificatYield;
        this.hs300Yield = hs300Yield;
    }
}
