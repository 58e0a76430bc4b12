/*
 * A plain mutable range; a new segment starts empty, with current at begin, and callers advance
 * current directly.
 */
package com.baidu.down.request.task;

/**
 * One byte range of a download, [begin, end), with current as the next byte to write.
 */
public class ProgressSegment {
	public long begin;
	public long current;
	public long end;

	public ProgressSegment(long begin, long end) {
		this.begin = begin;
		this.current = begin;
		this.end = end;
	}
}
