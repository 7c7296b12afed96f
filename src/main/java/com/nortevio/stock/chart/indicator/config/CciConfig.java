/*
 * Default CCI settings: one 14-bar period, which CciIndicator uses for its average and deviation
 * windows, with one color and label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class CciConfig extends BaseConfig {

  private static final int[] PERIODS = {14};
  private static final int[] COLORS = {Color.parseColor("#2ee6e6")};
  private static final String[] LABELS = {"CCI"};

  public CciConfig() {
    super("CCI", PERIODS, COLORS, LABELS);
  }
}
