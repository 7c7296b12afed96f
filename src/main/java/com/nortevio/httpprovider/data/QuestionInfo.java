/*
 * Gson model for a posted question with its author, creation time and ids.
 */
package com.nortevio.httpprovider.data;

public class QuestionInfo {

    public String content;
    public User user;
    public String createdAt;
    public int id;
    public int uid;
    public int rid;
}
