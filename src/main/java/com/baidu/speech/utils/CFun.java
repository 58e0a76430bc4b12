/*
 * Copies byte ranges into int or float arrays, reading them little-endian through a wrapped
 * ByteBuffer; the source array is only read.
 */
package com.baidu.speech.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the little-endian numbers of the audio HAL's messages.
 */
public final class CFun {

    /**
     * Reads the whole array; data must not be null.
     */
    public static int[] byteToIntArray(byte[] data) {
        return byteToIntArray(data, 0, data.length);
    }

    /** length bytes from offset as 32-bit ints; a trailing partial int is dropped. */
    public static int[] byteToIntArray(byte[] data, int offset, int length) {
        // Integer division drops the tail: length 10 gives 2 ints, read from bytes offset to
        // offset+7. An offset or length outside data throws IndexOutOfBoundsException.
        int[] values = new int[length / 4];
        ByteBuffer.wrap(data, offset, length).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(values);
        return values;
    }

    /** length bytes from offset as 32-bit floats; a trailing partial float is dropped. */
    public static float[] byteToFloatArray(byte[] data, int offset, int length) {
        // The same rule applies here; for example, length 8 gives two floats.
        float[] values = new float[length / 4];
        ByteBuffer.wrap(data, offset, length).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(values);
        return values;
    }

    private CFun() {
    }
}
