/*
 * Drag progress callbacks: onDragMove per drag step, onDragEnd when the drag finishes.
 */
package com.nortevio.stock.chart.listener;

/**
 * des: 图表操作监听
 */
public interface ChartStateListener {
    void onDragMove();

    void onDragEnd();
}
