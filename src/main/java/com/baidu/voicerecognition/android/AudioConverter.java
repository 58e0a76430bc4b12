/*
 * Static helpers for the recognizer: bit and byte arithmetic on audio, permission and network
 * checks, and device strings. The network checks use the given context or fall back on the
 * application context saved by init, so init must run first for any call that passes null.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Audio arithmetic and the device facts the recognition client sends or decides by.
 */
final class AudioConverter {
    private static Context appContext;

    static void init(Context context) {
        // Keeps the application context, not the one passed in, so the static field does not keep
        // an Activity alive.
        appContext = context.getApplicationContext();
    }

    /** The group of a status or error code: its upper 16 bits (e.g. 131074 is in 131072). */
    static int getCategory(int code) {
        return code & 0xFFFF0000;
    }

    static boolean supports16kSampleRate() {
        // getMinBufferSize returns a negative error code when the device can't record with these
        // settings, so any positive size means 16 kHz mono 16-bit recording works.
        return AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) > 0;
    }

    /** Bytes of durationMs milliseconds of audio. */
    static int computeBytes(int durationMs, int sampleRate, int bytesPerSample) {
        // Widening to long before multiplying avoids int overflow, and dividing after the multiply
        // keeps precision. For example, 300 ms at 16000 Hz with 2 bytes per sample gives 4,800,000
        // / 1000 * 2 = 9600.
        return (int) ((long) durationMs * sampleRate / 1000 * bytesPerSample);
    }

    static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission passes if either the calling process or this app holds the
        // permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 16-bit samples in native byte order; an odd trailing byte is dropped. */
    static short[] toShorts(byte[] data) {
        short[] shorts = new short[data.length / 2];
        // ByteBuffer reads exactly shorts.length values, so 5 bytes give 2 samples.
        ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).asShortBuffer().get(shorts);
        return shorts;
    }

    /** Wi-Fi, or a 4G-class mobile connection. */
    static boolean isFastNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        // LTE is the only mobile subtype that counts; any other mobile subtype or network type
        // gives false.
        return info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "Android&model&release". */
    static String getPlatform() {
        return "Android&" + Build.MODEL + "&" + Build.VERSION.RELEASE;
    }

    static String getPlatformInfo() {
        return getPlatform();
    }

    /** The first CPU's top frequency in kHz, 0 when the system does not tell it. */
    static int getCpuFrequency() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            // readLine returns null on an empty file, and the NullPointerException from trim lands
            // in the same catch and gives 0.
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        Context ctx = context != null ? context : appContext;
        ConnectivityManager manager = ctx == null ? null : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private AudioConverter() {
    }
}
