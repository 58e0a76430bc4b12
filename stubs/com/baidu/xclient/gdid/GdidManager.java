// Stand-in for the device-id SDK's GdidManager (com.baidu.xclient.gdid, not served by any registry): keeps the parameters the host app hands it.
package com.baidu.xclient.gdid;

import java.util.HashMap;
import java.util.Map;

public class GdidManager {

    private static final Map<String, String> params = new HashMap<String, String>();

    public static void updateParams(HashMap<String, String> update) {
        if (update == null) {
            return;
        }
        synchronized (params) {
            params.putAll(update);
        }
    }
}
