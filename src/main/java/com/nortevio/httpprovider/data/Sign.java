/*
 * Gson model for a sign-in state and its score.
 */
package com.nortevio.httpprovider.data;

public class Sign {
    public boolean hasSign;
    public int score;
}
