/*
 * Drives a Retrofit service whose OkHttp interceptor plays the server, so no socket is opened, and
 * checks that ErrorHandlingCallAdapterFactory delivers failures as ApiException. An HTTP error
 * status keeps the Retrofit response and leaves the cause empty. An IOException thrown by the
 * interceptor becomes the cause and leaves the response null. Both the Observable and the Single
 * return types are covered, the Single through toObservable.
 */
package com.nortevio.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nortevio.retrofit2.error.ApiException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import rx.Observable;
import rx.Single;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

/** Errors of a Retrofit call reach the subscriber as the app's ApiException. */
@RunWith(RobolectricTestRunner.class) // Retrofit picks its Android platform from android.os.Build
@Config(application = android.app.Application.class)
public class ErrorHandlingCallAdapterFactoryTest {

    interface QuoteService {
        @GET("quote")
        Observable<Map<String, Object>> quote();

        @GET("quote")
        Single<Map<String, Object>> quoteOnce();
    }

    /**
     * The factory is given Schedulers.immediate(), which runs work on the current thread, and Gson
     * decodes response bodies into the Map.
     */
    private static QuoteService service(Interceptor server) {
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1/api/")
                .client(new OkHttpClient.Builder().addInterceptor(server).build())
                .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(Schedulers.immediate()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(QuoteService.class);
    }

    /**
     * Subscribes, then waits for completion or an error. It requires that no value came and
     * exactly one error did, and returns that error.
     */
    private static Throwable errorOf(Observable<?> observable) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        subscriber.awaitTerminalEvent();
        subscriber.assertNoValues();
        assertEquals(1, subscriber.getOnErrorEvents().size());
        return subscriber.getOnErrorEvents().get(0);
    }

    @Test
    public void httpErrorBecomesApiExceptionWithTheResponse() {
        // The interceptor answers every request itself with a 503 and a JSON body, so the factory
        // sees a non-successful response rather than a network failure.
        QuoteService service = service(chain -> new okhttp3.Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(503)
                .message("Service Unavailable")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":1}"))
                .build());

        Throwable error = errorOf(service.quote());

        assertTrue(error instanceof ApiException);
        ApiException apiException = (ApiException) error;
        assertEquals("503 Service Unavailable", apiException.getMessage());
        assertEquals(503, apiException.getResponse().code());
        // The kept response still carries the request URL, which is the base URL plus the relative
        // path from @GET.
        assertEquals("http://127.0.0.1/api/quote",
                apiException.getResponse().raw().request().url().toString());
        assertNull(apiException.getCause());
    }

    @Test
    public void networkErrorBecomesApiExceptionWithTheCause() {
        IOException refused = new IOException("connection refused");
        QuoteService service = service(chain -> {
            // Throwing here makes OkHttp fail the call with this very IOException, as a refused
            // connection would.
            throw refused;
        });

        Throwable error = errorOf(service.quoteOnce().toObservable());

        assertTrue(error instanceof ApiException);
        assertSame(refused, error.getCause());
        assertNull(((ApiException) error).getResponse());
    }
}
