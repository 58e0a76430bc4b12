/*
 * Decodes JSON into model types with one shared Gson instance whose double handling is relaxed: an
 * empty string becomes NaN, and a number may arrive quoted. fromJson turns any exception into a
 * printed stack trace and a null return. A caller therefore cannot tell bad JSON from null input
 * or from a JSON null.
 */
package com.baidu.topsaler.customui.formmanager.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonUtil {
    /**
     * One adapter serves both double and Double, so primitive double fields get the same relaxed
     * parsing; numbers are written back unchanged.
     */
    private static TypeAdapter<Number> lenientNumberAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value)
                throws IOException {

            out.value(value);
        }

        /**
         * Read a Double from the stream.
         * If the String was empty, NaN will be returned instead
         */
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            try {
                // nextString accepts a number token as well as a string, so both 3.5 and "3.5"
                // give 3.5, while "abc" ends in a JsonSyntaxException.
                String result = in.nextString();
                if ("".equals(result)) {
                    return Double.NaN;
                }

                return Double.parseDouble(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    };

    /**
     * Only Double and double use the relaxed adapter; int, long and float fields keep Gson's
     * default parsing.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Double.TYPE, lenientNumberAdapter)
            .registerTypeAdapter(Double.class, lenientNumberAdapter)
            .create();

    /**
     * 字符串为null或解析失败时, 直接返回null
     */
    public static <T> T fromJson(String jsonBody, Type t) {

        if (jsonBody == null) {
            return null;
        }

        try {
            return GSON.fromJson(jsonBody, t);
        } catch (Exception jse) {
            jse.printStackTrace();
        }
        return null;
    }
}
