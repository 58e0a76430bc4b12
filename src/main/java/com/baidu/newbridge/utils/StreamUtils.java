/*
 * Copies input streams into output streams or decoded strings, and closes resources without
 * letting close errors escape. The string path takes a caller's size hint to set both the starting
 * buffer capacity and the copy chunk size, then decodes only the bytes counted as written.
 */
package com.baidu.newbridge.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream辅助工具
 */
public class StreamUtils {

	public static final byte[] EMPTY_BYTES = new byte[0];

	/**
	 * Copies in chunks of up to bufCapacity bytes until read returns -1; neither stream is closed
	 * or flushed here.
	 */
	public static void copyStream(InputStream is, OutputStream os, int bufCapacity) throws IOException {
		byte[] buffer = new byte[bufCapacity];
		int length = 0;
		while ((length = is.read(buffer)) != -1) {
			os.write(buffer, 0, length);
		}
	}

	public static String copyStreamToString(InputStream is) throws IOException {
		return copyStreamToString(is, is.available(), "UTF-8");
	}

	public static String copyStreamToString(InputStream is, int size, String charset) throws IOException {
		// A size of 0 or below is treated as unknown: capacity starts at 0 and the copy uses
		// 8192-byte chunks; a positive size is used for both.
		final int estimatedSize = Math.max(0, size);
		com.baidu.tuan.core.util.StreamUtils.OptimizedByteArrayOutputStream baos =
				new com.baidu.tuan.core.util.StreamUtils.OptimizedByteArrayOutputStream(estimatedSize);
		copyStream(is, baos, size <= 0 ? 8192 : size);
		return new String(baos.getBuffer(), 0, baos.size(), charset);
	}

	/**
	 * 安静地关闭I/O
	 * <p/>
	 * 关闭过程中即使抛出异常也不会影响外部程序，以便其能够继续流程执行
	 */
	public static void closeQuietly(Closeable target) {
		try {
			if (target != null) {
				target.close();
			}
		} catch (Exception e) {
		}
	}

	public static class OptimizedByteArrayOutputStream extends ByteArrayOutputStream {

		@Override
		public synchronized byte[] toByteArray() {
			// When the buffer is exactly full, this returns the backing array itself instead of a
			// copy, e.g. count 10 with a 10-byte buf returns buf.
			return count == buf.length ? buf : super.toByteArray();
		}
	}
}
