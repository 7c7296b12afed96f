/*
 * Default AVG settings: no periods, with colors and labels for the price line and the
 * average-price line, in that order.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class AvgConfig extends BaseConfig {
  private static final int[] COLORS = {Color.parseColor("#333333"), Color.parseColor("#ff8080")};
  private static final String[] LABELS = {"价格", "均价"};
  public AvgConfig() {
    super("AVG", new int[]{}, COLORS, LABELS);
  }
}
