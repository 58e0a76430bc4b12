/*
 * Turns an Android Uri into a DeepLinkModel. The seven known query parameters go into the
 * constructor, and every other parameter name is copied into extraParams. Parameters absent from
 * the Uri come out as null fields.
 */
package com.baidu.newbridge.utils.deeplink;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DeepLinkUtils {
    /**
     * Names that parseDeepLink reads explicitly and therefore keeps out of extraParams. This list
     * must stay in step with the getQueryParameter calls below.
     */
    private static final String[] knownParams = new String[]{"invokeFrom", "launchApp", "action", "jumpType", "pageType", "compId", "compPage"};


    public static DeepLinkModel parseDeepLink(Uri uri) {
        // Any exception makes the method return null. This includes the
        // UnsupportedOperationException that Uri raises for a non-hierarchical URI and the
        // exception a null uri causes.
        try {
            String invokeFrom = uri.getQueryParameter("invokeFrom");
            String launchApp = uri.getQueryParameter("launchApp");
            String action = uri.getQueryParameter("action");
            String jumpType = uri.getQueryParameter("jumpType");
            String pageType = uri.getQueryParameter("pageType");
            String compId = uri.getQueryParameter("compId");
            String compPage = uri.getQueryParameter("compPage");
            DeepLinkModel deepLinkModel = new DeepLinkModel(invokeFrom, launchApp, action, jumpType, pageType, compId, compPage);
            Set<String> names = uri.getQueryParameterNames();
            List<String> knowParamsList = new ArrayList<>();
            Collections.addAll(knowParamsList, knownParams);
            // For "?action=open&foo=1&foo=2", only foo lands in extraParams, mapped to its first
            // value "1".
            for (String paramName : names) {
                if (!knowParamsList.contains(paramName)) {
                    deepLinkModel.extraParams.put(paramName, uri.getQueryParameter(paramName));
                }
            }
            return deepLinkModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
