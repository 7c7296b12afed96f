/*
 * Generic response envelope in which success means code equals 0, whatever message holds.
 */
package com.nortevio.stock.chart.model;

public class Result<T> {
    public int code;
    public T data;
    public String message;
    public boolean isSuccess() {
        return code == 0;
    }
}
