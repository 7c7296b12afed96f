/*
 * Wraps the RxJava call adapter so that every Observable, Single or Completable returned by a
 * Retrofit service fails with an ApiException instead of a raw Retrofit or IO error. Retrofit asks
 * get about each service method's return type; the RxJava factory does the real adaptation, and
 * the wrapper attaches an error-resume step that maps the throwable by its kind.
 */
package com.nortevio.retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.nortevio.retrofit2.error.ApiException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Scheduler;
import rx.Completable;
import rx.Observable;
import rx.functions.Func1;
import rx.Single;

public class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Delegate that performs the actual RxJava adaptation; the public constructor makes it
     * subscribe calls on the given scheduler.
     */
    private final RxJavaCallAdapterFactory rxAdapterFactory;

    private ErrorHandlingCallAdapterFactory() {
        rxAdapterFactory = RxJavaCallAdapterFactory.create();
    }

    public ErrorHandlingCallAdapterFactory(Scheduler scheduler) {
        rxAdapterFactory = RxJavaCallAdapterFactory.createWithScheduler(scheduler);
    }

    public static CallAdapter.Factory create(Scheduler scheduler) {
        return new ErrorHandlingCallAdapterFactory(scheduler);
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        final CallAdapter<?, ?> adapter = rxAdapterFactory.get(type, annotations, retrofit);
        // A null from the delegate means the return type is not an Rx type, so returning null lets
        // Retrofit try its next adapter factory.
        return adapter == null ? null : new ErrorHandlingCallAdapter(retrofit, adapter);
    }

    /**
     * Keeps the Retrofit instance so HTTP errors can carry it inside the ApiException.
     */
    private static class ErrorHandlingCallAdapter<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> delegate;

        public ErrorHandlingCallAdapter(Retrofit retrofit, CallAdapter<R, ?> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            // The body type is left to the delegate, so body conversion is unchanged.
            return delegate.responseType();
        }

        // Replaces any error emitted by the adapted Rx type with an ApiException
        @SuppressWarnings("unchecked")
        @Override
        public Object adapt(Call<R> call) {
            Object result = delegate.adapt(call);
            if (result == null) {
                return null;
            } else if (result instanceof Observable) {
                // The resume function swaps the error for a new error stream of the same Rx type,
                // so subscribers still get onError, only with the mapped exception.
                result = ((Observable) result).onErrorResumeNext(new Func1<Throwable, Observable>() {
                    @Override
                    public Observable call(Throwable throwable) {
                        return Observable.error(toApiException(throwable));
                    }
                });
            } else if (result instanceof Single) {
                result = ((Single) result).onErrorResumeNext(new Func1<Throwable, Single>() {
                    @Override
                    public Single call(Throwable throwable) {
                        return Single.error(toApiException(throwable));
                    }
                });
            } else if (result instanceof Completable) {
                result = ((Completable) result).onErrorResumeNext(new Func1<Throwable, Completable>() {
                    @Override
                    public Completable call(Throwable throwable) {
                        return Completable.error(toApiException(throwable));
                    }
                });
            }
            // Any other adapted type is returned without error mapping.
            return result;
        }

        private ApiException toApiException(Throwable throwable) {
            final ApiException apiException;
            // An HttpException becomes an HTTP error with the URL taken from the raw OkHttp
            // request; an IOException becomes a network error; anything else becomes an unexpected
            // error.
            if (throwable instanceof HttpException) {
                final HttpException httpException = (HttpException) throwable;
                final Response response = httpException.response();
                apiException = ApiException.httpError(response.raw().request().url().toString(), response, retrofit);
            } else if (throwable instanceof IOException) {
                apiException = ApiException.networkError((IOException) throwable);
            } else {
                apiException = ApiException.unexpectedError(throwable);
            }
            return apiException;
        }
    }
}
