/*
 * Default MA settings: averages over 5, 10 and 20 bars, each paired by index with a color and a
 * label naming its period.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class MaConfig extends BaseConfig {

  private static final int[] PERIODS = {5, 10, 20};
  private static final int[] COLORS = {Color.parseColor("#80b5ff"), Color.parseColor("#ffa980"), Color.parseColor("#ff8080")};
  private static final String[] LABELS = {"MA5", "MA10", "MA20"};

  public MaConfig() {
    super("MA", PERIODS, COLORS, LABELS);
  }
}
