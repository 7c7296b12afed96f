/*
 * Default BIAS settings: a single period of 6, which BiasIndicator reads as its moving-average
 * length, with one color and label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class BiasConfig extends BaseConfig {

  private static final int[] PERIODS = {6};
  private static final int[] COLORS = {Color.parseColor("#ff8080")};
  private static final String[] LABELS = {"BIAS"};

  public BiasConfig() {
    super("BIAS", PERIODS, COLORS, LABELS);
  }
}
