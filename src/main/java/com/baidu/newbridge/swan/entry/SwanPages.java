/*
 * Builds an intent for the mini-app container that carries a scheme URL made from the page name,
 * and starts it from any context.
 */
package com.baidu.newbridge.swan.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.swan.activity.SwanContainerActivity;

import java.util.Objects;

/**
 * Opens the host's own mini-app pages in the mini-app container.
 */
public class SwanPages {

    private static final String SWAN_SCHEME_PREFIX = "aifanfan://swan/";

    private SwanPages() {
    }

    /**
     * Opens the page ("msgCenter" and the like) as "aifanfan://swan/{page}" in
     * SwanContainerActivity.
     */
    public static void open(Context context, String page) {
        // Fails fast with a NullPointerException before any intent is built.
        Objects.requireNonNull(context, "context can not be null");
        Intent intent = new Intent(context, SwanContainerActivity.class);
        intent.putExtra("INTENT_EXTRA_SWAN_SCHEME", SWAN_SCHEME_PREFIX + page);
        // A context that is not an activity, such as the application, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
