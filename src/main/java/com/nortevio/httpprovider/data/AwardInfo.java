/*
 * Holds a prize result: the award amount, the number of winners and the list of winners.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AwardInfo {

    public double award;
    public List<Winner> winnerList;
    public int winnerNumber;

    public static class Winner {
        /**
         * Gson fills this field from the JSON key nickName, not from nickname.
         */
        @SerializedName(value = "nickName")
        public String nickname;
    }
}
