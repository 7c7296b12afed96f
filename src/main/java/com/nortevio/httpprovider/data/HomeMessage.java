package com.nortevio.httpprovider.data;

/**
 * Feed item whose text fields start as empty strings and keep them when a key is absent; tags has
 * no default and may be null.
 */
public class HomeMessage {
    public int id;
    public long publishTime;
    public String title = "";
    public String link = "";
    public String cover = "";
    public String description = "";
    public String[] tags;
}
