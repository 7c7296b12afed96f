/*
 * Holds an indicator's name and its period, color and label arrays as passed to the constructor,
 * and serves them through the IndicatorParams getters. The getters return the stored arrays
 * themselves, which for the subclasses are shared static constants.
 */
package com.nortevio.stock.chart.indicator.config;

import com.nortevio.stock.chart.indicator.IndicatorParams;

abstract public class BaseConfig implements IndicatorParams {

  private String name;
  protected int[] periods;
  protected int[] colors;
  protected String[] labels;
  // 用于显示的周期，为空时使用periods
  protected int[] displayPeriods;

  public BaseConfig(String name, int[] periods, int[] colors, String[] labels) {
    this.periods = periods;
    this.name = name;
    this.colors = colors;
    this.labels = labels;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public int[] getDisplayPeriods() {
    return displayPeriods == null ? periods : displayPeriods;
  }

  @Override
  public int[] getPeriods() {
    return periods;
  }

  @Override
  public int[] getColors() {
    return colors;
  }

  @Override
  public String[] getLabels() {
    return labels;
  }
}
