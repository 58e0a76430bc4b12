/*
 * A Gson TypeAdapter for Long that tolerates loose number formats. read branches on the peeked
 * token and consumes exactly one value in every branch.
 */
package com.baidu.tuan.core.dataservice.mapi.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a long leniently: from a number, from a string holding one, and as null from null or an
 * empty or malformed string.
 */
public class LongAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.STRING) {
            String text = in.nextString().trim();
            try {
                // Long.valueOf rejects decimals and overflow, so "12.0" and "9223372036854775808"
                // read as null rather than failing.
                return text.isEmpty() ? null : Long.valueOf(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean() ? 1L : 0L;
        }
        // A NUMBER token like 1.5 makes nextLong throw NumberFormatException, unlike the string
        // branch, which returns null.
        return in.nextLong();
    }
}
