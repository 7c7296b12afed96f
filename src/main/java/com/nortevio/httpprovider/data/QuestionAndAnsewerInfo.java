/*
 * Gson model pairing a question with its answer under a shared id.
 */
package com.nortevio.httpprovider.data;

public class QuestionAndAnsewerInfo {

    public int id;
    public QuestionInfo question;
    public AnswerInfo answer;
}
