/*
 * Plain holder of five string fields, one of them the report date.
 */
package com.nortevio.httpprovider.data;

public class CompTop5 {

    public String top5clt;
    public String top5cltr;
    public String top5sup;
    public String top5supr;
    public String reportdate;

}
