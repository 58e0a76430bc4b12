/*
 * Checks that a string put through JsonStrBuilder's object builder comes back intact when the
 * built text is parsed as JSON.
 */
package com.baidu.hybrid.utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The JSON text that native actions hand to the page. */
@RunWith(RobolectricTestRunner.class)
public class JsonStrBuilderTest {

    @Test
    public void textWithQuotesReachesThePageUnchanged() throws Exception {
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
        // The embedded quotes must be escaped in the built text for the parse below to return them
        // unchanged.
        builder.put("address", "Building \"A\", Garden Road");
        builder.put("cityName", "Beijing");

        JSONObject parsed = new JSONObject(builder.end());

        assertEquals("Building \"A\", Garden Road", parsed.getString("address"));
        assertEquals("Beijing", parsed.getString("cityName"));
    }
}
