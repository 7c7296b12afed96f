package com.nortevio.httpprovider.data;

/**
 * Issue and listing details kept as unparsed strings. No field is annotated, so each field reads
 * the JSON key of the same name, and callers must parse any number or date themselves.
 */
public class IPOInfo {

    public String pb;
    public String peaft;
    public String perissexp;
    public String issprice;
    public String totalshare;
    public String issvalue;
    public String actissqty;
    public String plantotraiseamt;
    public String actnetraiseamt;
    public String founddate;
    public String listmarket;
    public String listdate;
    public String leaduwer;
    public String listrecomer;
    public String onllotwinrt;
    public String price;
    public String value;
}
