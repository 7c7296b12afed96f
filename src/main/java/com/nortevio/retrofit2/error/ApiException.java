/*
 * Unchecked exception that classifies a failed API call as a network, HTTP or unexpected error,
 * keeping the URL, the Retrofit response and the Retrofit instance when known. Instances come from
 * the static factories, and fromThrowable picks one by exception type.
 */
package com.nortevio.retrofit2.error;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiException extends RuntimeException {
    private final String url;
    private final Response response;
    private final ErrorKind kind;
    private final Retrofit retrofit;

    /**
     * Package-private, so code outside this package must go through the static factories.
     */
    ApiException(String detailMessage, String url, Response response, ErrorKind kind, Throwable exception, Retrofit retrofit) {
        super(detailMessage, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    /**
     * Network and unexpected errors keep the original exception as cause but carry no URL or
     * response.
     */
    public static ApiException networkError(IOException exception) {
        return new ApiException(exception.getMessage(), null, null, ErrorKind.NETWORK, exception, null);
    }

    public static ApiException httpError(String url, Response response, Retrofit retrofit) {
        // The message joins status code and reason, for example 404 and Not Found give "404 Not
        // Found".
        final String message = response.code() + " " + response.message();
        return new ApiException(message, url, response, ErrorKind.HTTP, null, retrofit);
    }

    public static ApiException unexpectedError(Throwable exception) {
        return new ApiException(exception.getMessage(), null, null, ErrorKind.UNEXPECTED, exception, null);
    }

    /**
     * Same mapping as the call adapter, except that HTTP errors made here carry no Retrofit
     * instance.
     */
    public static ApiException fromThrowable(Throwable throwable) {
        final ApiException apiException;
        if (throwable instanceof HttpException) {
            final HttpException httpException = (HttpException) throwable;
            final Response response = httpException.response();
            apiException = httpError(response.raw().request().url().toString(), response, null);
        } else if (throwable instanceof IOException) {
            apiException =  ApiException.networkError((IOException) throwable);
        } else {
            apiException =  ApiException.unexpectedError(throwable);
        }
        return apiException;
    }

    public Response getResponse() {
        return response;
    }

    public enum ErrorKind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }
}
