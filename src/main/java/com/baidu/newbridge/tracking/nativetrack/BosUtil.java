/*
 * Helpers for writing log files to Baidu Object Storage through the BCE SDK: they build a client,
 * derive bucket and object names, and append a local file to an object. Bucket names come from the
 * current date, and file names combine time, a random suffix, user data and device data.
 * appendObjectWithRetry calls objectExists to choose between appending at the object's current end
 * and creating the object.
 */
package com.baidu.newbridge.tracking.nativetrack;

import android.content.Context;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.commonkit.util.MathUtils;
import com.baidu.commonkit.util.PhoneUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.TimeUtils;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.AppendObjectRequest;

import java.io.File;

public class BosUtil {

    /**
     * 获取bos client
     */
    public static BosClient createBosClient() {
        // The client is built from fixed credentials and a fixed endpoint, and each call returns a
        // new client with no caching.
        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new DefaultBceCredentials("", ""));

        config.setEndpoint("https://bucket.example");

        return new BosClient(config);
    }

    /**
     * 获取bucket名称
     */
    public static String getBucketName() {
        // Returns the same date string as getCurrentDate, so each day's logs go to a bucket named
        // by that day.
        return TimeUtils.getCurrentDate();
    }

    /**
     * 获取当天日期
     */
    public static String getCurrentDate() {
        return TimeUtils.getCurrentDate();
    }

    /**
     * 获取用于打点的文件名
     */
    public static String getFileName() {
        // Picks a random suffix and zero-pads it to two digits: 7 becomes "07" and 42 stays "42",
        // giving names like performance_<log time>_07.log.
        int randomInt = MathUtils.randomInt(0, 99);
        String rand = "";
        if (randomInt < 10) {
            rand = "0" + String.valueOf(randomInt);
        } else {
            rand = String.valueOf(randomInt);
        }

        return "performance_" + TimeUtils.getLogFileTime() + "_" + rand + ".log";
    }

    /**
     * 获取用于自定义打点的文件名
     */
    public static String getMonitorFileName() {
        // Joins the user's eid and name, Android version, device model, app version and date with
        // underscores; with no current user both user segments are empty, so the name starts
        // "monit___Android_".
        User user = AccountUtil.getInstance().getNowUser();
        String fileName = "monit_";
        fileName += user == null ? "" : String.valueOf(user.getEid());
        fileName += "_";
        fileName += user == null ? "" : String.valueOf(user.getName());
        fileName += "_";
        fileName += "Android_";
        fileName += PhoneUtils.getAndroidVersion();
        fileName += "_";
        fileName += PhoneUtils.getDeviceModel();
        fileName += "_";
        fileName += MobileUtil.getVersionName();
        fileName += "_";
        fileName += TimeUtils.getCurrentDate();
        fileName += ".log";
        return fileName;
    }

    /**
     * 带重试的追加对象
     */
    public static void appendObjectWithRetry(Context context,
                                             BosClient bosClient, String bucket, String object, String file, int tryIndex) {
        // Resolves the name as a file in the app's private files directory, and the upload reads
        // that file.
        File doc = context.getFileStreamPath(file);
        try {
            LogUtil.d(TrackService.class.getName(), "try to write bos");
             // An existing object is appended to at the offset its metadata reports as its end; a
             // missing object is created by the plain append call, which needs no offset.
             if(BosUtil.objectExists(bosClient, bucket, object)) {
                Long offset = bosClient.getObjectMetadata(bucket, object).getAppendOffset();
                AppendObjectRequest request = new AppendObjectRequest(bucket, object, doc);
                request.withOffset(offset);
                bosClient.appendObject(request);
             }
             else {
                 bosClient.appendObject(bucket, object, doc);
             }

        } catch (BceServiceException e) {
            // Only service errors are retried, by recursion, with tryIndex counting attempts.
            // Starting at 1 allows at most four attempts. After the last failure the exception
            // reaches the caller, and other exceptions propagate.
            if(tryIndex <= 3) {
                appendObjectWithRetry(context, bosClient, bucket, object, file, tryIndex + 1);
            } else {
                throw e;
            }

        }
    }


    /**
     * 检测对象是否在bucket中存在
     */
    public static boolean objectExists(BosClient bosClient, String bucket, String object) {
        // Probes with a metadata request: any BceServiceException, not only a missing object,
        // yields false, and other exceptions reach the caller.
        boolean exists = false;
        try {
            bosClient.getObjectMetadata(bucket, object);
            exists = true;
        } catch (BceServiceException e) {
            exists = false;
        }
        return exists;
    }

}
