/*
 * Contract for indicators that take quote lists keyed by symbol, LineType and FQType and return
 * quotes and computed index lines for the same three-part key.
 */
package com.nortevio.stock.chart.indicator;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

public interface Indicator extends IndicatorInfo {

  void putQuotes(String symbol, LineType lineType, List<QuoteData> quotes, FQType fqType);
  void updateQuotes(String symbol, LineType lineType, List<QuoteData> quote, FQType fqType);
  // 计算出的指标
  List<IndexLineData> getIndexLines(String symbol, LineType lineType, FQType fqType);
  List<QuoteData> getQuotes(String symbol, LineType lineType, FQType fqType);
}
