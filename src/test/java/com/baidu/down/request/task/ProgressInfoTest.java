/*
 * Checks ProgressInfo's per-segment download progress: its text form read back, progress held to
 * the segment written, and splitting of the largest unfinished remainder in whole buffers.
 */
package com.baidu.down.request.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressInfoTest {

    @Test
    public void savedProgressReadsBack() {
        ProgressInfo info = new ProgressInfo();
        info.addSegment(0, 1000);
        info.addSegment(1000, 2000);
        info.updateProgress(0, 400);

        ProgressInfo back = new ProgressInfo(info.toString());

        assertEquals(2, back.segmentCount());
        assertEquals(400, back.getDownloaded());
        // Segments are found by any offset they contain: 10 lies in the first, 1500 in the second.
        assertEquals(400, back.getSegmentCurrent(10));
        assertEquals(2000, back.getSegmentEnd(1500));
    }

    @Test
    public void progressMovesOnlyTheSegmentWrittenAndStopsAtItsEnd() {
        ProgressInfo info = new ProgressInfo();
        info.addSegment(0, 100);
        info.addSegment(100, 200);

        // 150 bytes into the 100-byte first segment stop at 100, and the second segment, which
        // offset 150 finds, keeps its own current of 100.
        info.updateProgress(0, 150);

        assertEquals(100, info.getSegmentCurrent(50));
        assertEquals(100, info.getSegmentCurrent(150));
        assertEquals(100, info.getDownloaded());
        assertNull(info.findSegment(200));
    }

    @Test
    public void splitHalvesTheLargestRemainderInWholeBuffers() {
        int buffer = AbstractTask.bufferSize;
        ProgressInfo info = new ProgressInfo();
        info.addSegment(0, 10L * buffer);
        info.addSegment(10L * buffer, 13L * buffer);

        // The remainders are 10 and 3 buffers; the larger is halved, so a new segment covers 5 to
        // 10 buffers and the first now ends at 5.
        List split = info.split(3, buffer);

        assertEquals(1, split.size());
        ProgressSegment added = (ProgressSegment) split.get(0);
        assertEquals(5L * buffer, added.begin);
        assertEquals(10L * buffer, added.end);
        assertEquals(5L * buffer, info.getSegmentEnd(0));
        assertTrue(info.split(3, 100L * buffer).isEmpty());
    }
}
