/*
 * Process-wide Observable that lets any caller wake all registered observers, with no payload.
 */
package com.baidu.schema.bridge;

import java.util.Observable;

public class RequestObserable extends Observable {
    private static RequestObserable instance = null;

    private RequestObserable() {
    }

    public static RequestObserable getInstance() {
        if (instance == null) {
            synchronized (RequestObserable.class) {
                if (instance == null) {
                    instance = new RequestObserable();
                }
            }
        }
        return instance;
    }

    public void notifyChanged() {
        // Observable ignores notifyObservers unless the changed flag is set first, and notifying
        // clears the flag again.
        setChanged();
        notifyObservers(null);
    }
}
