/*
 * Converts java.util.Date to and from JSON strings, and the factory creates an adapter only when
 * the raw type is exactly Date. Reading accepts JSON null, or a string tried first against the
 * default-locale medium date-time format, then the US one, then ISO 8601. Writing always uses the
 * US medium format, which the read path tries second, so written values can be read back whatever
 * the default locale is.
 */
package com.galleza.lovepiggy;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

public final class DateTypeAdapter extends JsonTypeConverter<Date> {

  public static final JsonConverterFactory FACTORY = new JsonConverterFactory() {
    @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
    @Override public <T> JsonTypeConverter<T> create(JsonEngine gson, TypeInfo<T> type) {
      // Any other raw type gets null, so this factory declines it.
      return type.getRawType() == Date.class ? (JsonTypeConverter<T>) new DateTypeAdapter() : null;
    }
  };

  private final DateFormat enUsFormat
      = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
  private final DateFormat defaultFormat
      = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

  @Override
  public void write(JsonWriter out, Date value)
      throws IOException {
    writeDate(out, value);
  }

  @Override
  public Date read(JsonReader in) throws IOException {
    return readDate(in);
  }

  @SuppressWarnings("UnusedReturnValue") public Date readDate(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return parseDate(in.nextString());
  }

  private Date parseDate(String json) {
    // DateFormat instances are not thread-safe, so both parsing and formatting lock on this
    // adapter.
    synchronized (this) {
      try {
        return defaultFormat.parse(json);
      } catch (ParseException ignored) {
      }
      try {
        return enUsFormat.parse(json);
      } catch (ParseException ignored) {
      }
      // Failures of the first two formats are swallowed, and only an ISO 8601 failure surfaces, as
      // a JsonSyntaxException carrying the input string.
      try {
        return Iso8601Parser.parse(json, new ParsePosition(0));
      } catch (ParseException e) {
        throw new JsonSyntaxException(json, e);
      }
    }
  }

  public void writeDate(JsonWriter out, Date value) throws IOException {
    synchronized (this) {
      // A null date is written as JSON null rather than as a string.
      String dateFormatAsString = value != null ? enUsFormat.format(value) : null;
      if (dateFormatAsString != null) {
        out.value(dateFormatAsString);
      } else {
        out.nullValue();
      }
    }
  }
}
