/*
 * Builds a GraphQL query body from the registered protocol and the parameter object. The operation
 * name is the last segment of the URL path, and the arguments come from the parameter's serialized
 * fields. The selection set lists the fields of the response class's field whose name matches the
 * operation. Example: path "gql/user", a parameter with name "a", and a response class with field
 * user {id, name} give {"query":"query{user(name:\"a\"){id,name}}"}.
 */
package com.baidu.newbridge.net.request.hande;

import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.net.request.ProtocolModel;
import com.baidu.newbridge.net.request.RequestConfig;
import com.baidu.newbridge.utils.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class GraphqlRequestHandler extends BaseRequestHandler {

    public GraphqlRequestHandler(HashMap<String, BridgeRequest> requestHashMap) {
        super(requestHashMap);
    }

    @Override
    protected void fillRequestBody(BridgeRequest request, ProtocolModel protocolModel, RequestConfig config, Object param) {

        String queryName = getOperationName(protocolModel);
        String queryArgs = buildArguments(param);
        String selectionSet = buildSelectionSet(protocolModel, queryName);

        final String query;

        // The whole query sits inside a JSON string value, which is why buildArguments wraps
        // string arguments in escaped quotes.
        query = StringUtil.concat("{\"query\":\"query{",
                queryName,
                queryArgs,
                selectionSet,
                "}\"}");

        String map = query;
        request.setBody(map);
    }

    private String getOperationName(ProtocolModel protocolModel) {
        // Example: "gql/user" splits into ["gql", "user"], giving "user". A path made only of
        // slashes splits into an empty array, giving an empty name.
        String[] paths = protocolModel.urlModel.path.split("/");

        if (paths.length == 0) {
            return "";
        }

        return paths[paths.length - 1];
    }

    private String buildArguments(Object param) {

        // The JSON round trip turns any parameter object into a map of its serialized fields. A
        // null or empty map produces no parentheses at all.
        String json = GsonHelper.toJson(param);
        HashMap map = GsonHelper.fromJson(json, HashMap.class);

        if (map == null || map.size() == 0) {
            return "";
        }

        StringBuilder argumentBuilder = new StringBuilder();
        argumentBuilder.append("(");

        StringBuilder params = new StringBuilder();

        int position = 0;
        for (Object obj : map.entrySet()) {
            position++;

            Map.Entry entry = (Map.Entry) obj;
            Object value = entry.getValue();
            params.append(entry.getKey());
            params.append(":");
            // Strings get escaped quotes and plain numbers are written bare. Any other value, such
            // as a boolean, list or nested map, is written as its JSON text.
            if (value instanceof String) {
                params.append("\\\"");
                params.append(entry.getValue().toString());
                params.append("\\\"");
            } else if (value instanceof Integer
                    || value instanceof Long
                    || value instanceof Float
                    || value instanceof Double
                    ) {
                params.append(entry.getValue().toString());
            } else {
                params.append(GsonHelper.toJson(entry.getValue()));
            }

            // position counts entries against the map size, so commas appear only between
            // arguments.
            if (position < map.size()) {
                params.append(",");
            }
        }

        return argumentBuilder.append(params).append(")").toString();
    }

    private String buildSelectionSet(ProtocolModel protocolModel, String operationName) {

        String jsonResponseResult = "";

        StringBuilder selectionSetBuilder = new StringBuilder();

        Field responseField = null;
        Field field;

        // Only a concrete Class can be inspected. A generic Type, Void, or a class without a field
        // matching the operation name gives an empty selection set.
        if (protocolModel.responseType instanceof Class && protocolModel.responseType != Void.class) {
            try {
                responseField = ((Class) protocolModel.responseType).getDeclaredField(operationName);
                field = responseField;
                field.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            return jsonResponseResult;
        }

        if (responseField == null) {
            return jsonResponseResult;
        }

        // Only the field type's own declared fields are listed: one level deep, with no inherited
        // fields.
        Field[] responseFields = (responseField.getType()).getDeclaredFields();

        if (responseFields.length == 0) {
            return jsonResponseResult;
        }

        selectionSetBuilder.append("{");

        for (Field f : responseFields) {
            f.setAccessible(true);

            //transient修饰的字段表明该字段不需要被做序列化
            if (Modifier.isTransient(f.getModifiers())) {
                continue;
            }

            // A length above 1 means a name already follows the opening brace, so commas go only
            // between names. If every field is transient, the result is "{}".
            if (selectionSetBuilder.length() > 1) {
                selectionSetBuilder.append(",");
            }

            selectionSetBuilder.append(f.getName());
        }

        selectionSetBuilder.append("}");

        jsonResponseResult = selectionSetBuilder.toString();

        return jsonResponseResult;
    }
}
