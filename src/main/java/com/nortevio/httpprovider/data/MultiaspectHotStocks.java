package com.nortevio.httpprovider.data;

import java.util.List;

/**
 * One page of DkStock entries with the integer counters p, num and sum taken from JSON as they
 * are.
 */
public class MultiaspectHotStocks {
    public int p;
    public int num;
    public int sum;
    public List<DkStock> data;
}
