/*
 * Compresses bytes into a zlib stream and inflates them back, working through a 1 KB buffer. When
 * inflating throws, decompress hands back its input unchanged.
 */
package com.baidu.blink.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib 压缩与解压
 */
public class ZlibUtil {

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        // Without finish(), deflate holds back the last block and finished() never turns true, so
        // the loop would not end.
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            out.write(buffer, 0, count);
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * 解压失败时返回原数据
     */
    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        try {
            byte[] buffer = new byte[1024];
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // No output while input or a preset dictionary is missing means the data is
                // truncated. The loop stops there and returns what was inflated so far, rather
                // than spinning.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (Exception e) {
            BlkLogUtil.e("ZlibUtil", e.toString());
            return data;
        } finally {
            // end() releases the inflater's native memory on every path, the fallback included.
            inflater.end();
        }
    }
}
