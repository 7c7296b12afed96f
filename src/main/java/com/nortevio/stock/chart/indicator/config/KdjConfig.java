/*
 * Default KDJ settings: periods 9, 3 and 3, with three colors and labels for the K, D and J lines
 * in matching order.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class KdjConfig extends BaseConfig {

  private static final int[] PERIODS = {9, 3, 3};
  private static final int[] COLORS = {Color.parseColor("#80b5ff"), Color.parseColor("#ff8080"), Color.parseColor("#2ee6e6")};
  private static final String[] LABELS = {"K", "D", "J"};

  public KdjConfig() {
    super("KDJ", PERIODS, COLORS, LABELS);
  }
}
