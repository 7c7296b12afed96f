/*
 * Default BOLL settings: PERIODS holds the average length 26 and the band multiplier 2, as
 * BollIndicator reads them; colors and labels follow the mid, upper, lower order.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class BollConfig extends BaseConfig {

  private static final int[] PERIODS = {26, 2};
  private static final int[] COLORS = {Color.parseColor("#f5c749"), Color.parseColor("#ff8080"), Color.parseColor("#80b5ff")};
  private static final String[] LABELS = {"MID", "UPPER", "LOWER"};

  public BollConfig() {
    super("BOLL", PERIODS, COLORS, LABELS);
  }
}
