package com.nortevio.httpprovider.data;

import java.util.List;

/**
 * One list of HomeMessage items plus an integer totalNumber.
 */
public class NewsStockData {
    public List<HomeMessage> list;
    public int totalNumber;
}
