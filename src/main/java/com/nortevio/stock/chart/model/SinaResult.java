/*
 * Wraps data in a nested result and status envelope; isSuccess is true only when result and status
 * are both present and the status code is 0.
 */
package com.nortevio.stock.chart.model;

/**
 * 用于封装新浪的数据。
 * <p>
 * 例如：
 * 顶级数据：
 * {"result":
 * {"status":
 * {"code":0},
 * "data":
 */
public class SinaResult<T> {


    public Result<T> result;

    public boolean isSuccess() {
        return result != null && result.status != null && result.status.code == 0;
    }

    /**
     * {"code":0}
     */
    public static class Status {
        public int code;
    }

    public static class Result<T> {
        public Status status;
        public T data;
    }
}
