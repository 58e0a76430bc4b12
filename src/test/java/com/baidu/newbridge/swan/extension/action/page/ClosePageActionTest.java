/*
 * Sends a closePage scheme through the main dispatcher while a container opened from the
 * message-center entry is live, and records what the callback handler receives. The handler stores
 * each callback name and its result parsed as JSON, so a reply that is not JSON fails the test at
 * once. The test then checks the first reply's name and status, and that the container is
 * finishing.
 */
package com.baidu.newbridge.swan.extension.action.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.newbridge.swan.activity.SwanContainerActivity;
import com.baidu.newbridge.swan.entry.SwanPages;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.UnitedSchemeMainDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A mini-app's "closePage" call, dispatched through the scheme runtime while the mini-app
 * container is on top: the container goes back and the call answers "success".
 */
@RunWith(RobolectricTestRunner.class)
public class ClosePageActionTest {

    @Test
    public void closePageGoesBackAndAnswersSuccess() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SwanPages.open(main, "msgCenter");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The container has to exist before dispatching, because the action works on the mini-app
        // container that is on top.
        SwanContainerActivity container = Robolectric.buildActivity(SwanContainerActivity.class, intent).setup().get();

        final List<String> names = new ArrayList<String>();
        final List<JSONObject> answers = new ArrayList<JSONObject>();
        CallbackHandler handler = new CallbackHandler() {
            @Override
            public void invokeCallback(String callbackName, String result) {
                names.add(callbackName);
                try {
                    answers.add(new JSONObject(result));
                } catch (Exception e) {
                    throw new AssertionError(result, e);
                }
            }

            @Override
            public String getCurrentPageUrl() {
                return "newbridge://swanAPI";
            }
        };
        UnitedSchemeEntity entity = new UnitedSchemeEntity(Uri.parse("newbridge://swanAPI/closePage?callback=onClosed"), "inside");
        // The lists are read right after dispatch returns, so the reply must come synchronously;
        // true from dispatch means the scheme was handled.
        assertTrue(new UnitedSchemeMainDispatcher().dispatch(RuntimeEnvironment.getApplication(), entity, handler));

        assertEquals("success", names.get(0));
        assertEquals(0, answers.get(0).getInt("status"));
        assertTrue(container.isFinishing());
    }
}
