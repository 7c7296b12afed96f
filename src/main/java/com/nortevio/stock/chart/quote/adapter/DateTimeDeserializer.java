/*
 * Gson deserializer that turns a JSON string into a Joda DateTime, choosing the parser from the
 * string's shape. It returns null instead of failing whenever reading or parsing throws.
 */
package com.nortevio.stock.chart.quote.adapter;

import com.nortevio.stock.chart.util.DateUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeDeserializer implements JsonDeserializer<DateTime> {
  @Override
  public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    return parseDateTime(json, typeOfT, context);
  }

  public DateTime parseDateTime(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    DateTime dateTime = null;
    try {
      String dateTimeString = json.getAsString();
      // The trailing-Z test must come before the colon test, because ISO timestamps ending in Z
      // also contain colons and would otherwise go to DateUtil.parseDateTime.
      if (dateTimeString.endsWith("Z")){
        dateTime = ISODateTimeFormat.dateTimeParser().parseDateTime(dateTimeString);
      } else if(dateTimeString.contains(":")){
        dateTime = DateUtil.parseDateTime(dateTimeString);
      } else {
        dateTime = DateUtil.parseDay(dateTimeString);
      }
    } catch (Exception ignored) {
      // unparseable values yield null
    }
    return dateTime;
  }
}
