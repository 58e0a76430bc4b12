/*
 * Keeps up to 100 JSON records in one file in the app's files directory and uploads them as one
 * batch on a background thread. Each read through loadRecords deletes the file, so appendRecord
 * and the upload callback rebuild it from what they loaded. All file access holds the class lock,
 * so an append cannot interleave with the callback's merge.
 */
package com.baidu.poly.http.commission;

import com.baidu.poly.http.api.NetWorkApiKt;
import com.baidu.poly.settle.SettleResultListener;
import com.baidu.poly.thread.ThreadPoolUtil;
import com.baidu.poly.util.IOUtil;
import com.baidu.poly.util.SdkRunTime;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佣金记录缓存-文件缓存
 */
public class CommissionRecordCache {

    public synchronized static void appendRecord(JSONObject record) {
        if(record == null) {
            return;
        }
        try {
            // Stamps whole seconds as a string, e.g. 12345678 ms becomes "12345"; if the put
            // fails, the record is still stored.
            record.put("operateTime", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (JSONException ignore) {
        }

        JSONArray recordArray = loadRecords();
        if(recordArray == null) {
            recordArray = new JSONArray();
        }

        recordArray.put(record);
        // Each append adds one element, so dropping the oldest once keeps the cap: 100 stored plus
        // 1 gives 101, then 100.
        if(recordArray.length() > 100) {
            recordArray.remove(0);
        }
        saveRecords(recordArray);
    }

    public static void uploadRecords(final SettleResultListener settleResultListener) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Loading removes the file, so the batch is off disk while the request runs; with
                // no file nothing is sent and the listener is never called.
                final JSONArray records = loadRecords();
                if(records == null) {
                    return;
                }

                NetWorkApiKt.uploadCommissionRecords(records, new SettleResultListener() {
                    @Override
                    public void onResult(int resultCode, String resultMsg) {
                        if(settleResultListener != null) {
                            settleResultListener.onResult(resultCode, resultMsg);
                        }
                        // Only for code 1 is the batch written back, with records appended
                        // meanwhile placed after it and the oldest dropped down to 100; any other
                        // code leaves it deleted.
                        if(resultCode == 1) {
                            synchronized (CommissionRecordCache.class) {
                                JSONArray current = loadRecords();
                                if(current != null) {
                                    for(int i = 0; i < current.length(); i++) {
                                        records.put(current.opt(i));
                                    }
                                }
                                while(records.length() > 100) {
                                    records.remove(0);
                                }
                                saveRecords(records);
                            }
                        }
                    }
                });
            }
        });
    }

    private synchronized static JSONArray loadRecords() {
        File recordsFile = new File(SdkRunTime.getAppContext().getFilesDir(), "poly_cashier_commission_record_cache.json");
        if(!recordsFile.exists()) {
            return null;
        }

        try {
            String content = IOUtil.readFile(recordsFile);
            JSONArray jsonArray = new JSONArray(content);
            // The file is deleted only after a successful parse; unparsable content stays on disk
            // and null is returned.
            recordsFile.delete();
            return jsonArray;
        } catch (JSONException ignore) {
        }
        return null;
    }

    private synchronized static void saveRecords(JSONArray records) {
        // An empty array writes nothing, so the file stays absent after the load that deleted it.
        if(records == null || records.length() == 0) {
            return;
        }
        File recordsFile = new File(SdkRunTime.getAppContext().getFilesDir(), "poly_cashier_commission_record_cache.json");
        IOUtil.writeFile(records.toString(), recordsFile);
    }

}
