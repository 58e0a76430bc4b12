/*
 * Runs a page through ApmManager's start, request, render and finish calls and checks the single
 * event that reaches SensorsDataAPI. The checks cover its "Performance " prefix, the page name in
 * pu, and segments of exactly the types tt, apmnt, rt and st whose et is not below their st. A
 * second finishPage, or one after cancelPage, reports nothing.
 */
package com.baidu.crm.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.common.gateway.api.BaseRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ApmManagerTest {

    /**
     * The tracked list is shared across tests, so each test compares against its size at the start
     * rather than expecting it empty.
     */
    private static List<String> events() {
        return SensorsDataAPI.sharedInstance().getTrackedEvents();
    }

    @Test
    public void aFinishedPageIsReportedWithItsRequestRenderAndTotalSegments() throws Exception {
        int before = events().size();
        // Any object can key a page; the same reference is passed to every call.
        Object page = new Object();
        BaseRequester requester = new BaseRequester("https://api.example/customers");
        ApmManager.getInstance().startPage(page, "customer/list");
        ApmManager.getInstance().beginRequest(page, requester);
        ApmManager.getInstance().endRequest(page, requester);
        ApmManager.getInstance().beginRender(page);
        ApmManager.getInstance().finishPage(page);

        List<String> events = events();
        assertEquals(before + 1, events.size());
        String event = events.get(events.size() - 1);
        assertTrue(event, event.startsWith("Performance "));
        JSONObject json = new JSONObject(event.substring("Performance ".length()));
        Set<String> types = new HashSet<>();
        assertEquals("customer/list", json.getString("pu"));
        JSONArray segments = json.getJSONArray("segs");
        for (int i = 0; i < segments.length(); i++) {
            // Each element of segs is itself a JSON string, so it is parsed a second time.
            JSONObject segment = new JSONObject(segments.getString(i));
            types.add(segment.getString("styp"));
            assertTrue(segment.toString(), segment.getLong("et") >= segment.getLong("st"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("tt", "apmnt", "rt", "st")), types);

        ApmManager.getInstance().finishPage(page);
        assertEquals(before + 1, events().size());
    }

    @Test
    public void aCancelledPageIsNotReported() {
        int before = events().size();
        Object page = new Object();
        ApmManager.getInstance().startPage(page, "customer/detail");
        ApmManager.getInstance().cancelPage(page);
        ApmManager.getInstance().finishPage(page);
        assertEquals(before, events().size());
    }
}
