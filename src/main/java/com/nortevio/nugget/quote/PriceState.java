/*
 * The price sort states: unsorted, high to low, and low to high, each with a short text code.
 */
package com.nortevio.nugget.quote;

public enum PriceState {
    Normal("default"), HighDown("h2l"), DownHigh("l2h");

    private String text;

    PriceState(String t) {
        this.text = t;
    }
}
