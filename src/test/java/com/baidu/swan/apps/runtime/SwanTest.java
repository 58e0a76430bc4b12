/*
 * Checks that Swan keeps delivering events after a callback has thrown. A failing callback is
 * registered, an event is sent and its exception tolerated, and the callback is removed. Then a
 * listening callback must see only the second event.
 */
package com.baidu.swan.apps.runtime;

import static org.junit.Assert.assertEquals;

import com.baidu.swan.apps.util.typedbox.TypedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwanTest {

    @Test
    public void eventsStillArriveAfterACallbackThrew() {
        Swan swan = Swan.getInstance();
        TypedCallback<SwanEvent.Impl> failing = new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void onCallback(SwanEvent.Impl event) {
                throw new IllegalStateException(event.id);
            }
        };
        final List<String> seen = new ArrayList<String>();
        TypedCallback<SwanEvent.Impl> listening = new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void onCallback(SwanEvent.Impl event) {
                seen.add(event.id);
            }
        };
        swan.addEventCallback(failing);
        // The catch lets sendEvent pass the callback's exception up without ending the test; what
        // is checked is how Swan behaves afterwards.
        try {
            swan.sendEvent("first");
        } catch (IllegalStateException expected) {
        }
        swan.removeEventCallback(failing);
        swan.addEventCallback(listening);
        swan.sendEvent("second");
        swan.removeEventCallback(listening);

        // The list must hold just "second": the first event reached only the failing callback,
        // which was removed before the listener was added.
        assertEquals(Collections.singletonList("second"), seen);
    }
}
