/*
 * A Retrofit converter factory that serializes request bodies and parses responses with one shared
 * Gson instance. Request conversion goes to GsonRequestBodyConverter. Response conversion goes to
 * GsonResponseBodyConverter, which also receives the declared return type so it can fall back for
 * SinaResult replies.
 */
package com.nortevio.httpprovider.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory2 extends Converter.Factory {

    private final Gson gson;

    /**
     * The Gson built here is lenient, so it accepts loosely formed JSON that the default Gson
     * setup would reject.
     */
    public static GsonConverterFactory2 create2() {
        return create(new GsonBuilder().setLenient().create());
    }

    public static GsonConverterFactory2 create(Gson gson) {
        return new GsonConverterFactory2(gson);
    }

    private GsonConverterFactory2(Gson gson) {
        // Passing null to create fails here at once, not on the first request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        GsonResponseBodyConverter<?> converter = new GsonResponseBodyConverter<>(gson, adapter);
        // Without this call the converter's type stays null, so a JSON mismatch would be rethrown
        // instead of falling back to a bare SinaResult.
        converter.setType(type);
        return converter;
    }
}
