/*
 * Compares strings in natural order, so "file9" sorts before "file10". Each string is split into
 * alternating runs of digits and non-digits, and paired runs are compared in turn.
 */
package com.baidu.browser.core.util;

public class BdCompare {

    private BdCompare() {

    }

    public static final int compare(String left, String right) {
        int leftL = left.length(), rightL = right.length(), i = 0;
        for (int j = 0; i < leftL && j < rightL; ) {
            String leftChunk = nextChunk(left, leftL, i);
            i += leftChunk.length();
            String rightChunk = nextChunk(right, rightL, j);
            j += rightChunk.length();
            int cmp = 0;
            if (isDigit(leftChunk.charAt(0)) && isDigit(rightChunk.charAt(0))) {
                int leftCL = leftChunk.length();
                // Digit runs compare by length first, then char by char. "9" vs "10" gives -1, and
                // "007" sorts after "7".
                cmp = leftCL - rightChunk.length();
                if (cmp == 0) {
                    for (int k = 0; k < leftCL; k++) {
                        cmp = leftChunk.charAt(k) - rightChunk.charAt(k);
                        if (cmp != 0) {
                            break;
                        }
                    }
                }
            } else {
                cmp = leftChunk.compareTo(rightChunk);
            }

            if (cmp != 0) {
                return cmp;
            }
        }

        // Reached when all paired runs are equal or a string is empty. The shorter string sorts
        // first, so "a1" vs "a1b" gives -1.
        return leftL - rightL;
    }

    /**
     * Precondition: i < sl. Collects the maximal run of digits or non-digits starting at i.
     */
    private static final String nextChunk(String s, int sl, int i) {
        StringBuilder stringbuilder = new StringBuilder();
        char c = s.charAt(i);
        stringbuilder.append(c);
        for (int j = i + 1; j < sl; j++) {
            char c1 = s.charAt(j);
            if (isDigit(c) != isDigit(c1)) {
                break;
            }

            stringbuilder.append(c1);
        }

        return stringbuilder.toString();
    }

    /**
     * Matches only ASCII '0' through '9'.
     */
    private static final boolean isDigit(char c) {
        return c >= 48 && c <= 57;
    }
}
