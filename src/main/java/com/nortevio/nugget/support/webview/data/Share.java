package com.nortevio.nugget.support.webview.data;

import java.io.Serializable;

/**
 * What the share sheet shares: a link (title, content, url, optional image) or, for screenshots,
 * only an image. A page's "ytx:share" call carries it as JSON with these field names.
 */
public class Share implements Serializable {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    /** Share the image alone, without a link. */
    public boolean imageOnly;
    /** imageUrl is a file on this device rather than a web address. */
    public boolean localImage;

    public Share(String title, String content, String url) {
        this(title, content, url, null);
    }

    public Share(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public Share(boolean imageOnly, boolean localImage) {
        this.imageOnly = imageOnly;
        this.localImage = localImage;
    }
}
