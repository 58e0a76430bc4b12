/*
 * Hands audio bytes from a writing thread to a reading thread through one shared pair of piped
 * streams. open replaces any earlier pair and must run before write or read; write appends bytes
 * and wakes a waiting read once the buffer holds the count it asked for. read waits in 50 ms
 * rounds until that many bytes are buffered or markFinished is called, and readShorts wraps it to
 * return 16-bit samples, zero-filling when nothing arrives.
 */
package com.baidu.voicerecognition.android;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteOrder;

public class AudioPipe {
	private PipedOutputStream output;
	private PipedInputStream input;
	private boolean finished;
	/**
	 * Byte count of the pending read, set by read and compared by write against the buffered
	 * amount.
	 */
	private int waterMark;
	private volatile boolean closed;
	/**
	 * Armed by each waiting read and cleared by write, so write notifies at most once per wait.
	 */
	private boolean readyToNotify = true;

	private AudioPipe() {

	}

	private static AudioPipe instance;

	public static AudioPipe getInstance() {
		if (instance == null) {
			synchronized (AudioPipe.class) {
				if (instance == null)
					instance = new AudioPipe();
			}
		}
		return instance;
	}

	public void open() {
		close();
		input = new PipedInputStream();
		try {
			output = new PipedOutputStream(input);
		} catch (IOException e) {
			e.printStackTrace();
		}
		finished = false;
		closed = false;
	}

	public void close() {
		closed = true;
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isOpen() {
		return !closed;
	}

    public void write(byte[] buffer, int offset, int count) {
		if (output != null && buffer != null) {
			try {
				output.write(buffer, offset, count);
				/**
				 * wake the waiting reader once enough data
				 * for its pending read is buffered
				 */
				if (input != null) {
					if (input.available() >= waterMark && readyToNotify) {
						synchronized (this) {
							readyToNotify = false;
							notifyAll();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public int read(byte[] buffer, int offset, int count) {
		if (input != null) {
			try {
				// A missed notify only delays the reader by up to 50 ms; markFinished breaks the
				// loop.
				while (input.available() < count) {
					synchronized (this) {
						if (finished) {
							break;
						}
						waterMark = count;
						readyToNotify = true;
						try {
							wait(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if (input != null) {
					// Returns 0 when finished and drained, distinct from -1 for no stream or an
					// I/O error.
					return (finished && input.available() <= 0) ? 0 : input.read(buffer, offset, count);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	public void markFinished() {
		synchronized (this) {
			finished = true;
			this.notifyAll();
		}
	}

	public int readShorts(short[] shorts, int offset, int length) {
		ByteOrder.nativeOrder();
		int len = length * 2;
		byte[] data = new byte[len];
		int read = -1;
		if (AudioPipe.getInstance().isOpen()) {
			read = AudioPipe.getInstance().read(data, 0, len);
		}
		if (read > 0) {
			short[] samples = AudioConverter.toShorts(data);
			// read counts bytes, so 320 bytes read give 160 samples copied.
			int num = read / 2;
			System.arraycopy(samples, 0, shorts, offset, num);
			return num;
		} else {
			// With nothing read, the slice is zero-filled and the full length is reported as if
			// read.
			for (int i = 0; i < length; ++i) {
				shorts[offset + i] = 0;
			}
		}
		return length;
	}
}
