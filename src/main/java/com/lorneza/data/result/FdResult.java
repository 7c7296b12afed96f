package com.lorneza.data.result;

/**
 * The reply envelope of the broker's quote service (StockDetailApi): a status code, its message
 * and the data. code 0 means success.
 */
public class FdResult<T> {

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
