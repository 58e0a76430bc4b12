/*
 * Builds JSON object text by plain string appending, escaping keys and string values with
 * JSONObject.quote. ObjBuilder adds a trailing comma after every pair, and end() trims the last
 * comma and closes the brace. toJsonStr does the same in one pass over alternating key and value
 * arguments.
 */
package com.baidu.hybrid.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonStrBuilder implements NoProguard {

    /**
     * start create json object
     * 
     * @return object builder
     */
    public static ObjBuilder object(String json) {
        return new ObjBuilder(json);
    }

    /**
     * start create json object
     * 
     * @return object builder
     */
    public static ObjBuilder object() {
        return new ObjBuilder();
    }

    /**
     * object builder
     */
    public static class ObjBuilder implements NoProguard {
        private StringBuilder sb;

        public ObjBuilder() {
            this.sb = new StringBuilder();
            start();
        }

        /**
         * The json argument must start with '{' and end with '}', otherwise
         * IllegalArgumentException is thrown. The closing brace is swapped for a comma so later
         * puts continue the object. For example, {"a":1} becomes {"a":1, and after put("b",2) and
         * end() it reads {"a":1,"b":2}.
         */
        public ObjBuilder(String json) {
            this.sb = new StringBuilder(json);
            if (json.charAt(0) != '{' || json.charAt(json.length() - 1) != '}') {
                throw new IllegalArgumentException();
            } else {
                sb.delete(sb.length() - 1, sb.length()).append(",");
            }
        }

        public ObjBuilder(int capacity) {
            this.sb = new StringBuilder(capacity);
            start();
        }

        private void start() {
            sb.append("{");
        }

        /** The text as it stands inside a JSON string, its quotes and control characters escaped. */
        private static String escape(String s) {
            // quote adds surrounding quotes, and the substring strips them. For example, a"b
            // becomes a\"b.
            String quoted = JSONObject.quote(s);
            return quoted.substring(1, quoted.length() - 1);
        }

        /**
         * @param key
         *            Json key
         * @param value
         *            Json value
         */
        public void put(String key, Object value) {
            // A null key is written as "null". Integer, Long, Float, Double and Boolean values are
            // written raw, and so is any value whose text starts with '{' or '[', which must
            // therefore already be valid JSON. Anything else is quoted, including null, which
            // becomes "null".
            sb.append("\"").append(escape(String.valueOf(key))).append("\"").append(":");
            String valueStr = String.valueOf(value);
            if (Integer.class.isInstance(value) || Long.class.isInstance(value) || valueStr.startsWith("{") || valueStr.startsWith("[")
                            || Float.class.isInstance(value) || Double.class.isInstance(value) || Boolean.class.isInstance(value)) {
                sb.append(value);
            } else {
                sb.append("\"").append(escape(valueStr)).append("\"");
            }
            sb.append(",");
        }

        /**
         * Always quotes the value. For example, putString("n",5) writes "n":"5", where put would
         * write "n":5.
         */
        public void putString(String key, Object value) {
            sb.append("\"").append(escape(String.valueOf(key))).append("\"").append(":");
            String valueStr = String.valueOf(value);
            sb.append("\"").append(escape(valueStr)).append("\"");
            sb.append(",");
        }

        /**
         * end
         * 
         * @return json string
         */
        public String end() {
            // A length of 1 means only "{" was written, so there is no trailing comma to remove
            // and the result is {}.
            if (sb.length() == 1) {
                sb.append("}");
            } else {
                sb.delete(sb.length() - 1, sb.length()).append("}");
            }

            String json = sb.toString();

            // After this the builder holds no opening brace, so each builder produces one object.
            sb.delete(0, sb.length());

            return json;
        }

        /**
         * Takes key, value, key, value… and throws on an odd count. Pairs with a null or empty
         * key, or a null value, are skipped. Unlike put, Float, Double and Boolean values are
         * quoted here. For example, ("a",1,"b",true) gives {"a":1,"b":"true"}.
         */
        public static String toJsonStr(Object... params) {
            if (params == null || params.length < 0 || (params.length % 2) > 0) {
                throw new IllegalArgumentException();
            }
            int length = params.length / 2;
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (int i = 0; i < length; i++) {
                if (params[i * 2] == null || TextUtils.isEmpty(params[i * 2].toString())
                                || params[i * 2 + 1] == null) {
                    continue;
                }
                String param = String.valueOf(params[i * 2 + 1]);
                sb.append("\"");
                sb.append(escape(params[i * 2].toString()));
                sb.append("\"");
                sb.append(":");
                if (Integer.class.isInstance(params[i * 2 + 1]) || Long.class.isInstance(params[i * 2 + 1]) || param.startsWith("{")
                                || param.startsWith("[")) {
                    sb.append(param);
                } else {
                    sb.append("\"");
                    sb.append(escape(param));
                    sb.append("\"");
                }
                sb.append(",");

            }
            // 去掉最后一个逗号，没有任何键值时保留 "{"
            if (sb.length() > 1) {
                sb.delete(sb.length() - 1, sb.length());
            }
            sb.append("}");
            return sb.toString();
        }

    }

}
