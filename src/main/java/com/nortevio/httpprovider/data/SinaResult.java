/*
 * Wrapper for a nested result object whose status code decides success.
 */
package com.nortevio.httpprovider.data;

public class SinaResult<T> {
    public Result<T> result;

    public static class Result<T> {
        public Status status;
        public T data;
    }

    public static class Status {
        public int code;
    }

    public boolean isSuccess() {
        // Checks each level for null in turn, so a missing result or status gives false instead of
        // throwing.
        return result != null && result.status != null && result.status.code == 0;
    }
}
