package com.nortevio.stock.chart.util;

/**
 * 数组相关的辅助方法
 * 
 */
public class ArrayUtil {
	/**
	 * 在数组最后追加一个元素
	 * 
	 * @param array
	 *            源数组
	 * @param más
	 *            要添加的元素
	 */
	public static float[] append(float[] array, float más) {
		// Always allocates a new array one element longer; the input array is left unchanged.
		float[] result = new float[array.length + 1];
		System.arraycopy(array, 0, result, 0, array.length);
		result[result.length - 1] = más;
		return result;
	}
}
