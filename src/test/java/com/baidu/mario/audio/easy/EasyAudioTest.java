/*
 * Drives EasyAudio through Robolectric's shadow AudioRecord fed by Microphone, which plays a PCM
 * buffer once and then silence. A four-frame tone checks that two listeners on one capture both
 * get the frames after the first, and that the first hears one speech status of true; an empty
 * source checks that silence is reported as no speech. tearDown releases the capture and waits for
 * the controller singleton to clear before the next test starts.
 */
package com.baidu.mario.audio.easy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mario.audio.AudioController;
import com.baidu.mario.audio.AudioParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EasyAudioTest {
    /**
     * Bytes in one frame; tone builds whole frames, and the first FRAME bytes captured go to the
     * speech check.
     */
    private static final int FRAME = 2048;

    /** The microphone: plays the given PCM once, then silence. */
    static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final byte[] pcm;
        /**
         * Next unread byte of pcm; reads are synchronized because the capture thread calls in.
         */
        private int position;

        Microphone(byte[] pcm) {
            this.pcm = pcm;
        }

        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            Arrays.fill(data, offset, offset + size, (byte) 0);
            // Copies what is left, never below 0: with 8192 bytes and position 8000, a 2048-byte
            // read copies 192 and the zeroed rest stays silence.
            int count = Math.max(0, Math.min(size, pcm.length - position));
            System.arraycopy(pcm, position, data, offset, count);
            position += count;
            // Always reports a full read, so the capture never sees an end of input.
            return size;
        }
    }

    /** Frames of a 440 Hz tone, 16-bit little-endian. */
    private static byte[] tone(int frames) {
        // frames * FRAME bytes hold frames * FRAME / 2 two-byte samples; tone(4) is 8192 bytes,
        // 4096 samples at 44100 a second with peak 6000.
        ByteBuffer pcm = ByteBuffer.allocate(frames * FRAME).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames * FRAME / 2; i++) {
            pcm.putShort((short) (6000 * Math.sin(2 * Math.PI * 440 * i / 44100.0)));
        }
        return pcm.array();
    }

    @After
    public void tearDown() throws InterruptedException {
        EasyAudio.getInstance().release();
        // the capture thread lets the controller go once its read loop has ended; a start before
        // that would be taken as one while capturing
        for (int i = 0; i < 500 && ReflectionHelpers.getStaticField(AudioController.class, "instance") != null; i++) {
            Thread.sleep(10);
        }
        assertNull("the capture thread kept the controller",
                ReflectionHelpers.getStaticField(AudioController.class, "instance"));
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void capturedFramesReachEveryListenerAfterSpeechIsHeard() throws Exception {
        final byte[] pcm = tone(4);
        ShadowAudioRecord.setSource(new Microphone(pcm));
        final ByteArrayOutputStream first = new ByteArrayOutputStream();
        final ByteArrayOutputStream second = new ByteArrayOutputStream();
        final List<String> statuses = new ArrayList<>();
        final CountDownLatch enough = new CountDownLatch(1);
        // the second listener is handed each frame just after the first one
        final CountDownLatch secondHasEnough = new CountDownLatch(1);

        // Both Recorders want pcm.length bytes, 8192 for four frames; the second start adds a
        // listener to the same capture.
        EasyAudio.getInstance().startAudio(new Recorder(first, statuses, enough, pcm.length), new AudioParams());
        EasyAudio.getInstance().startAudio(new Recorder(second, null, secondHasEnough, pcm.length), new AudioParams());
        assertTrue(enough.await(10, TimeUnit.SECONDS));
        assertTrue(secondHasEnough.await(10, TimeUnit.SECONDS));

        // the first frame is taken by the speech check, the rest is delivered as it was recorded
        byte[] expected = Arrays.copyOfRange(pcm, FRAME, pcm.length);
        // The first stream holds at least 8192 bytes, trailing silence included, so only its first
        // 6144 are compared with frames two to four.
        assertArrayEquals(expected, Arrays.copyOf(first.toByteArray(), expected.length));
        // Only the first Recorder records statuses; the second was given null.
        assertEquals("[speech true]", statuses.toString());
    }

    @Test
    public void silenceIsReportedAsNoSpeech() throws Exception {
        ShadowAudioRecord.setSource(new Microphone(new byte[0]));
        final List<String> statuses = new ArrayList<>();
        final CountDownLatch heard = new CountDownLatch(1);
        EasyAudio.getInstance().startAudio(new EasyAudioCallback() {
            @Override
            public void onAudioData(ByteBuffer buffer, int size, long timestamp) {
            }

            @Override
            public void onVoiceStatus(boolean speech, AudioParams params) {
                // The callback runs on the capture thread while the test thread reads the list.
                synchronized (statuses) {
                    statuses.add("speech " + speech);
                }
                heard.countDown();
            }

            @Override
            public void onStopped(boolean success) {
            }
        }, new AudioParams());
        assertTrue(heard.await(10, TimeUnit.SECONDS));
        assertEquals("[speech false]", statuses.toString());
    }

    /**
     * Collects delivered bytes into out and opens its latch once wanted bytes have arrived;
     * statuses may be null.
     */
    static class Recorder implements EasyAudioCallback {
        private final ByteArrayOutputStream out;
        private final List<String> statuses;
        private final CountDownLatch enough;
        private final int wanted;

        Recorder(ByteArrayOutputStream out, List<String> statuses, CountDownLatch enough, int wanted) {
            this.out = out;
            this.statuses = statuses;
            this.enough = enough;
            this.wanted = wanted;
        }

        @Override
        public synchronized void onAudioData(ByteBuffer buffer, int size, long timestamp) {
            byte[] data = new byte[size];
            // Reading through a duplicate leaves the shared buffer's position where it was for the
            // next listener.
            buffer.duplicate().get(data);
            out.write(data, 0, size);
            if (enough != null && out.size() >= wanted) {
                enough.countDown();
            }
        }

        @Override
        public void onVoiceStatus(boolean speech, AudioParams params) {
            if (statuses != null) {
                statuses.add("speech " + speech);
            }
        }

        @Override
        public void onStopped(boolean success) {
        }
    }
}
