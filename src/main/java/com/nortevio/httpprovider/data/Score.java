/*
 * Gson model holding a single integer score.
 */
package com.nortevio.httpprovider.data;

public class Score {
    public int score;
}
