/*
 * Registers an echo dispatcher on a fresh UnitedSchemeMainDispatcher and sends it newbridge URIs.
 * The part right after the scheme picks the dispatcher, and query parameters reach it through the
 * entity. Its answer goes back through the handler under the name given in the callback parameter.
 * The handler records every callback as name=result, which the tests parse. Unknown targets either
 * follow an encoded backup URI or leave a 302 status on the entity.
 */
package com.baidu.searchbox.unitedscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.baidu.searchbox.common.runtime.AppRuntimeInit;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnitedSchemeMainDispatcherTest {

    private final List<String> callbacks = new ArrayList<String>();
    /**
     * getCurrentPageUrl gives a fixed URL with the same scheme and target as the URIs used below.
     */
    private final CallbackHandler handler = new CallbackHandler() {
        @Override
        public void invokeCallback(String callbackName, String result) {
            callbacks.add(callbackName + "=" + result);
        }

        @Override
        public String getCurrentPageUrl() {
            return "newbridge://echo";
        }
    };

    /** Answers the scheme's "text" parameter back through its callback. */
    static class EchoDispatcher extends UnitedSchemeBaseDispatcher {
        @Override
        public boolean dispatch(Context context, UnitedSchemeEntity entity, CallbackHandler handler) {
            // Wraps the text parameter as data with status 0 and returns true once the callback is
            // sent; any exception, such as one from the JSON put, makes it return false.
            try {
                JSONObject data = new JSONObject().put("text", entity.getParam("text"));
                entity.result = UnitedSchemeUtility.createResponse(data, 0);
                UnitedSchemeUtility.callbackWithResult(handler, entity, entity.result);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public String getDispatcherName() {
            return "echo";
        }

        @Override
        public Class<? extends UnitedSchemeAbsDispatcher> getDispatcherClass(String name) {
            return null;
        }
    }

    private UnitedSchemeMainDispatcher dispatcher;

    @Before
    public void setUp() {
        AppRuntimeInit.e(RuntimeEnvironment.getApplication());
        dispatcher = new UnitedSchemeMainDispatcher();
        // The name echo is what the URIs below put right after the scheme.
        dispatcher.addDispatcher("echo", new EchoDispatcher());
    }

    @Test
    public void dispatchesToThePathDispatcherAndCallsBack() throws Exception {
        UnitedSchemeEntity entity = new UnitedSchemeEntity(Uri.parse("newbridge://echo/say?text=hi&callback=cb"));

        assertTrue(dispatcher.dispatch(RuntimeEnvironment.getApplication(), entity, handler));

        assertEquals(1, callbacks.size());
        // The recorded string is cb= followed by the result JSON, so the prefix is cut before
        // parsing; status comes back as the string 0.
        JSONObject result = new JSONObject(callbacks.get(0).substring("cb=".length()));
        assertEquals("0", result.getString("status"));
        assertEquals("hi", result.getJSONObject("data").getString("text"));
    }

    @Test
    public void unknownPathFallsToTheBackupSchemeElseRedirectStatus() {
        UnitedSchemeEntity unknown = new UnitedSchemeEntity(Uri.parse("newbridge://nowhere/x"));
        assertFalse(dispatcher.dispatch(RuntimeEnvironment.getApplication(), unknown, handler));
        assertEquals(302, unknown.result.optInt("status"));

        // The backup URI is percent-encoded so that its own query stays inside the single backup
        // parameter instead of merging with the outer one.
        String backup = Uri.encode("newbridge://echo/say?text=again&callback=cb");
        UnitedSchemeEntity withBackup = new UnitedSchemeEntity(Uri.parse("newbridge://nowhere/x?backup=" + backup));
        assertTrue(dispatcher.dispatch(RuntimeEnvironment.getApplication(), withBackup, handler));
        assertTrue(callbacks.get(0).contains("again"));
    }

    @Test
    public void aQuestionMarkInTheFragmentIsNoQuery() {
        // Everything after # is the fragment, so ?text=hi belongs to it and the entity finds no
        // text parameter, yet dispatch still succeeds.
        UnitedSchemeEntity entity = new UnitedSchemeEntity(Uri.parse("newbridge://echo/say#top?text=hi"));

        assertTrue(dispatcher.dispatch(RuntimeEnvironment.getApplication(), entity, handler));
        assertEquals(null, entity.getParam("text"));
    }
}
