/*
 * Holder for an article entry; description starts empty, while the other strings start null.
 */
package com.nortevio.httpprovider.data;

public class Article {
    public String description = "";
    public String link;
    public int baseCount;
    public int id;
    public long createdAt;
    public String cover;
    public String title;
    public int pid;
    public int readCount;
    public int readSum;

}
