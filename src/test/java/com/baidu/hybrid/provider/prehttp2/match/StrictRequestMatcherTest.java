/*
 * Checks that StrictRequestMatcher refuses a prefetch whose URL path differs from the page
 * request's.
 */
package com.baidu.hybrid.provider.prehttp2.match;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** A page request is served from a prefetch only when both ask the same endpoint. */
@RunWith(RobolectricTestRunner.class)
public class StrictRequestMatcherTest {

    @Test
    public void prefetchOfAnotherPathOnTheSameHostDoesNotMatch() throws Exception {
        // t is excluded and page is equal, so the path, orders against customers, is the only
        // difference left.
        JSONObject real = new JSONObject("{\"url\":\"https://service.example/api/orders?page=1&t=5\","
                + "\"prehttpExclude\":[\"t\"]}");
        JSONObject prefetch = new JSONObject("{\"url\":\"https://service.example/api/customers?page=1&t=9\"}");

        // The page's request goes first, the prefetch second.
        assertFalse(new StrictRequestMatcher().match(real, prefetch));
    }
}
