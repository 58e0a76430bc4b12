/*
 * Builds a SequenceInputStream from a varargs array by turning it into an enumeration.
 */
package com.baidu.tuan.core.util;

import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.Collections;

/**
 * Reads the given streams one after the other as one stream; closing it closes them all.
 */
public class ChainInputStream extends SequenceInputStream {

    public ChainInputStream(InputStream... streams) {
        // The streams are read in argument order; with no arguments the result is at end of stream
        // at once.
        super(Collections.enumeration(Arrays.asList(streams)));
    }
}
