package com.nortevio.httpprovider.data;

/**
 * Pushed message with a title, date, body text, logo and target URL, all plain strings.
 */
public class Message {
    public String title;
    public String pushDate;
    public String text;
    public String logoUrl;
    public String url;
}
