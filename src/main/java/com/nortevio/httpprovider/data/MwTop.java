package com.nortevio.httpprovider.data;

/**
 * Headline item with pubtime, titile, stocks, url and sentimental, all strings named after their
 * JSON keys.
 */
public class MwTop {
    public String pubtime;
    public String titile;
    public String stocks;
    public String url;
    public String sentimental;

}
