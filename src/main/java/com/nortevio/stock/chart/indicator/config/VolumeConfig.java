/*
 * Default volume settings under the name VOLUME, the string IndicatorFactory switches on: no
 * periods, one color and one label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class VolumeConfig  extends BaseConfig {

  private static final int[] COLORS = {Color.parseColor("#80b5ff")};
  private static final String[] LABELS = {"VOL"};

  public VolumeConfig() {
    super("VOLUME", new int[]{}, COLORS, LABELS);
  }
}
