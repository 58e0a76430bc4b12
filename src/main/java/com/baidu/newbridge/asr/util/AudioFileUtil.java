/*
 * Turns a raw PCM recording into a WAV file, but only once the app holds both the recording and
 * external-storage permissions. checkAndConvertAudio either requests any missing permission and
 * returns, or probes the source file, replaces an existing target and calls convertToWav.
 * convertToWav writes a fixed 44-byte header for 16 kHz, mono, 16-bit PCM using the little-endian
 * writers. It then appends the source bytes as returned by readAllBytes. No resampling or
 * reformatting happens, so the input must already be in that format.
 */
package com.baidu.newbridge.asr.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioFileUtil {

    /**
     * 将Pcm文件转为Wav
     */
    private static void convertToWav(final File inPcm, final File outWav) throws IOException {
        // The file is loaded whole here so that data.length can fill the two size fields; the
        // bytes written after the header come from a second read of the same file.
        byte[] data = new byte[(int) inPcm.length()];
        DataInputStream input = null;
        try {
            input = new DataInputStream(new FileInputStream(inPcm));
            input.read(data);
        } finally {
            if (input != null) {
                input.close();
            }
        }
        DataOutputStream output = null;
        try {
            output = new DataOutputStream(new FileOutputStream(outWav));
            // WAVE header
            writeAsciiString(output, "RIFF"); // chunk id
            // Counts everything after this field: 36 more header bytes plus the samples. Example:
            // 32000 bytes of PCM, one second at this rate, gives 32036.
            writeIntLE(output, 36 + data.length); // chunk size
            writeAsciiString(output, "WAVE"); // format
            writeAsciiString(output, "fmt "); // subchunk 1 id
            writeIntLE(output, 16); // subchunk 1 size
            writeShortLE(output, (short) 1); // audio format (1 = PCM)
            writeShortLE(output, (short) 1); // number of channels
            writeIntLE(output, 16000); // sample rate
            // These fields must agree. Block align is 1 channel × 16 bits / 8 = 2 bytes, and byte
            // rate is 16000 × 2 = 32000, so changing the rate or channel count means updating all
            // of them.
            writeIntLE(output, 32000); // byte rate (sample rate * block align)
            writeShortLE(output, (short) 2); // block align
            writeShortLE(output, (short) 16); // bits per sample
            writeAsciiString(output, "data"); // subchunk 2 id
            writeIntLE(output, data.length); // subchunk 2 size

            // 转为小端Short数组
            short[] shortDatas = new short[data.length / 2];
            ByteBuffer shortBuffer = ByteBuffer.wrap(data);
            shortBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortDatas);

            // 再转为byte数组
            ByteBuffer byteBuffer = ByteBuffer.allocate(shortDatas.length * 2);
            for (short s : shortDatas) {
                byteBuffer.putShort(s);
            }

            // The input is copied byte for byte, so its samples must already be little-endian
            // 16-bit mono to match the header written above.
            output.write(readAllBytes(inPcm));
        } finally {
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * Sizes the result from File.length() and keeps reading until that many bytes have arrived,
     * copying each later chunk into place; temp is as large as the whole file, so any remaining
     * count fits in it.
     */
    static byte[] readAllBytes(File inputFile) throws IOException {
        int len = (int) inputFile.length();
        byte[] bytes = new byte[len];
        byte[] temp = new byte[len];
        int remaining = 0;

        FileInputStream inputStream = new FileInputStream(inputFile);
        try {
            int bytesRead = inputStream.read(bytes, 0, len);
            if (bytesRead < len) {
                remaining = len - bytesRead;

                while (remaining > 0) {
                    bytesRead = inputStream.read(temp, 0, remaining);
                    // Each partial read lands right after the bytes already filled, at offset len
                    // - remaining. Example: len 100 and a first read of 60 leave remaining = 40, so
                    // the next chunk goes to offset 60.
                    System.arraycopy(temp, 0, bytes, (len - remaining), bytesRead);
                    remaining -= bytesRead;
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            inputStream.close();
        }

        return bytes;
    }

    /**
     * DataOutputStream.write(int) keeps only the low 8 bits, so the four shifts emit the int
     * least-significant byte first. Example: 36 becomes 0x24, 0x00, 0x00, 0x00.
     */
    private static void writeIntLE(final DataOutputStream output, final int value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    /**
     * Same scheme for two bytes: 16 becomes 0x10, 0x00. The sign of a negative short does not
     * matter because only the low byte of each shift is kept.
     */
    private static void writeShortLE(final DataOutputStream output, final short value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
    }

    /**
     * Writes the low byte of each char, so only ASCII ids come out as intended; "fmt " keeps its
     * trailing space to fill four bytes.
     */
    private static void writeAsciiString(final DataOutputStream output, final String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            output.write(value.charAt(i));
        }
    }

    /**
     * 判断权限并进行pcm转wav
     */
    public static void checkAndConvertAudio(Activity activity, String pathname, String cacheWAVFilePath) throws Exception {
        FileReader fr = null;
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
        // permissions are held.
        int sum = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) + ContextCompat
                .checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (sum != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request with code 100, whose result reaches the
            // activity's onRequestPermissionsResult. Below Android M nothing is requested, and in
            // every case this call converts nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO) ||
                    ActivityCompat
                            .shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            }
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                fr = new FileReader(pathname);
                // Opening the file and reading one line makes a missing source fail before the
                // target is touched. This failure and any IOException from the conversion are only
                // printed, so the caller gets no exception for them.
                new BufferedReader(fr).readLine();
                File pcmFile = new File(pathname);
                File wavFile = new File(cacheWAVFilePath);
                // An existing target is deleted and recreated empty; a missing one is created by
                // the FileOutputStream inside convertToWav.
                if (wavFile.exists()) {
                    wavFile.delete();
                    wavFile.createNewFile();
                }
                convertToWav(pcmFile, wavFile);

                // Logs the elapsed milliseconds at error level, tagged with the activity's class
                // name.
                Log.e(activity.getClass().getSimpleName(), "时间差：" + (System.currentTimeMillis() -
                        currentTimeMillis));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
