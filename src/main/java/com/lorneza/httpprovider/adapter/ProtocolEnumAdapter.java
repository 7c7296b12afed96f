package com.lorneza.httpprovider.adapter;

import com.lorneza.market.proto.KlineModels;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ProtocolEnumAdapter extends TypeAdapter<KlineModels.Kind> {

    @Override
    public KlineModels.Kind read(JsonReader in) throws IOException{
        // forNumber returns null for a number with no matching Kind, so unknown values read as
        // null instead of throwing.
        return KlineModels.Kind.forNumber(in.nextInt());
    }

    @Override
    public void write(JsonWriter out, KlineModels.Kind value) throws IOException{
        // A null kind writes nothing at all, not even a JSON null.
        if(value != null) out.value(value.getNumber());
    }
}
