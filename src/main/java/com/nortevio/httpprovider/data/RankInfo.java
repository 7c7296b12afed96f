/*
 * Gson model for ranking results: activity totals, the winner list and whether the current user
 * won.
 */
package com.nortevio.httpprovider.data;

import java.util.List;

public class RankInfo {
    public Activity activity;
    public List<Winner> winners;
    public boolean isWinner;

    public static class Activity {
        public int winnerNumber;
        public double bonus;
        public double averageBonus;
    }

    public static class Winner {
        public String nickName;
        public double averageBonus;
    }
}
