/*
 * Static factory that resolves which component and page the intent and arguments name, then asks
 * the context for the matching runtime or falls back to the loader.
 */
package com.baidu.hybrid.context;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.CompUtils;

/**
 * Picks the runtime for a page: the web runtime when the page can run now (a web link, or a
 * component already on the device), else the loader that fetches the component first.
 */
public class RuntimeFactory {

    private RuntimeFactory() {
    }

    public static BaseHybridRuntime create(Intent intent, Bundle arguments, DcpsRuntimeContext context) {
        Pair<Component, CompPage> willRun = null;
        // An IllegalArgumentException leaves willRun null, so a failed resolution falls through to
        // the loader instead of propagating.
        try {
            willRun = CompUtils.resolveComponentWillRun(intent, arguments);
        } catch (IllegalArgumentException e) {
            // No link to load: the loader shows the error.
        }
        // No pair, or a pair without a page, goes to the loader; a null component with a page
        // still gets a web runtime.
        if (willRun != null && willRun.second != null) {
            return context.initWebHybridRuntime(willRun.first, willRun.second);
        }
        return new CompLoaderRuntime(context);
    }
}
