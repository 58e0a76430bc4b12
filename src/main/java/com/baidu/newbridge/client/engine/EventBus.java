/*
 * Static facade with a private constructor. getDefault forwards to the greenrobot singleton, so no
 * second bus is ever created.
 */
package com.baidu.newbridge.client.engine;

/**
 * The app's event bus: the one default greenrobot bus, so events posted here reach subscribers
 * registered through {@code de.greenrobot.event.EventBus} too.
 */
public final class EventBus {

    private EventBus() {
    }

    public static de.greenrobot.event.EventBus getDefault() {
        return de.greenrobot.event.EventBus.getDefault();
    }
}
