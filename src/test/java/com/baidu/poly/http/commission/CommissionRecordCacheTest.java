/*
 * Fills CommissionRecordCache's file in the app files directory and checks how uploadRecords
 * treats it. A failed upload reports code 1 and leaves the records in the file. A successful
 * upload to a CashierServer reports 0, sends every record as one JSON array in append order, and
 * deletes the file. A second test checks the cap of one hundred records, with the oldest dropped.
 */
package com.baidu.poly.http.commission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.poly.http.api.NopApi;
import com.baidu.poly.settle.SettleResultListener;
import com.baidu.poly.standin.CashierServer;
import com.baidu.poly.util.SdkRunTime;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommissionRecordCacheTest {
    private File cacheFile;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // SdkRunTime gets the application context before any record is appended; cacheFile points
        // into the same files directory the assertions read.
        SdkRunTime.setAppContext(context);
        cacheFile = new File(context.getFilesDir(), "poly_cashier_commission_record_cache.json");
    }

    private int upload() throws InterruptedException {
        // The value stays -1 if the listener never runs, and the latch waits up to ten seconds for
        // the result.
        final int[] code = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        CommissionRecordCache.uploadRecords(new SettleResultListener() {
            @Override
            public void onResult(int resultCode, String resultMsg) {
                code[0] = resultCode;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return code[0];
    }

    @Test
    public void uploadedRecordsLeaveTheCacheAndFailedOnesStay() throws Exception {
        CommissionRecordCache.appendRecord(new JSONObject().put("orderId", "a"));
        CommissionRecordCache.appendRecord(new JSONObject().put("orderId", "b"));

        // An empty server address makes the upload fail.
        NopApi.setServerUrl("");
        assertEquals(1, upload());
        // the records are written back right after the listener heard the failure
        for (int i = 0; i < 100 && !cacheFile.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(cacheFile.exists());

        try (CashierServer cashier = new CashierServer().start()) {
            NopApi.setServerUrl(cashier.getUrl());
            assertEquals(0, upload());
            JSONArray sent = new JSONArray(cashier.getUploads().get(0));
            assertEquals(2, sent.length());
            assertEquals("b", sent.getJSONObject(1).getString("orderId"));
        }
        assertFalse(cacheFile.exists());
    }

    @Test
    public void theCacheKeepsTheNewestHundredRecords() throws Exception {
        for (int i = 0; i < 101; i++) {
            CommissionRecordCache.appendRecord(new JSONObject().put("n", i));
        }
        // 101 appends leave entries 1 to 100, so the oldest one, n = 0, was dropped.
        JSONArray kept = new JSONArray(new String(java.nio.file.Files.readAllBytes(cacheFile.toPath()), "UTF-8"));
        assertEquals(100, kept.length());
        assertEquals(1, kept.getJSONObject(0).getInt("n"));
    }
}
