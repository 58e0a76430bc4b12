/*
 * Runs DefaultLocationService end to end under Robolectric. A simulated GPS fix on the shadow
 * LocationManager is picked up by startLocate and sent, through a DefaultMApiService, to a
 * LocalServer answering the geocoding path. The answer's formatted address then becomes the
 * service's description. A StatisticsService whose only working method records elapsed-time events
 * lets the test check the locate-speed event, and a listener counts notifications along the way.
 */
package com.baidu.tuan.core.locationservice.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.locationservice.LocationListener;
import com.baidu.tuan.core.locationservice.LocationService;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.ultranet.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DefaultLocationServiceTest {

    @Test
    public void startLocateTurnsTheDeviceFixIntoAGeocodedLocation() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (final LocalServer server = new LocalServer()) {
            server.answer("/naserver/common/gpstogeo", 200,
                    "{\"errno\":0,\"data\":{\"city_code\":\"131\",\"city_name\":\"Beijing\",\"formatted_address\":\"Haidian Road 1\"}}");
            Context context = RuntimeEnvironment.getApplication();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            // Sets the fix the shadow manager reports for the GPS provider before locating starts.
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                    .simulateLocation(fix);
            DefaultMApiService mapi = new DefaultMApiService(context, "test-agent", null, null);
            final java.util.List<String> events = new java.util.concurrent.CopyOnWriteArrayList<String>();
            StatisticsService statistics = new StatisticsService() {
                @Override public void onEvent(String id, String type, String category, Map<String, Object> fields) { }
                @Override public void onEventNALog(String id, String type, String category, Map<String, Object> fields) { }
                // Stores the event id followed by the fields map's string form; the last assertion
                // compares the first entry with LocateSpeed{success=true}.
                @Override public void onEventElapseNALog(String id, String type, long ms, Map<String, Object> fields) {
                    events.add(id + fields);
                }
                @Override public void onMalformedLog(MalformedType type, String url, String body, Throwable t, Map<String, Object> fields) { }
            };
            // Overriding geoDomain sends the geocoding request to the local server. With an empty
            // path, server.url gives the server's base address and nothing more.
            DefaultLocationService service = new DefaultLocationService(context, mapi, statistics) {
                @Override
                protected String geoDomain() {
                    return server.url("");
                }
            };
            final AtomicInteger notified = new AtomicInteger();
            service.addListener(new LocationListener() {
                @Override
                public void onLocationService(LocationService s) {
                    notified.incrementAndGet();
                }
            });

            assertTrue(service.startLocate(false));

            long deadline = System.currentTimeMillis() + 10000;
            // Idles the main looper every 10 ms until the description equals the server's
            // formatted_address or ten seconds pass; the assertion after the loop catches a
            // timeout.
            while (!"Haidian Road 1".equals(service.describeLocation()) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("Haidian Road 1", service.describeLocation());
            // Latitude and longitude go in one location parameter, with the comma between them
            // URL-encoded as %2C.
            assertTrue(server.requests.get(0).contains("location=39.9%2C116.4"));
            // Only a lower bound is asserted, so additional listener calls during locating are
            // allowed.
            assertTrue(notified.get() >= 2);
            assertEquals("LocateSpeed{success=true}", events.get(0));
        }
    }
}
