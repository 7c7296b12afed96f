/*
 * Generic response wrapper whose payload counts as successful only when code is 0.
 */
package com.nortevio.httpprovider.data;

public class Result<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
