/*
 * Holder for a video entry with author id, cover, texts, read counts and video address.
 */
package com.nortevio.httpprovider.data;

public class ChiefVideo {
    public int author;
    public String cover;
    public long createdAt;
    public String description;
    public String title;
    public int id;
    public long readBase;
    public long read;
    public String video;
}
