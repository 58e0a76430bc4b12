/*
 * Builds "swanAPI" schemes as Uris, wraps them in UnitedSchemeEntity and runs them through a new
 * UnitedSchemeMainDispatcher with the Robolectric application. The shared CallbackHandler records
 * every callback name and parses each result as JSON for the assertions. One test logs in a User
 * through AccountUtil and expects getUserInfo to answer status 0 with that account name. The other
 * expects an unknown action to return false and still answer once, with status 302.
 */
package com.baidu.swan.apps.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.UnitedSchemeMainDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A mini-app's "swanAPI" scheme, as its script bridge hands it over, dispatched through the
 * scheme runtime's main dispatcher to the host's action, whose answer reaches the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitedSchemeSwanAppDispatcherTest {

    /**
     * Names and parsed answers are appended together, so index i of each list belongs to the same
     * invocation.
     */
    private final List<String> callbackNames = new ArrayList<String>();
    private final List<JSONObject> answers = new ArrayList<JSONObject>();
    private final CallbackHandler handler = new CallbackHandler() {
        @Override
        public void invokeCallback(String callbackName, String result) {
            callbackNames.add(callbackName);
            try {
                // A result that is not valid JSON fails the test at once and carries the raw
                // string.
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

    /**
     * Returns the dispatcher's own boolean; the answer itself arrives separately through handler.
     */
    private boolean dispatch(String scheme) {
        UnitedSchemeEntity entity = new UnitedSchemeEntity(Uri.parse(scheme), "inside");
        return new UnitedSchemeMainDispatcher().dispatch(RuntimeEnvironment.getApplication(), entity, handler);
    }

    @Test
    public void getUserInfoAnswersTheLoggedInAccount() throws Exception {
        User user = new User("agent@example.test", "");
        user.isLogin = User.LOGIN;
        AccountUtil.getAccountInstance().setCurrentUser(user);

        // The params value is a percent-encoded empty JSON object, and callback names the function
        // that receives the answer.
        assertTrue(dispatch("newbridge://swanAPI/getUserInfo?params=%7B%7D&callback=onUserInfo"));

        assertEquals(1, answers.size());
        assertEquals("onUserInfo", callbackNames.get(0));
        assertEquals(0, answers.get(0).getInt("status"));
        assertEquals("agent@example.test", answers.get(0).getJSONObject("data").getString("accountName"));
    }

    @Test
    public void unknownActionAnswersNotFoundStatus() throws Exception {
        assertFalse(dispatch("newbridge://swanAPI/noSuchApi?callback=onAnswer"));

        assertEquals(1, answers.size());
        assertEquals("onAnswer", callbackNames.get(0));
        // Even when the dispatch returns false, exactly one answer is sent to the named callback.
        assertEquals(302, answers.get(0).getInt("status"));
    }
}
