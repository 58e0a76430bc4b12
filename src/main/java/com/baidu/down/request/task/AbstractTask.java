package com.baidu.down.request.task;

/**
 * Base of the download tasks. Segments are split in whole multiples of the read buffer.
 */
public abstract class AbstractTask {
	/** Bytes read from the connection at a time. */
	public static int bufferSize = 16 * 1024;
}
