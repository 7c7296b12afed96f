/*
 * Hands out indicator instances by name, keeping one per key-and-name pair in a static
 * BoundedCache built with 15. getIndicator makes the cache key, creates the indicator through the
 * name switch on a miss and stores it; clearCache empties the cache for every caller. Callers
 * asking with the same pair share one instance.
 */
package com.nortevio.stock.chart.indicator;

import com.nortevio.stock.chart.indicator2.AvgIndicator;
import com.nortevio.stock.chart.indicator2.BiasIndicator;
import com.nortevio.stock.chart.indicator2.BollIndicator;
import com.nortevio.stock.chart.indicator2.CciIndicator;
import com.nortevio.stock.chart.indicator2.DmiIndicator;
import com.nortevio.stock.chart.indicator2.KdjIndicator;
import com.nortevio.stock.chart.indicator2.KpIndicator;
import com.nortevio.stock.chart.indicator2.MaIndicator;
import com.nortevio.stock.chart.indicator2.MacdIndicator;
import com.nortevio.stock.chart.indicator2.ObvIndicator;
import com.nortevio.stock.chart.indicator2.RsiIndex;
import com.nortevio.stock.chart.indicator2.VolumeIndex;
import com.nortevio.stock.chart.indicator2.WilliamsRIndex;
import com.nortevio.stock.chart.util.BoundedCache;

public class IndicatorFactory {
  private static BoundedCache<String, Indicator> cache = new BoundedCache<>(15);


  /**
   * The result is read back from the cache after put rather than returned directly, so it reflects
   * what BoundedCache holds for the key. An unknown name makes createIndicator return null, and
   * that null is what gets put.
   */
  public static Indicator getIndicator(String key, String name) {
    final String cacheKey = buildCacheKey(key, name);
    Indicator indicator = cache.get(cacheKey);
    if (indicator == null) {
      indicator = createIndicator(name);
      cache.put(cacheKey, indicator);
    }
    return cache.get(cacheKey);
  }

    // TODO: 优化逻辑
  private static Indicator createIndicator(String name) {
    // Names match exactly and case-sensitively because a String switch compares with equals; a
    // null name throws NullPointerException here.
    switch (name) {
      case "MA":
        return new MaIndicator();
      case "BOLL":
        return new BollIndicator();
      case "MACD":
        return new MacdIndicator();
      case "KDJ":
        return new KdjIndicator();
      case "RSI":
        return new RsiIndex();
      case "BIAS":
        return new BiasIndicator();
      case  "VOLUME":
        return new VolumeIndex();
      case "AVG":
        return new AvgIndicator();
      case "CCI":
        return new CciIndicator();
      case "WR":
        return new WilliamsRIndex();
      case "DMI":
        return new DmiIndicator();
      case "OBV":
        return new ObvIndicator();
      case "KP":
        return new KpIndicator();
      default:
        return null;
    }
  }

  public static void clearCache() {
    cache.clear();
  }

  /**
   * Example: key "600000" and name "MA" give "600000_MA".
   */
  private static String buildCacheKey(String key, String name) {
    return key + "_" + name;
  }
}
