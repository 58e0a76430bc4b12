/*
 * Parses MApi response JSON into a Gson JsonElement tree and stops reading the top-level object
 * once timestamp, serverlogid, errno and errmsg have all been read. The parse overloads wrap the
 * input in an MApiSkipDataJsonReader, force lenient mode and turn low-level failures into Gson
 * exceptions. fastParse then hands the reader to the shared adapter's recursive parseElement. All
 * parse state lives on the reader: level tracks nesting depth and flag collects bits for the keys
 * seen at the top level, and this code never clears them, so a reader serves one document.
 */
package com.baidu.hybrid.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

public class CompMApiSkipDataParser {

    public JsonElement parse(String json) throws JsonSyntaxException {
        return parse(new StringReader(json));
    }
    /**
     * Parses the specified JSON string into a parse tree
     *
     * @param json The JSON to parse
     * @return a parse tree of {@link JsonElement}s corresponding to the specified JSON
     * @throws JsonSyntaxException if the specified text is not valid JSON
     */
    public JsonElement parse(Reader json) throws JsonIOException, JsonSyntaxException {
        // A NumberFormatException raised while reading is reported as a JsonSyntaxException, so
        // callers see one exception type for malformed input.
        try {
            MApiSkipDataJsonReader jsonReader = new MApiSkipDataJsonReader(json);
            return parse(jsonReader);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public JsonElement parse(MApiSkipDataJsonReader json) throws JsonIOException,
            JsonSyntaxException {
        // The caller's leniency is saved here and restored in the finally block, so forcing
        // lenient mode for this parse does not carry over to later use of the same reader.
        boolean lenient = json.isLenient();
        json.setLenient(true);
        try {
            return fastParse(json);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + json + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + json + " to Json", e);
        } finally {
            json.setLenient(lenient);
        }
    }

    public static final MApiRespTypeAdapter MAPI_RESP_ELEMENT = new MApiRespTypeAdapter();

    public static JsonElement fastParse(MApiSkipDataJsonReader reader) throws JsonParseException {
        // isEmpty stays true only if peek itself reaches end of input. An EOF before the first
        // token means an empty document and yields JsonNull, while an EOF after it means the text
        // was cut off and is a syntax error.
        boolean isEmpty = true;
        try {
            reader.peek();
            isEmpty = false;
            return MAPI_RESP_ELEMENT.parseElement(reader);
        } catch (EOFException e) {
            /*
             * We return a JsonNull for empty documents instead of throwing.
             */
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }
            // The stream ended prematurely so it is likely a syntax error
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    private static class MApiRespTypeAdapter extends TypeAdapter<JsonElement> {
        /**
         * Builds one element from the next token and recurses into arrays and objects. NUMBER
         * tokens are read as strings and wrapped in LazilyParsedNumber, so the digits are kept
         * exactly as written until a caller asks for a numeric type.
         */
        public JsonElement parseElement(MApiSkipDataJsonReader in) throws IOException {
            switch (in.peek()) {
                case STRING:
                    return new JsonPrimitive(in.nextString());
                case NUMBER:
                    String number = in.nextString();
                    return new JsonPrimitive(new LazilyParsedNumber(number));
                case BOOLEAN:
                    return new JsonPrimitive(in.nextBoolean());
                case NULL:
                    in.nextNull();
                    return JsonNull.INSTANCE;
                case BEGIN_ARRAY:
                    JsonArray array = new JsonArray();
                    in.beginArray();
                    // level counts open containers, so it is 1 inside the top-level container and
                    // greater inside anything nested in it.
                    in.level++;
                    while (in.hasNext()) {
                        array.add(parseElement(in));
                    }
                    in.endArray();
                    in.level--;
                    return array;
                case BEGIN_OBJECT:
                    JsonObject object = new JsonObject();
                    String key = null;
                    in.beginObject();
                    in.level++;
                    // The loop also ends as soon as all four FLAG_REQUIRED bits are set. For
                    // {"errno":0,"errmsg":"","timestamp":1,"serverlogid":"a","data":{}} the bits
                    // are complete after serverlogid's value, so data is never read and the result
                    // has four members.
                    while (in.hasNext() && (in.flag & MApiSkipDataJsonReader.FLAG_REQUIRED)!= MApiSkipDataJsonReader.FLAG_REQUIRED) {
                        // Only top-level names are checked, and only until data has been seen. If
                        // data comes before the other keys, later names set no bits, the loop
                        // cannot stop early and the whole object is read.
                        if (in.level > 1 || (in.flag & MApiSkipDataJsonReader.FLAG_DATA) != 0) {
                            key = in.nextName();
                        } else {
                            key = in.nextName();
                            if ("timestamp".equals(key)) {
                                in.flag |= MApiSkipDataJsonReader.FLAG_TIMESTAMP;
                            } else if ("serverlogid".equals(key)) {
                                in.flag |= MApiSkipDataJsonReader.FLAG_SERVER_LOG_ID;
                            } else if ("errno".equals(key)) {
                                in.flag |= MApiSkipDataJsonReader.FLAG_ERRNO;
                            } else if ("errmsg".equals(key)) {
                                in.flag |= MApiSkipDataJsonReader.FLAG_MSG;
                            } else if ("data".equals(key)) {
                                in.flag |= MApiSkipDataJsonReader.FLAG_DATA;
                            }
                        }
                        object.add(key, parseElement(in));
                    }
                    // After an early stop the remaining members are still unread in the reader, so
                    // endObject is skipped; it would throw while names are still pending.
                    if ((in.flag & MApiSkipDataJsonReader.FLAG_REQUIRED) == MApiSkipDataJsonReader.FLAG_REQUIRED) {
                        in.level--;
                        return object;
                    }
                    in.endObject();
                    in.level--;
                    return object;
                case END_DOCUMENT:
                case NAME:
                case END_OBJECT:
                case END_ARRAY:
                default:
                    throw new IllegalArgumentException();
            }
        }

        @Override
        public void write(JsonWriter out, JsonElement value) throws IOException {
            if (value == null || value.isJsonNull()) {
                out.nullValue();
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    out.value(primitive.getAsNumber());
                } else if (primitive.isBoolean()) {
                    out.value(primitive.getAsBoolean());
                } else {
                    out.value(primitive.getAsString());
                }

            } else if (value.isJsonArray()) {
                out.beginArray();
                for (JsonElement e : value.getAsJsonArray()) {
                    write(out, e);
                }
                out.endArray();

            } else if (value.isJsonObject()) {
                out.beginObject();
                for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                    out.name(e.getKey());
                    write(out, e.getValue());
                }
                out.endObject();

            } else {
                throw new IllegalArgumentException("Couldn't write " + value.getClass());
            }
        }

        @Override
        public JsonElement read(JsonReader in) throws IOException {
            return null;
        }
    }

    public static class MApiSkipDataJsonReader extends JsonReader {
        public static final int FLAG_TIMESTAMP = 1 << 1;
        public static final int FLAG_SERVER_LOG_ID = 1 << 2;
        public static final int FLAG_ERRNO = 1 << 3;
        public static final int FLAG_MSG = 1 << 4;
        public static final int FLAG_DATA = 1 << 5;
        /**
         * Mask of the four keys whose presence ends the top-level object early. FLAG_DATA is left
         * out because it only switches off top-level key tracking.
         */
        public static final int FLAG_REQUIRED = FLAG_TIMESTAMP | FLAG_SERVER_LOG_ID | FLAG_ERRNO | FLAG_MSG;

        public int level = 0;
        public int flag = 0;

        public MApiSkipDataJsonReader(Reader in) {
            super(in);
        }
    }
}
