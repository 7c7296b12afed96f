/*
 * Default DMI settings: n = 14 for the PDI and MDI sum window and m = 6 for the ADX averaging, as
 * computeDmi reads them; four colors and labels in PDI, MDI, ADX, ADXR order.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class DmiConfig extends BaseConfig {

  private static final int[] PERIODS = {14, 6};
  private static final int[] COLORS = {Color.parseColor("#80b5ff"), Color.parseColor("#ff8080"), Color.parseColor("#f5c749"), Color.parseColor("#2ee6e6")};
  private static final String[] LABELS = {"PDI", "MDI", "ADX", "ADXR"};

  public DmiConfig() {
    super("DMI", PERIODS, COLORS, LABELS);
  }
}
