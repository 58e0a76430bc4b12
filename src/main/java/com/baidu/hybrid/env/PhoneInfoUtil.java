/*
 * Builds an encrypted device report and manages battery data. getCheatInfo refreshes the single
 * shared PhoneInfo through createPhoneInfo, turns it into JSON with Gson and encrypts that with
 * DesUtil under its default key. The battery voltage in the report comes from what saveBatteryInfo
 * last stored in shared preferences. The battery receiver is registered only when the environment
 * check in initWaiMaiSecuritySdk passes.
 */
package com.baidu.hybrid.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.servicebridge.shared.SharedPreferenceManager;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * PhoneInfo 工具类
 */
public class PhoneInfoUtil {

    /**
     * One instance reused by every report, so values from the last fill stay until they are
     * overwritten.
     */
    private static PhoneInfo phoneInfo;

    /**
     * Non-null while the battery receiver is registered, which keeps setBattery from registering a
     * second one.
     */
    private static BroadcastReceiver mBatteryReceiver;


    /**
     * Returns milliseconds since boot, including deep sleep, or -1 for a null context or an error.
     */
    public static long getSystemBootTime(Context context) {
        if (context == null) {
            return -1;
        }
        long bootTime = -1;
        try {
            bootTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
        }
        return bootTime; // 单位为毫秒
    }

    public static int getAudioVolume(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * Synchronized so that concurrent first calls create only one PhoneInfo.
     */
    public static synchronized PhoneInfo getPhoneInfo() {
        if (phoneInfo == null) {
            phoneInfo = new PhoneInfo();
        }
        return phoneInfo;
    }

    /**
     * Returns an empty string when the context is null or when serializing or encrypting throws.
     * Otherwise it returns Base64 ciphertext that DesUtil.decode with the same key turns back into
     * the JSON.
     */
    public static String getCheatInfo(Context context) {
        if (context == null) {
            return "";
        }
        // 生成cheatInfo对象
        createPhoneInfo(context);
        // json序列数据
        String result = "";
        try {
            String cheatInfoJson = new Gson().toJson(getPhoneInfo());
            // 进行des加密
            result = DesUtil.encode(cheatInfoJson, DesUtil.DEFAULT_KEY);
        } catch (Exception e) {
            Log.e("PhoneInfoUtil", e.getMessage());
        }
        return result;
    }

    private static void createPhoneInfo(Context context) {
        // 获取所有的设备信息
        PhoneInfo phoneInfo = getPhoneInfo();

        String cuid = DcpsEnv.cuid();
        if(!TextUtils.isEmpty(cuid)){
            phoneInfo.setCuid(cuid);
        } else{
            // "-1" marks a missing cuid, so this method never leaves the field empty.
            phoneInfo.setCuid("-1");
        }

        try{
            String timeStamp = System.currentTimeMillis()+"";
            phoneInfo.setTimeStamp(timeStamp);
        }catch (Exception e){
            e.printStackTrace();
        }
        phoneInfo.setStartupTime(getSystemBootTime(context));
        try{
            BatteryInfo batteryInfo = PhoneInfoUtil.getBatteryInfo(context);
            if(batteryInfo!=null){
                phoneInfo.setBatteryVoltage(batteryInfo.getBatteryVoltage());
            }else{
                phoneInfo.setBatteryVoltage(-1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        phoneInfo.setSystemVolume(getAudioVolume(context));
    }

    /**
     * Stores the toString text of bi under one key, replacing the previous value. commit writes
     * synchronously, and getBatteryInfo reads the value back through BatteryInfo.parse.
     */
    public static void saveBatteryInfo(Context context, BatteryInfo bi) {
        if (context != null) {
            SharedPreferences.Editor editor = SharedPreferenceManager.getSharedPreferences(context,
                    "comps", Context.MODE_PRIVATE).edit();
            editor.putString("component_battery", bi.toString());
            editor.commit();
        }

    }

    public static BatteryInfo getBatteryInfo(Context context) {
        if (context != null) {
            SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(context,
                    "comps", Context.MODE_PRIVATE);
            return BatteryInfo.parse(sp.getString("component_battery", ""));
        }
        return null;
    }

    public static void initWaiMaiSecuritySdk(Context context) {
        if (DcpsEnv.isNuomi()) {
            // 注册电池广播接收器
            setBattery(context);
        }
    }


    /**
     * Registering for the sticky battery-changed action normally delivers the current battery
     * state right away. On the first such intent the receiver unregisters itself and clears the
     * field, so it runs once per setBattery call. Calls made while it is still registered do
     * nothing.
     */
    public static void setBattery(final Context context) {

        if (mBatteryReceiver == null) {
            mBatteryReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                        context.unregisterReceiver(mBatteryReceiver);
                        mBatteryReceiver = null;
                    }
                }
            };

            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
            batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);

            context.registerReceiver(mBatteryReceiver, batteryFilter);
        }

    }
}
