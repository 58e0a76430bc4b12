/*
 * Tracks a download split into byte-range segments, each with begin, current and end, plus a
 * running total of downloaded bytes. The constructor and toString restore and save the segments as
 * a JSON array. updateProgress advances the segment a written chunk belongs to and recomputes the
 * total. split carves new segments off the tail of unfinished ones so more workers can run, and
 * findSegment backs the position lookups. getSegments returns the live list, and only split
 * synchronizes on this.
 */
package com.baidu.down.request.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressInfo {
	private long downloaded = 0;
	private List segments = new ArrayList();
	
	public ProgressInfo() {
	}
	
	/**
	 * Null or empty input leaves no segments; a malformed entry ends parsing silently but keeps
	 * the segments already read, and downloaded sums current - begin over them.
	 */
	public ProgressInfo(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ProgressSegment segment = new ProgressSegment(object.getLong("begin"), object.getLong("end"));
				segment.current = object.getLong("current");
				downloaded += segment.current - segment.begin;
				segments.add(segment);
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * 已分片总数
	 * @return
	 */
	public int segmentCount() {
		return segments.size();
	}
	
	/**
	 * 并发中不同线程会调用此方法，加锁保证线程间同步，只会有一个线程进入此代码块
	 * 
	 * 将剩余最多的未完成分片从尾部拆分，直到分片数达到max
	 * @param max 目标分片数
	 * @param splitSize 拆分后新分片的最小长度
	 * @return 新生成的分片集合
	 */
	public List split(int max, long splitSize) {
		synchronized (this) {
			List ret = new ArrayList();
			List largeSegment = new ArrayList();
			Iterator it = segments.iterator();
			// An unfinished segment with more remaining than the current head goes to the front,
			// otherwise to the back; remainders 10, 30, 20 give the order 30, 10, 20.
			while (it.hasNext()) {//找出所有未下载完的分片
				ProgressSegment segment = (ProgressSegment) it.next();
				if (segment.current < segment.end) {//未下载完
					if (largeSegment.size() > 0) {
						ProgressSegment tmp = (ProgressSegment) largeSegment.get(0);
						if (tmp.end - tmp.current < segment.end - segment.current) {
							largeSegment.add(0, segment);
						} else {
							largeSegment.add(segment);
						}
					} else {
						largeSegment.add(segment);
					}
				}
			}
			int size = largeSegment.size();
			// size starts at the number of unfinished segments and grows by one per split,
			// stopping at max or when every candidate has been tried.
			for (int index = 0;  size < max && index < largeSegment.size(); size++, index++) {
				ProgressSegment tmp = (ProgressSegment) largeSegment.get(index);
				long remaining = tmp.end - tmp.current;
				long newSize = (remaining / 2);//分成两半
				// Ends all splitting, not just this segment, once half the remainder is no larger
				// than splitSize.
				if (newSize <= splitSize) {
					break;
				}
				//按缓冲区大小向上取整
				newSize = ((newSize + AbstractTask.bufferSize - 1) / AbstractTask.bufferSize) * AbstractTask.bufferSize;
				//从尾部分出新分片
				ProgressSegment newSegment = new ProgressSegment(tmp.end - newSize, tmp.end);
				// The original segment gives up its tail, so the two ranges do not overlap.
				tmp.end -= newSize;
				segments.add(newSegment);
				ret.add(newSegment);
			}
			return ret;
		}
	}
	
	/**
	 * Looks for a completed segment ending at total; has no further effect.
	 * @param total
	 */
	public void checkFinished(long total) {
		Iterator it = segments.iterator();
		while (it.hasNext()) {
			ProgressSegment segment = (ProgressSegment) it.next();
			if (segment.end == total && segment.current == segment.end) {
				break;
			}
		}
	}
	
	public void addSegment(long begin, long end) {
		segments.add(new ProgressSegment(begin, end));
	}
	
	/**
	 * Returns the first segment with begin <= pos < end, or null if none covers pos.
	 */
	public ProgressSegment findSegment(long pos) {
		Iterator it = segments.iterator();
		while (it.hasNext()) {
			ProgressSegment segment = (ProgressSegment) it.next();
			if (segment.begin <= pos && segment.end > pos) {
				return segment;
			}
		}
		return null;
	}

	public List getSegments() {
		return segments;
	}

	/**
	 * 更新分片进度
	 * @param pos
	 * @param length
	 */
	public void updateProgress(long pos, long length) {
		// The total is rebuilt from every segment on each call rather than incremented.
		downloaded = 0;
		Iterator it = segments.iterator();
		while (it.hasNext()) {
			ProgressSegment segment = (ProgressSegment) it.next();
			// A chunk belongs to a segment that holds pos and whose current lies within [pos,
			// pos+length]; for segment [0,100) at current 40, update(40,30) moves current to 70,
			// and update(70,50) caps it at 100.
			if (segment.begin <= pos && segment.end > pos && segment.current >= pos && segment.current <= pos + length) {//判断是否属于此分片的下载记录
				if (segment.end <= pos + length) {
					segment.current = segment.end;//分片已下载完成
				} else {
					segment.current = pos + length;
				}
			}
			downloaded += segment.current - segment.begin;
		}
	}

	/**
	 * Counts segments with more than empty bytes left; true when there are at least concurrency of
	 * them.
	 */
	public boolean hasSplittableSegments(int concurrency, long empty) {
		int count = 0;
		Iterator it = segments.iterator();
		while (it.hasNext()) {
			ProgressSegment segment = (ProgressSegment) it.next();
			if (segment.end - segment.current > empty) {//比较剩余分片最小值
				++count;
			}
		}
		if (count >= concurrency) {
			return true;
		} else {
			return false;
		}
	}

	public long getDownloaded() {
		return downloaded;
	}
	
	public long getSegmentEnd(long pos) {
		ProgressSegment segment = findSegment(pos);
		// A position outside every segment yields 0 here and in getSegmentCurrent.
		if (segment == null) {
			return 0;
		}
		return segment.end;
	}
	
	public long getSegmentCurrent(long pos) {
		ProgressSegment segment = findSegment(pos);
		if (segment == null) {
			return 0;
		}
		return segment.current;
	}

	@Override
	public String toString() {
		// Writes the same begin, current and end keys that the JSON constructor reads back.
		JSONArray array = new JSONArray();
		Iterator it = segments.iterator();
		while (it.hasNext()) {
			ProgressSegment segment = (ProgressSegment) it.next();
			JSONObject object = new JSONObject();
			try {
				object.put("begin", segment.begin);
				object.put("current", segment.current);
				object.put("end", segment.end);
				array.put(object);
			} catch (JSONException e) {
			}
			
		}
		return array.toString();
	}

}
