package com.nortevio.httpprovider.data;

/**
 * Text post from a live room: its professor, content string and creation time string.
 */
public class NewLiveText {
    public Professor professor;
    public String content;

    public String createdAt;

}
