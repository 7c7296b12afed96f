/*
 * Gson model for one page of real-time messages plus the total count across pages.
 */
package com.nortevio.httpprovider.data;

import java.util.List;

public class RealTimeData {
    public List<RealTimeMessage> list;
    public int totalNumber;

}
