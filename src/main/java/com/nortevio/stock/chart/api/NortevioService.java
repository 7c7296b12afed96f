/*
 * Declares no methods; its simple name serves as a key in the ApiUrls tables.
 */
package com.nortevio.stock.chart.api;

public interface NortevioService {
}
