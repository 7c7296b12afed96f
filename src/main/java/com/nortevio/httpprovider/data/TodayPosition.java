/*
 * Pairs an integer position with an unparsed date string.
 */
package com.nortevio.httpprovider.data;

public class TodayPosition {
    public int position;
    public String date;
}
