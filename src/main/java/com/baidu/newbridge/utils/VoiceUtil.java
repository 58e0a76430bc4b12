/*
 * Turns raw 16-bit PCM audio into an in-memory WAV stream by putting a 44-byte little-endian RIFF
 * header in front of it. It also builds an encrypted, time-stamped token from a file name. The two
 * static methods share no state. buildWavStream takes its length, rate and channel values from the
 * caller rather than reading them from the audio bytes.
 */
package com.baidu.newbridge.utils;

import android.util.Log;

import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.utils.coder.TripleDESCoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VoiceUtil {

    /**
     * Header numbers are written low byte first and the bit depth is fixed at 16. For 16000 Hz
     * mono, byteRate is 16000*16*1/8 = 32000 and block align is 2. Both size fields come from
     * totalAudioLen, not from the byte count of pcmByte, so the caller has to pass the length that
     * matches the data.
     */
    public static ByteArrayInputStream buildWavStream(ByteArrayOutputStream pcmByte, long totalAudioLen, long longSampleRate, int channelNum)  throws IOException {
        byte[] data = pcmByte.toByteArray();
        // The RIFF chunk size counts everything after its own 8-byte prefix: the 36 remaining
        // header bytes plus the audio. For example, 32000 audio bytes give 32036.
        long totalDataLen = totalAudioLen + 36;
        long byteRate = longSampleRate*16*channelNum/8;
        byte[] header = new byte[44];
//        RIFF
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
//        填入TotalDataLength
        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) (totalDataLen >> 8 & 0xff);
        header[6] = (byte) (totalDataLen >> 16 & 0xff);
        header[7] = (byte) (totalDataLen >> 24 & 0xff);
//        WAVE
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
//        ‘fmt ‘
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
//        byte 填入SubChunksize
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
//        音频格式 PCM=1
        header[20] = 1; // format = 1
        header[21] = 0;
//        音频频道channelNums
        header[22] = (byte) (channelNum);
        header[23] = 0;
//        sampleRate LongSampleRate
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) (longSampleRate >> 8 & 0xff);
        header[26] = (byte) (longSampleRate >> 16 & 0xff);
        header[27] = (byte) (longSampleRate >> 24 & 0xff);
//        byte ByteRate
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) (byteRate >> 8 & 0xff);
        header[30] = (byte) (byteRate >> 16 & 0xff);
        header[31] = (byte) (byteRate >> 24 & 0xff);
//        byte BlockAlign
        header[32] = (byte) (channelNum*16/8); // block align
        header[33] = 0;
//        byte BitsPerSample 16
        header[34] = 16; // bits per sample
        header[35] = 0;
//        DATA
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) (totalAudioLen >> 8 & 0xff);
        header[42] = (byte) (totalAudioLen >> 16 & 0xff);
        header[43] = (byte) (totalAudioLen >> 24 & 0xff);
        // The header goes first, then the PCM bytes are copied unchanged, so the result is always
        // data.length + 44 bytes long.
        byte[] combined = new byte[header.length + data.length];
        System.arraycopy(header,0,combined,0         ,header.length);
        System.arraycopy(data  ,0,combined,header.length,data.length  );
        LogUtil.i("voice","data len :"+data.length+" new data len "+combined.length);
        return new ByteArrayInputStream(combined);
    }

    /**
     * Returns null when fileName fails JudgmentUtil.isNotNull or when encryption throws. Otherwise
     * it returns the encrypted name joined with a seconds timestamp.
     */
    public static String getToken(String fileName) {
        String oriFilename = "";
        String token = null;
        if (!JudgmentUtil.isNotNull(fileName)) {
            return token;
        }
        // Dividing the millis by 1000 keeps whole seconds, so a.pcm at 5000 ms becomes a.pcm#5.
        oriFilename = fileName + "#" + System.currentTimeMillis() / 1000;
        try {
            // Encrypts with BridgeApplication.apiKey as the key. Any exception is logged with both
            // names, and token stays null.
            token = TripleDESCoder.encryptString(BridgeApplication.apiKey, oriFilename);
            Log.i("VoiceUtil","getToken "+oriFilename);
        } catch (Exception e) {
            LogUtil.e("VoiceUtil","get voice token failed fileName:"+fileName+" oriFilename:"+oriFilename,e);
        }
        return token;
    }
}
