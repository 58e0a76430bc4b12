/*
 * Checks whether a scheme is a mini-app launch, and if it is, broadcasts a launch bundle built
 * from its path and query as one event. interceptLaunch owns the flow and the callback status.
 * buildLaunchBundle only parses, and it returns null for anything that is not a launch. One null
 * test therefore covers every rejection: wrong host, no path, or an empty app key.
 */
package com.baidu.swan.apps.scheme.intercept;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.runtime.Swan;

import java.util.List;
import java.util.UUID;

/**
 * Turns a launch scheme, "{scheme}://swan/{appKey}/{page path}?{query}", into a launch bundle and
 * sends it to the embed view that asked for it.
 */
public final class SwanAppLaunchInterceptor {

    private static final String HOST_SWAN = "swan";
    private static final String EVENT_LAUNCH_EMBED = "event_launch_embed";
    private static final String EMBED_ID = "embed_id";

    private SwanAppLaunchInterceptor() {
    }

    /**
     * @return whether the scheme launches an app; a scheme of another host, or one without an app
     * key, answers 202 through the handler
     */
    public static boolean interceptLaunch(UnitedSchemeEntity entity, CallbackHandler handler, String embedId) {
        // A null entity skips parsing and is treated like any other non-launch scheme.
        Bundle launchBundle = entity == null ? null : buildLaunchBundle(entity);
        if (launchBundle == null) {
            SwanAppLog.i("SwanAppLaunchInterceptor", "not a launch scheme: "
                    + (entity == null ? null : entity.getUriString()));
            if (handler != null) {
                UnitedSchemeUtility.callbackWithStatus(handler, entity, 202);
            }
            return false;
        }
        // Added after parsing, so the event carries the caller's embed id next to the launch info.
        launchBundle.putString(EMBED_ID, embedId);
        Swan.getInstance().sendEventWithArgs(EVENT_LAUNCH_EMBED, launchBundle);
        if (handler != null) {
            UnitedSchemeUtility.callbackWithStatus(handler, entity, 0);
        }
        return true;
    }

    private static Bundle buildLaunchBundle(UnitedSchemeEntity entity) {
        Uri uri = entity.getUri();
        if (uri == null || !HOST_SWAN.equals(uri.getHost())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.isEmpty() || TextUtils.isEmpty(segments.get(0))) {
            return null;
        }
        String appKey = segments.get(0);
        String page = TextUtils.join("/", segments.subList(1, segments.size()));
        // The encoded query is kept, so percent escapes reach the page unchanged.
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            page = page + "?" + query;
        }
        // The key fills both the app id and the app key, and each call draws a fresh random launch
        // id.
        SwanAppLaunchInfo.Impl info = new SwanAppLaunchInfo.Impl()
                .setAppId(appKey)
                .setAppKey(appKey)
                .setPage(page)
                .setLaunchScheme(entity.getUriString())
                .setLaunchSource(entity.getSource())
                .setLaunchId(UUID.randomUUID().toString());
        return info.toBundle();
    }
}
