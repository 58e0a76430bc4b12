/*
 * Walks a JSON answer token by token with Gson's JsonReader and copies only the top-level status
 * fields into a new JsonObject. Every other value is skipped whole, nested objects included, so no
 * data tree is ever built. A field whose token type does not match what is expected is left out
 * rather than converted.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads the status fields of an answer (errno, msg, timestamp, serverlogid and result.error)
 * without building its data.
 */
public class MApiSkipDataParser {

    public JsonElement parse(String json) throws IOException {
        JsonObject status = new JsonObject();
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(true);
        // Anything but an object, such as an array or a bare string, yields an empty status
        // object.
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            return status;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A field is copied only when its token type matches; for example "errno":"5" is a
            // string, so it is skipped and the output has no errno at all.
            if (("errno".equals(name) || "timestamp".equals(name) || "serverlogid".equals(name))
                    && reader.peek() == JsonToken.NUMBER) {
                status.addProperty(name, reader.nextLong());
            } else if ("msg".equals(name) && reader.peek() == JsonToken.STRING) {
                status.addProperty(name, reader.nextString());
            } else if ("result".equals(name) && reader.peek() == JsonToken.BEGIN_OBJECT) {
                // Inside result only a numeric error is kept, and the object is added even when it
                // holds nothing.
                JsonObject result = new JsonObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    String inner = reader.nextName();
                    if ("error".equals(inner) && reader.peek() == JsonToken.NUMBER) {
                        result.addProperty(inner, reader.nextLong());
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                status.add(name, result);
            } else {
                reader.skipValue();
            }
        }
        return status;
    }
}
