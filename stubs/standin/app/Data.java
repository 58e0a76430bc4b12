// Stand-in servers' state: what the app's servers hold, loaded from one data file (stubs/standin/data.json, or -Dstart.data=FILE).
package standin.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The data file's tables (top-level arrays of JSON objects: accounts, sites, visitors, ...), kept
 * in memory while the stand-ins run: a write changes them and a later read shows it. The table
 * calls serve every area whose endpoints list, show, create, update and delete records. Callers
 * that change several records at once lock on this object.
 */
public class Data {
    public static final String DEFAULT_FILE = "stubs/standin/data.json";

    private final JsonObject root;
    private long lastId;

    public Data(JsonObject root) {
        this.root = root;
    }

    /** The file -Dstart.data names, else the one beside the stand-ins. */
    public static Data load() throws IOException {
        String file = System.getProperty("start.data", "");
        return load(file.isEmpty() ? DEFAULT_FILE : file);
    }

    public static Data load(String file) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new Data(JsonParser.parseString(text).getAsJsonObject());
    }

    /** A table, made empty when the file has none. */
    public synchronized JsonArray table(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** A fresh id, larger than every number id the file holds. */
    public synchronized String newId() {
        if (lastId == 0) {
            lastId = Math.max(100000, largestNumber(root));
        }
        return String.valueOf(++lastId);
    }

    public synchronized List<JsonObject> select(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (filter.test(row.getAsJsonObject())) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    /** The record whose field has that value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> found = select(table, row -> value != null && row.has(field) && value.equals(text(row, field)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record, giving it a new id under idField when it has none; returns the record. */
    public synchronized JsonObject insert(String table, String idField, JsonObject record) {
        if (!record.has(idField) || text(record, idField).isEmpty()) {
            record.addProperty(idField, newId());
        }
        table(table).add(record);
        return record;
    }

    /** Copies the given fields onto the record with that id; returns it, or null when there is none. */
    public synchronized JsonObject update(String table, String idField, String id, JsonObject fields) {
        JsonObject record = find(table, idField, id);
        if (record != null) {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                if (!field.getKey().equals(idField)) {
                    record.add(field.getKey(), field.getValue());
                }
            }
        }
        return record;
    }

    /** Removes the record with that id; false when there is none. */
    public synchronized boolean delete(String table, String idField, String id) {
        JsonObject record = find(table, idField, id);
        return record != null && table(table).remove(record);
    }

    /** One page (numbered from 1) of the rows. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return size <= 0 ? rows : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    /** A field as text ("" when absent or null). */
    public static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static long largestNumber(JsonElement element) {
        long largest = 0;
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                largest = Math.max(largest, largestNumber(field.getValue()));
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                largest = Math.max(largest, largestNumber(item));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            largest = Math.max(largest, element.getAsLong());
        }
        return largest;
    }
}
