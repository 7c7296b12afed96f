/*
 * Pairs a caught error with the server Result it came with; getErrorMessage returns that Result's
 * message, or a string resource when there is none.
 */
package com.nortevio.nugget;

import com.nortevio.httpprovider.data.Result;

/**
 * 携带接口返回Result的异常类
 */
public class ApiException extends Throwable {
    public Result result;
    public ApiException(Throwable e, Result result) {
        // The cause must be non-null, because its message becomes this exception's message.
        super(e.getMessage(),e);
        this.result = result;
    }

    public String getErrorMessage() {
        return result != null ? result.message : NuggetApplication.getInstance().getString(R.string.request_error);
    }
}
