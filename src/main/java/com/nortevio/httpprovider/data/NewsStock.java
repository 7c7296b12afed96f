package com.nortevio.httpprovider.data;

/**
 * News link entry with title, URL, time and cover image, all plain strings.
 */
public class NewsStock {
    public String title;
    public String url;
    public String time;
    public String imageCover;
}
