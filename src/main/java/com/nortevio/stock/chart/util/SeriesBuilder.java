/*
 * Pulls one float row per selector function out of the QuoteData in an index range.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.List;

/**
 * 序列构建器
 * 
 */
public class SeriesBuilder {
	/**
	 * 根据索引范围构建序列
	 * 
	 * @param origin
	 *            原序列
	 * @param left
	 *            开始索引，包含
	 * @param right
	 *            结束索引，不包含
	 * @param functions
	 *            选出数据的方法
	 */
	public static float[][] buildSeries(List<QuoteData> origin, int left,
			int right, Function<QuoteData, Float>... functions) {

		int dim = functions.length;
		// Each row has right - left columns; right below left throws NegativeArraySizeException.
		float[][] series = new float[dim][right - left];

		if (dim == 0)
			return series;

		// element is the column offset, so with left 10, origin item 10 fills column 0.
		for (int element = 0, i = left; i < right; i++, element++) {
			QuoteData b = origin.get(i);

			for (int f = 0; f < dim; f++) {
				// A null item becomes NaN in every row, while a function returning null fails on
				// unboxing.
				series[f][element] = b != null ? functions[f].apply(b) : Float.NaN;
			}
		}

		return series;
	}
}
