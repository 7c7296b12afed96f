/*
 * Gson adapter that accepts booleans written as JSON booleans, strings or integers, and writes
 * them back as JSON booleans or null. read and write only delegate to the public readBoolean and
 * writeBoolean.
 */
package com.nortevio.stock.chart.quote.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

  @Override
  public Boolean read(JsonReader reader) throws IOException {
    return readBoolean(reader);
  }

  @Override
  public void write(JsonWriter jsonWriter, Boolean b) throws IOException {
    writeBoolean(jsonWriter, b);
  }

  public Boolean readBoolean(JsonReader reader) throws IOException {
    Boolean booleanValue = null;
    JsonToken jsonToken = reader.peek();
    switch (jsonToken) {
      // parseBoolean is true only for "true" in any letter case, so "1" or "yes" read as false.
      case STRING:
        booleanValue = Boolean.parseBoolean(reader.nextString());
        break;
      // Any nonzero integer is true, so 2 reads as true; a non-integer such as 1.5 makes nextInt
      // throw NumberFormatException.
      case NUMBER:
        booleanValue = reader.nextInt() != 0;
        break;
      case BOOLEAN:
        booleanValue = reader.nextBoolean();
        break;
      case NULL:
        reader.nextNull();
        break;
      default:
        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
    }
    return booleanValue;
  }

  public void writeBoolean(JsonWriter jsonWriter, Boolean b) throws IOException {
    if (b == null) {
      jsonWriter.nullValue();
    } else {
      jsonWriter.value(b);
    }
  }
}
