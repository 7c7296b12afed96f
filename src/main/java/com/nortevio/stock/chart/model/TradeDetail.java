/*
 * Holds one trade record mapped by Gson, with price and volume also accepted under alternate JSON
 * keys. The time field is text in "HH:mm:ss" form, and the two getters parse it on demand.
 */
package com.nortevio.stock.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class TradeDetail {
  public long id;
  @SerializedName(value = "price", alternate = "unitPrice") public double price;
  @SerializedName(value = "volume", alternate = "total") public long volume;
  public String time;
  public TradeDetail.Type type;
  public String score;

  public enum Type {
    /**
     * Gson reads the lower-case JSON names, while value holds a separate display code.
     */
    @SerializedName("b") BUY("B"), @SerializedName("s") SELL("S"), @SerializedName("n") NEUTRAL(
        "-");

    private String value;

    Type(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Matches the display code ("B", "S" or "-"), not the JSON name, and returns null when nothing
     * matches.
     */
    public static TradeDetail.Type fromValue(String value) {
      for (TradeDetail.Type type : values()) {
        if (type.value.equals(value)) {
          return type;
        }
      }
      return null;
    }
  }

  public LocalDateTime getDateTime() {
    // Only the time is parsed, so the date part takes Joda's default epoch date. A string that is
    // not "HH:mm:ss" throws IllegalArgumentException.
    return DateTimeFormat.forPattern("HH:mm:ss").parseLocalDateTime(time);
  }

  public String getTime() {
    // Drops the seconds, so "09:31:05" becomes "09:31".
    return DateTimeFormat.forPattern("HH:mm:ss")
        .parseDateTime(time)
        .toString("HH:mm");
  }
}
