/*
 * Plain holder for one advertisement entry. Its text fields start as empty strings, while
 * createdAt and updatedAt start null.
 */
package com.nortevio.httpprovider.data;

public class Advertisement {
    public String createdAt;
    public String updatedAt;
    public int id;
    public int sort;

    public String link = "";
    public String jump = "";
    public String status = "";
    public String icon = "";
    public String originLink = "";
    public String type = "";
    public String ext = "";

    public boolean whetherShow;

}
