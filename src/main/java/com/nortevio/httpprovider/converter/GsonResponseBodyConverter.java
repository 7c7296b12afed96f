/*
 * Turns a response body into the declared type. It first reads the whole body into a String, so
 * the same text can be parsed a second time. If typed parsing throws a JsonSyntaxException and the
 * declared type is a parameterized SinaResult, the text is parsed again as a bare SinaResult. Any
 * other syntax error is rethrown, and the body is closed on every path.
 */
package com.nortevio.httpprovider.converter;

import com.nortevio.httpprovider.data.SinaResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

@NBSInstrumented
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * This field is set by setType after construction and stays null if that call is skipped.
     */
    private Type type;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseResponse(value);
    }

    public T parseResponse(ResponseBody value) throws IOException {
        // Reading the whole body here drains the stream, which is why the fallback parses the
        // String and not the stream.
        String response = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(response));
        try {
            try {
                return adapter.read(jsonReader);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // A SinaResult whose data doesn't match the declared type is still parsed as a bare SinaResult
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == SinaResult.class) {
                    // The parse uses the raw class, so data is read with no type argument instead
                    // of the declared one.
                    return (T) NBSGsonInstrumentation.fromJson(gson, response, SinaResult.class);
                } else {
                    throw e;
                }
            }
        } finally {
            // The body is closed whether parsing succeeds, falls back or throws.
            value.close();
        }
    }

    public void setType(Type type) {
        this.type = type;
    }
}
