/*
 * Default MACD settings: periods 12, 9 and 26 in that order, with colors and labels for the DIFF,
 * DEA and MACD lines matched by index.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class MacdConfig extends BaseConfig {

  private static final int[] PERIODS = {12, 9, 26};
  private static final int[] COLORS = {Color.parseColor("#2ee6e6"), Color.parseColor("#d880ff"), Color.parseColor("#f5c749")};
  private static final String[] LABELS = {"DIFF", "DEA", "MACD"};

  public MacdConfig() {
    super("MACD", PERIODS, COLORS, LABELS);
  }
}
