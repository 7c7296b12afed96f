/*
 * Holds one answer: when it was created, its typed content and the professor attached to it.
 */
package com.nortevio.httpprovider.data;

import com.nortevio.httpprovider.data.e.CommentType;

public class AnswerInfo {
    public String createdAt;
    public Content content;
    public Professor professor;

    public static class Content {
        public CommentType type;
        public String content;
    }
}
