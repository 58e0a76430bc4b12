/*
 * Wraps a bridge message URI and splits it into scheme, authority, first path segment, decoded
 * query and fragment as soon as it is constructed. The nested Builder encodes each kind of message
 * in its own URI scheme and hands it to a constructor: a render message, a script that registers a
 * native service's methods as JavaScript stubs, a plugin callback, and native service calls. The
 * derived fields are computed once; the setters only store values and never re-parse.
 */
package com.baidu.cid.plugin.sdk.platform.model;

import android.net.Uri;

import com.baidu.cid.plugin.sdk.platform.module.NaServiceBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageModel {
    private String messageSchema;
    private String messageAuthority;
    private String messagePath;
    private String messageContent;
    private String messageFragment;
    private String messageMateData;
    private Uri messageUri;
    private String messageCallbackId;
    private boolean isAsync;
    public boolean handlerNameCallJS;

    /**
     * Takes the URI's string form and parses it again, so messageUri is a new parse of
     * messageMateData rather than the object passed in.
     */
    public MessageModel(Uri messageMateDataUri) {
        super();
        messageSchema = "";
        messageAuthority = "";
        messagePath = "";
        messageContent = "";
        messageFragment = "";
        messageMateData = "";
        messageCallbackId = "";
        isAsync = false;
        messageMateData = messageMateDataUri.toString();
        messageUri = Uri.parse(messageMateData);
        analysisMessage();
    }

    /**
     * Uri.parse does not validate its input, so a malformed string still yields a Uri whose parts
     * may come back null.
     */
    public MessageModel(String messageMateData) {
        super();
        messageSchema = "";
        messageAuthority = "";
        messagePath = "";
        messageContent = "";
        messageFragment = "";
        this.messageMateData = "";
        messageCallbackId = "";
        isAsync = false;
        this.messageMateData = messageMateData;
        messageUri = Uri.parse(messageMateData);
        analysisMessage();
    }

    public String getMessageCallbackId() {
        return messageCallbackId;
    }

    public void setMessageCallbackId(String messageCallbackId) {
        this.messageCallbackId = messageCallbackId;
    }

    public String getMessagePath() {
        return messagePath;
    }

    public void setMessagePath(String messagePath) {
        this.messagePath = messagePath;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageFragment() {
        return messageFragment;
    }

    public void setMessageFragment(String messageFragment) {
        this.messageFragment = messageFragment;
    }

    public String getMessageMateData() {
        return messageMateData;
    }

    public void setMessageMateData(String messageMateData) {
        this.messageMateData = messageMateData;
    }

    public String getMessageSchema() {
        return messageSchema;
    }

    public void setMessageSchema(String messageSchema) {
        this.messageSchema = messageSchema;
    }

    public String getMessageAuthority() {
        return messageAuthority;
    }

    public void setMessageAuthority(String messageAuthority) {
        this.messageAuthority = messageAuthority;
    }

    public Uri getMessageUri() {
        return messageUri;
    }

    /**
     * Replacing the URI does not re-run analysisMessage, so schema, authority, path, content and
     * fragment keep the values from the constructor's URI.
     */
    public void setMessageUri(Uri messageUri) {
        this.messageUri = messageUri;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean isAsync) {
        this.isAsync = isAsync;
    }

    /**
     * Runs once from each constructor. Uri returns null for a part the URI lacks, so these fields
     * can end up null in place of their "" defaults. getQuery and getFragment return decoded text.
     */
    private void analysisMessage() {
        messageSchema = messageUri.getScheme();
        messageAuthority = messageUri.getAuthority();
        List<String> pathSegs = messageUri.getPathSegments();
        if (pathSegs != null && pathSegs.size() > 0) {
            for (int i = 0; i < 1; i++) {
                messagePath += pathSegs.get(i);
            }
        }
        messageContent = messageUri.getQuery();
        messageFragment = messageUri.getFragment();
    }

    public static class Builder {
        public static MessageModel getRenderPluginMessage(String pluginId, String pluginData) {
            new Uri.Builder().scheme("plugin").authority(pluginId).appendQueryParameter("data", pluginData).build();
            // pluginData is percent-encoded, so an '&', '#' or '%' inside it stays part of the
            // plugin_data value.
            Uri messageUri = Uri.parse("plugin://" + pluginId + "/?plugin_data=" + Uri.encode(pluginData));
            return new MessageModel(messageUri);
        }

        /**
         * Builds one JavaScript source string and sends it as the "method" query parameter of a
         * plugin-web-riegister-service URI, with the service name as authority. For service Geo
         * with locate(String,int): var locate = function(p0,p1){var args =
         * {ns:'Geo',nm:'locate',as:arguments,ac:arguments.length,ags:[p0,p1]};PluginSDK.callNative(args);};PluginSDK.Geo
         * = {locate:locate};
         */
        public static MessageModel getRegisterJSNaServiceMessage(String naServiceName, NaServiceBuilder serviceBuilder) {
            StringBuilder jsMethodBuilder = new StringBuilder();
            List<String> jsMethodList = new ArrayList();

            ArrayList<String> methodNames = serviceBuilder.getMethodNames();

            // The declarations are written into the shared builder ahead of the object literal
            // that refers to them, so each variable is assigned before it is read. Only the
            // returned names are collected here.
            for (int i = 0; i < methodNames.size(); i++) {
                String jsMethod = spliceJSMethod(jsMethodBuilder, naServiceName,
                        serviceBuilder.getMethodObject(methodNames.get(i)));

                jsMethodBuilder.append(";");

                jsMethodList.add(jsMethod);
            }

            jsMethodBuilder.append("PluginSDK." + naServiceName + " = {");
            for (int j = 0; j < jsMethodList.size(); j++) {
                // Entries are separated by commas with no trailing comma. With no methods the
                // literal is just {}.
                if (j == jsMethodList.size() - 1) {
                    jsMethodBuilder.append(jsMethodList.get(j) + ":" + jsMethodList.get(j));

                } else {
                    jsMethodBuilder.append(jsMethodList.get(j) + ":" + jsMethodList.get(j));

                    jsMethodBuilder.append(",");
                }
            }

            jsMethodBuilder.append("};");

            Uri mateDataUri = new Uri.Builder().scheme("plugin-web-riegister-service").authority(naServiceName)
                    .appendQueryParameter("method", jsMethodBuilder.toString()).build();
            return new MessageModel(mateDataUri);
        }

        /**
         * Appends one function declaration without its trailing semicolon, which the caller adds.
         * Parameters are named p0..pN-1 from the Java parameter count, and "ags" is left out when
         * there are none. Returns the Method's own name, which serves as both the JS variable and
         * the object key.
         */
        private static String spliceJSMethod(StringBuilder jsScriptBuilder, String naServiceName, Method method) {
            int pcount = method.getParameterTypes().length;

            jsScriptBuilder.append("var " + method.getName() + " = function(");

            String tempPfuncs = "";
            for (int i = 0; i < pcount; i++) {
                if (i == pcount - 1) {
                    jsScriptBuilder.append("p" + i);

                    tempPfuncs += "p" + i;
                } else {
                    jsScriptBuilder.append("p" + i + ",");

                    tempPfuncs += ("p" + i + ",");
                }
            }

            jsScriptBuilder.append("){");

            jsScriptBuilder.append(
                    "var args = {ns:'" + naServiceName + "',nm:'" + method.getName() + "',as:arguments,ac:arguments.length");
            if (pcount > 0) {
                jsScriptBuilder.append(",ags:[" + tempPfuncs + "]");
            }
            jsScriptBuilder.append("};");

            jsScriptBuilder.append("PluginSDK.callNative(args);");

            jsScriptBuilder.append("}");
            return method.getName();
        }

        public static MessageModel getCallPluginFunctionMessage(String funcName, String funcArg) {
            Uri mateDataUri = new Uri.Builder().scheme("plugin-service-callback").authority(funcName).appendQueryParameter("data", funcArg).build();

            return new MessageModel(mateDataUri);
        }

        public static MessageModel getCallNaServiceMessage(String naServiceName, String methodName, JSONArray args,
                String callbackId) {
            Uri mateMessageUri = new Uri.Builder().scheme("plugin-service").authority(naServiceName).appendPath(methodName).appendQueryParameter("args",
                    args.toString()).appendQueryParameter("callback", callbackId).build();
            return new MessageModel(mateMessageUri);
        }

        /**
         * Everything from the first '{' of the encoded query is parsed as the JS args object. Its
         * "ags" array, the key spliceJSMethod emits, is wrapped as {"args":[...]}. The result
         * becomes the only query parameter of a new URI with the same scheme, authority and path,
         * so a callback parameter is not kept. With no query, no '{', malformed JSON or no ags,
         * the exception is caught and the raw URI is used unchanged.
         */
        public static MessageModel getCallNaServiceMessage(String messageUriStr) {
            Uri.Builder builder = new Uri.Builder();
            Uri rawMessageUri = Uri.parse(messageUriStr);
            Uri targetMessageUri = rawMessageUri;
            String encodedQuery = rawMessageUri.getEncodedQuery();
            try {
                // the query carries the JS args object; only its "ags" array is passed on
                String argsJson = encodedQuery.substring(encodedQuery.indexOf("{"));
                JSONArray agsArray = new JSONObject(argsJson).getJSONArray("ags");
                JSONObject argsObject = new JSONObject();
                argsObject.put("args", agsArray);
                targetMessageUri = builder.scheme(rawMessageUri.getScheme()).authority(rawMessageUri.getAuthority()).encodedPath(rawMessageUri.getEncodedPath())
                        .appendQueryParameter("args", argsObject.toString()).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new MessageModel(targetMessageUri);
        }
    }
}
