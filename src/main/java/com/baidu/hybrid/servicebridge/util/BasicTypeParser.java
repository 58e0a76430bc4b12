/*
 * Converts Java primitives, strings and booleans to and from byte arrays in little-endian order,
 * with the least significant byte at the lowest index. Writers and readers pair up, so feeding
 * longToBytes output to bytesToLong, or intToBytes output to bytesToInt, returns the original
 * value. Doubles and floats travel as their raw IEEE bit patterns through the long and int
 * routines. Readers start at a given offset or at index 0 and expect enough bytes from there.
 */
package com.baidu.hybrid.servicebridge.util;

public class BasicTypeParser {

    /**
     * float转byte数组
     */
    public static byte[] floatToBytes(float f) {
        // Bytes go into tb big-endian first. For example, 1.0f has bits 0x3F800000 and gives
        // {3F,80,00,00}; the swap loop below then reverses rb to {00,00,80,3F}, matching the order
        // of intToBytes and bytesToFloat.
        int l = Float.floatToIntBits(f);
        byte[] tb = new byte[4];
        for (int i = 0; i < 4; i++) {
            tb[i] = (byte) (l >> (24 - i * 8));
        }
        byte[] rb = new byte[4];
        System.arraycopy(tb, 0, rb, 0, 4);
        for (int i = 0; i < 4 / 2; i++) {
            byte temp = rb[i];
            rb[i] = rb[4 - i - 1];
            rb[4- i - 1] = temp;
        }
        return rb;
    }

    public static long bytesToLong(byte[] data) {
        return bytesToLong(data, 0);
    }

    public static long bytesToLong(byte[] data, int offset) {
        // Each byte is widened to long with sign extension, so its mask keeps only its own eight
        // bits; without the masks a byte like 0x80 would set every higher bit. Exactly eight bytes
        // are read from offset.
        return ((data[offset] & 0x00FFL) |
                (((long) data[offset + 1] << 8) & 0x00FF00L) |
                (((long) data[offset + 2] << 16) & 0x00FF0000L) |
                (((long) data[offset + 3] << 24) & 0x00FF000000L) |
                (((long) data[offset + 4] << 32) & 0x00FF00000000L) |
                (((long) data[offset + 5] << 40) & 0x00FF0000000000L) |
                (((long) data[offset + 6] << 48) & 0x00FF000000000000L) |
                (((long) data[offset + 7] << 56) & 0xFF00000000000000L));
    }

    public static int bytesToInt(byte[] bb) {
        // Uses the same masking as bytesToLong over four bytes: {0x01, 0x02, 0x00, 0x00} gives
        // 0x0201, which is 513.
        return (bb[0] & 0xff) | (bb[1] << 8 & 0xff00) |
                (bb[2] << 16 & 0xff0000) | (bb[3] << 24 & 0xff000000);
    }

    public static int bytesToInt(byte[] b, int offset) {
        return (b[offset] & 0xff) | ((b[offset + 1] << 8) & 0xff00) |
                ((b[offset + 2] << 16) & 0xff0000) | ((b[offset + 3] << 24) & 0xff000000);

    }

    public static int toInt(byte[] bb, int defaultValue) {
        // Null or empty input yields defaultValue; otherwise four bytes are read as in bytesToInt.
        if (bb == null || bb.length <= 0) return defaultValue;
        return (bb[0] & 0xff) | (0xff00 & (bb[1] << 8)) |
                (0xff0000 & (bb[2] << 16)) | (0xff000000 & (bb[3] << 24));
    }

    public static void intToBytes(int intValue, byte[] bytes, int offset) {
        bytes[offset] = (byte) (intValue & 0xFF);
        bytes[offset + 1] = (byte) ((intValue >> 8) & 0xFF);
        bytes[offset + 2] = (byte) ((intValue >> 16) & 0xFF);
        bytes[offset + 3] = (byte) ((intValue >> 24) & 0xFF);
    }

    public static byte[] doubleToBytes(double d) {
        return longToBytes(Double.doubleToLongBits(d));
    }

    public static byte[] stringToBytes(String s) {
        // Encodes with the platform default charset, which bytesToString also uses to decode.
        return s.getBytes();
    }

    public static short byteArrayToShort(byte[] b) {
        return (short) ((b[0] & 0xff) | (b[1] << 8 & 0xff00));
    }

    public static char bytesToChar(byte[] b) {
        return (char) ((b[0] & 0xff) | (b[1] << 8 & 0xff00));
    }

    public static float bytesToFloat(byte[] b) {
        return Float.intBitsToFloat(bytesToInt(b));
    }

    public static float bytesToFloat(byte[] b, int offset) {
        long tmp = 0;
        //每一步都屏蔽掉负数byte符号扩展后补上的高位1
        tmp = tmp | b[offset + 0] & 0xFF;
        tmp = (tmp | (long) b[offset + 1] << 8) & 0x0000FFFF;
        tmp = (tmp | (long) b[offset + 2] << 16) & 0x00FFFFFF;
        // No mask is needed here because the int cast keeps only the low 32 bits, dropping any
        // sign-extended ones above bit 31.
        tmp = tmp | (long) b[offset + 3] << 24;
        return Float.intBitsToFloat((int)tmp);
    }

    public static double bytesToDouble(byte[] b) {
        return Double.longBitsToDouble(bytesToLong(b));
    }

    public static boolean toBoolean(byte[] b) {
        if(b != null && b.length > 0) {
            // Any byte above zero is true, while zero and negative bytes such as 0x80 read as
            // false; toBytes writes 1 or 0.
            return b[0] > 0;
        }
        return false;
    }

    public static boolean toBoolean(byte[] b, boolean defaultValue) {
        if(b != null && b.length > 0) {
            return (b[0] > 0) ? true: false;
        }
        return defaultValue;
    }

    public static String bytesToString(byte[] b) {
        if(b != null && b.length > 0) {
            // Null or empty input returns null, not an empty string.
            return new String(b);
        }
        return null;
    }

    /**
     * char转byte数组
     */
    public static byte[] charToBytes(char c) {
        return new byte[]{
                (byte) (c),
                (byte) (c >> 8)
        };
    }

    /**
     * int转byte数组
     */
    public static byte[] intToBytes(int i) {
        return new byte[]{
                (byte) (i & 0xff),
                (byte) (i >> 8 & 0xff),
                (byte) (i >> 16 & 0xff),
                (byte) (i >> 24 & 0xff)
        };
    }

    /**
     * long转byte数组
     */
    public static byte[] longToBytes(long l) {
        return new byte[]{
                (byte) (l & 0xff),
                (byte) (l >> 8 & 0xff),
                (byte) (l >> 16 & 0xff),
                (byte) (l >> 24 & 0xff),
                (byte) (l >> 32 & 0xff),
                (byte) (l >> 40 & 0xff),
                (byte) (l >> 48 & 0xff),
                (byte) (l >> 56 & 0xff),
        };
    }

    /**
     * short转byte数组
     */
    public static byte[] shortToBytes(short s) {
        return new byte[]{
                (byte) (s & 0xff),
                (byte) ((s & 0xff00) >> 8)
        };
    }

    /**
     * boolean转byte
     */
    public static byte[] toBytes(boolean b) {
        return new byte[]{b ? (byte) 1 : 0};
    }

}
