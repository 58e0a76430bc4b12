/*
 * Measures the loudness of 16-bit little-endian PCM frames; both methods read byte pairs, so the
 * array length must be even.
 */
package com.baidu.mario.audio;

class AudioHelper {

    private final static String TAG = "AudioHelper";

    public static double computeDecibel(byte[] buff) {
        double decibel = 0;
        // 计算分贝值
        for (int i = 0; i < buff.length; i = i + 2) {
            int temp = (buff[i] & 0xff) + ((buff[i + 1] & 0xff) << 8);
            // Negative samples become 0xffff minus their unsigned value: -101 (0xff9b) gives 100.
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            decibel += Math.abs(temp);
        }
        // Sum over twice the byte length, plus one, then 10·log10: magnitudes 100 and 100 in 4
        // bytes give 10·log10(26) ≈ 14.1; only frames whose magnitudes are all zero give 0.
        decibel /= buff.length;
        decibel /= 2;
        decibel += 1;
        decibel = Math.log10(decibel);
        decibel *= 10;
        return decibel;
    }

    public static double computeVolume(byte[] buff) {
        double volume = 0;
        // 计算音量
        for (int i = 0; i < buff.length; i = i + 2) {
            int temp = (buff[i] & 0xff) + ((buff[i + 1] & 0xff) << 8);
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            volume += (temp * temp);
        }
        volume /= buff.length;
        volume /= 2;
        volume = Math.sqrt(volume);
        // Capped at 5000, so the result is 0 to 100.
        volume = Math.min(5000, volume);
        return volume / 50;
    }

}
