/*
 * patch reads the old file and the patch fully into memory, and apply rebuilds the new file in one
 * array. Only then is dest written, so a malformed patch leaves dest untouched. apply checks the
 * header, opens the three bzip2 blocks as separate streams, then walks the control triples. Each
 * triple adds diff bytes onto old bytes, copies extra bytes, and moves the old position by its
 * seek. offtin decodes every header field and triple value.
 */
package com.baidu.schema;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Builds a new file from an old one and a binary patch in the BSDIFF40 format: a 32-byte header
 * (magic, control length, diff length, new size), then three bzip2 blocks: control triples, diff
 * bytes added to the old file, extra bytes copied as they are.
 */
public final class SchemePatch {

    private SchemePatch() {
    }

    /**
     * Writes dest from src and patch. Returns 0 on success, 1 for a malformed patch, 2 for an
     * I/O error.
     */
    public static int patch(String src, String dest, String patch) {
        // An IOException from reading, decompressing or writing gives 2. An early end of a block
        // inside apply is caught there and gives 1.
        try {
            byte[] oldBytes = readAll(new File(src));
            byte[] patchBytes = readAll(new File(patch));
            byte[] newBytes = apply(oldBytes, patchBytes);
            if (newBytes == null) {
                return 1;
            }
            // Reached only after apply succeeded.
            FileOutputStream out = new FileOutputStream(dest);
            try {
                out.write(newBytes);
            } finally {
                out.close();
            }
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }

    static byte[] apply(byte[] oldBytes, byte[] patch) throws IOException {
        // Fewer than 32 bytes cannot hold the header, and the first 8 bytes must be the ASCII
        // magic.
        if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, "US-ASCII"))) {
            return null;
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        // Negative lengths, a new size above int range, or blocks running past the end of the
        // patch make the patch malformed. The extra block gets whatever follows the other two.
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE
                || 32 + ctrlLen + diffLen > patch.length) {
            return null;
        }
        DataInputStream ctrl = block(patch, 32, ctrlLen);
        DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
        DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen);
        // The whole new file is allocated at once from the header's size.
        byte[] newBytes = new byte[(int) newSize];
        byte[] triple = new byte[24];
        int newPos = 0;
        long oldPos = 0;
        try {
            // Each triple is (add, copy, seek). For example, (3, 2, -1) at newPos 0 and oldPos 10
            // adds 3 diff bytes onto old bytes 10 to 12, appends 2 extra bytes, and leaves newPos
            // 5 and oldPos 12.
            while (newPos < newSize) {
                ctrl.readFully(triple);
                long add = offtin(triple, 0);
                long copy = offtin(triple, 8);
                long seek = offtin(triple, 16);
                // seek is not checked and may be negative, since it only moves oldPos. add and
                // copy must fit in what is left of the new file.
                if (add < 0 || copy < 0 || newPos + add + copy > newSize) {
                    return null;
                }
                // The diff bytes are read into place first, then the matching old byte is added to
                // each one with byte wraparound.
                diff.readFully(newBytes, newPos, (int) add);
                for (int i = 0; i < add; i++) {
                    long o = oldPos + i;
                    // Positions outside the old file add nothing, so the diff byte stays as read.
                    if (o >= 0 && o < oldBytes.length) {
                        newBytes[newPos + i] += oldBytes[(int) o];
                    }
                }
                newPos += add;
                oldPos += add;
                extra.readFully(newBytes, newPos, (int) copy);
                newPos += copy;
                oldPos += seek;
            }
        } catch (java.io.EOFException e) {
            return null;
        }
        return newBytes;
    }

    private static DataInputStream block(byte[] patch, long offset, long length) throws IOException {
        return new DataInputStream(new BZip2CompressorInputStream(
                new ByteArrayInputStream(patch, (int) offset, (int) length)));
    }

    /**
     * Reads the format's 8-byte little-endian magnitude with the sign in the top bit.
     */
    private static long offtin(byte[] buf, int offset) {
        // The top byte gives 7 bits of magnitude, and bytes 6 down to 0 are shifted in after it.
        // For example, 05 00 00 00 00 00 00 80 decodes to -5.
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[offset + i] & 0xFF);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file length up front. A short read leaves trailing
            // zeros instead of failing.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } finally {
            in.close();
        }
    }
}
