/*
 * Collects characters in a growable char array and can be used wherever an Appendable or
 * CharSequence is expected. Every append path goes through the put methods, which call growBuffer
 * before writing and then advance length. Only the first length slots hold content. charAt,
 * substring, toString, equals and hashCode all read that prefix alone, so spare capacity never
 * changes their results.
 */
package com.baidu.tuan.core.util;

import java.io.IOException;
import java.util.Arrays;

public class OptStringBuilder implements Appendable, CharSequence {

    /**
     * Decimal digit characters, where index i holds the character for digit i.
     */
    private static final char[] digits = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9'
    };

    /**
     * Backing storage, in which the slots from length up to chars.length are spare capacity.
     */
    private char[] chars;
    /**
     * Number of characters written, which is also the index of the next write.
     */
    private int length;

    public OptStringBuilder() {
        // Leaves room for 16 characters before the first growth.
        chars = new char[16];
    }

    /* ------------------------------------------------------------------
     * Appendable interface methods
     * ------------------------------------------------------------------ */

    public Appendable append(char ch) throws IOException {
        // The Appendable methods delegate to the typed append methods, which return this builder.
        return appendChar(ch);
    }

    public Appendable append(CharSequence csq) throws IOException {
        return appendCharSequence(csq);
    }

    public Appendable append(CharSequence csq, int start, int end) throws IOException {
        return appendRange(csq, start, end);
    }

    /**
     * Grows the buffer size to accommodate more characters.
     * @param newSize the new minimum required buffer size.
     */
    private void growBuffer(int newSize) {
        int capacity = chars.length;
        // Grows by half plus two, so a capacity of 16 becomes 26 and then 41.
        int newCapacity = (capacity >> 1) + capacity + 2;
        // One large write can need more than the usual growth; in that case the exact required
        // size is used.
        if (newSize > newCapacity) {
            newCapacity = newSize;
        }
        char[] newBytes = new char[newCapacity];
        // Only the written prefix is copied into the new array.
        System.arraycopy(chars, 0, newBytes, 0, length);
        chars = newBytes;
    }

    final void putNull() {
        // A null value is written as the four characters n, u, l, l.
        int required = length + 4;
        if (required > chars.length) {
            growBuffer(required);
        }
        chars[length++] = 'n';
        chars[length++] = 'u';
        chars[length++] = 'l';
        chars[length++] = 'l';
    }

    final void putChar(char ch) {
        // The array grows only when it is completely full.
        if (length == chars.length) {
            growBuffer(length + 1);
        }
        chars[length++] = ch;
    }

    final void putString(String str) {
        if (str == null) {
            putNull();
            return;
        }
        int newPosition = length + str.length();
        if (newPosition > chars.length) {
            growBuffer(newPosition);
        }

        // Copies straight into the array at the current end, and length is advanced only after the
        // copy.
        str.getChars(0, str.length(), chars, length);
        length = newPosition;
    }

    final void putRange(CharSequence csq, int start, int end) {
        if (csq == null) {
            // A null sequence is treated as "null", so the range is checked against those four
            // characters.
            csq = "null";
        }
        // A range such as start 2, end 1 or end past the sequence length throws before anything is
        // written.
        if (start < 0 || end < 0 || start > end || end > csq.length()) {
            throw new IndexOutOfBoundsException();
        }
        putString(csq.subSequence(start, end).toString());
    }

    /* =================================================================
     * CharSequence methods
     * ================================================================= */

    public char charAt(int index) {
        // The index is checked against length, not capacity, so spare slots cannot be read.
        if (index < 0 || index >= length) {
            throw new StringIndexOutOfBoundsException(index);
        }
        return chars[index];
    }

    public int length() {
        return length;
    }

    public String substring(int start, int end) {
        if (start < 0 || start > end || end > length) {
            throw new StringIndexOutOfBoundsException();
        }
        // An empty range returns "" without building a new String.
        if (start == end) {
            return "";
        }
        return new String(chars, start, end - start);
    }

    @Override
    public String toString() {
        if (length == 0) {
            return "";
        }
        return new String(chars, 0, length);
    }


    public CharSequence subSequence(int start, int end) {
        return substring(start, end);
    }

    public OptStringBuilder appendChar(char ch) {
        putChar(ch);
        return this;
    }

    public OptStringBuilder appendCharSequence(CharSequence csq) {
        if (csq == null) {
            putNull();
        } else {
            putString(csq.toString());
        }
        return this;
    }

    public OptStringBuilder appendRange(CharSequence csq, int start, int end) {
        putRange(csq, start, end);
        return this;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + length;
        // copyOf trims the spare capacity, so two builders holding the same text hash alike
        // whatever their array sizes.
        result = prime * result + Arrays.hashCode(Arrays.copyOf(chars, length));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OptStringBuilder other = (OptStringBuilder) obj;
        if (length != other.length)
            return false;
        // Once the lengths match, sharing one array means the contents are equal.
        if (chars == other.chars)
            return true;
        if (chars == null || other.chars == null)
            return false;
        // Compares only the first length characters of each array.
        for (int i = 0; i < length; ++i) {
            if (chars[i] != other.chars[i])
                return false;
        }
        return true;
    }

}
