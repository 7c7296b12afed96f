/*
 * Formats chart axis values with a fixed number of decimal places by building a DecimalFormat
 * pattern from a digit count. The constructor and setDecimalPlaces both go through updateFormat,
 * which replaces the shared formatter, and getFormattedValue always uses the current one.
 */
package com.nortevio.stock.chart.format;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/**
 * 轴显示时的小数点位数
 */
public class DecimalAxisFormatter implements IAxisValueFormatter {

  protected DecimalFormat formatter;
  protected int decimalPlaces = 0;

  public DecimalAxisFormatter(int decimalPlaces) {
    updateFormat(decimalPlaces);
  }

  /**
   * Pattern example: 2 places gives "#0.00". A count of 0 or less appends nothing and gives "#0",
   * which shows whole numbers only.
   */
  private void updateFormat(int decimalPlaces) {
    this.decimalPlaces = decimalPlaces;
    // 拼接成#0.00 形式
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < decimalPlaces; i++) {
      if (i == 0) {
        buffer.append(".");
      }
      buffer.append("0");
    }
    formatter = new DecimalFormat("#0" + buffer.toString());
  }

  @Override
  public String getFormattedValue(float value, AxisBase leftYAxis) {
    return formatter.format(value);
  }

  public void setDecimalPlaces(int decimalPlaces) {
    // The formatter is rebuilt only when the count actually changes.
    if (this.decimalPlaces != decimalPlaces) {
      updateFormat(decimalPlaces);
    }
  }

}
