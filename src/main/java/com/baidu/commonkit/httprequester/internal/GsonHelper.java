/*
 * Parses and writes JSON through one shared Gson set up with lenient number adapters and a wrapper
 * deserializer. Int and double fields, boxed or primitive, accept JSON numbers or numeric strings,
 * while null, objects, arrays, empty strings or unparsable text map to fallback values instead of
 * failing. The fromJson methods return null for empty input or any parse error, and toJson passes
 * strings through untouched and returns an empty string on failure.
 */
package com.baidu.commonkit.httprequester.internal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class GsonHelper {

	/**
	 * Keeps the whole JSON value, object or otherwise, as its serialized text under the key mapKey
	 * instead of parsing it into fields.
	 */
	public static final JsonDeserializer<LinkedTreeMapWrapper> LINKED_TREE_MAP_DESERIALIZER = new JsonDeserializer<LinkedTreeMapWrapper>() {
		@Override
		public LinkedTreeMapWrapper deserialize(final JsonElement json,
				final Type typeofT, final JsonDeserializationContext context)
				throws JsonParseException {
			return deserializeToWrapper(json, typeofT, context);
		}

		public LinkedTreeMapWrapper deserializeToWrapper(JsonElement json,
				Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			LinkedTreeMapWrapper fluidTree = new LinkedTreeMapWrapper();
			LinkedTreeMap<String, Object> map = fluidTree.getMap();
			map.put("mapKey", json.toString());
			return fluidTree;
		}
	};

	/**
	 * Reads the token as a string and narrows through double, so 3.9 and "3.9" both give 3, and
	 * "1e10" gives 2147483647 because the double-to-int conversion saturates. Null stays null; an
	 * empty string, object, array, boolean or other unparsable text gives -1.
	 */
	public static final TypeAdapter<Number> INTEGER = new TypeAdapter<Number>() {
		public Number read(JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			
			if (in.peek() == JsonToken.BEGIN_OBJECT) {
				in.skipValue();
				return -1;
			}
			
			if (in.peek() == JsonToken.BEGIN_ARRAY) {
				in.skipValue();
				return -1;
			}
			
			try {
				String s = in.nextString();
				if ("".equals(s)) {
					return -1;
				}
				return Double.valueOf(Double.parseDouble(s)).intValue();//如果服务器返回浮点，转成int型
			} catch (Exception e) {
				return -1;
			}
		}

		public void write(JsonWriter out, Number value) throws IOException {
			out.value(value);
		}
	};

	/**
	 * Same fallbacks as INTEGER except that an empty string yields NaN and the parsed value keeps
	 * its fraction.
	 */
	private static final TypeAdapter<Number> DOUBLE = new TypeAdapter<Number>() {
		public Number read(JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			
			if (in.peek() == JsonToken.BEGIN_OBJECT) {
				in.skipValue();
				return -1;
			}
			
			if (in.peek() == JsonToken.BEGIN_ARRAY) {
				in.skipValue();
				return -1;
			}
			
			try {
				String s = in.nextString();
				if ("".equals(s)) {
					return Double.NaN;
				}
				return Double.parseDouble(s);
			} catch (Exception e) {
				return -1;
			}
		}

		public void write(JsonWriter out, Number value) throws IOException {
			out.value(value);
		}
	};
	private static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(int.class, INTEGER)
			.registerTypeAdapter(Integer.class, INTEGER)
			.registerTypeAdapter(double.class, DOUBLE)
			.registerTypeAdapter(Double.class, DOUBLE)
			.registerTypeAdapter(new TypeToken<LinkedTreeMapWrapper>() {
			}.getType(), LINKED_TREE_MAP_DESERIALIZER).create();

	/**
	 * Both overloads catch every exception from Gson, print it and return null, so a null result
	 * covers empty input, malformed JSON and type mismatches alike.
	 */
	public static <T> T fromJson(String json, Type typeOfT) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return GSON.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A String argument comes back unchanged instead of being quoted as JSON text; null goes to
	 * Gson, which writes the text null.
	 */
	public static String toJson(Object object) {
		try {
			if (object instanceof String) {
				return (String) object;
			}
			return GSON.toJson(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
