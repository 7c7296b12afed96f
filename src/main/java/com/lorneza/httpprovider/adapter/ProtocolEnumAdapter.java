/*
 * Gson type adapter that stores a KlineModels.PeriodType in JSON as its protobuf number, not as
 * its constant name.
 */
package com.lorneza.httpprovider.adapter;

import com.lorneza.market.proto.KlineModels;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ProtocolEnumAdapter extends TypeAdapter<KlineModels.PeriodType> {

    @Override
    public KlineModels.PeriodType read(JsonReader in) throws IOException{
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Protobuf forNumber returns null for a number with no matching constant, so an unknown
        // period reads as null instead of throwing.
        return KlineModels.PeriodType.forNumber(in.nextInt());
    }

    @Override
    public void write(JsonWriter out, KlineModels.PeriodType value) throws IOException{
        if(value != null) out.value(value.getNumber());
    }
}
