/*
 * Exercises the speech client against in-memory sockets and its singleton helpers. HalSocket
 * replaces the socket, so InputThread reads bytes built by message() and OutputThread writes into
 * a buffer the test can inspect. Latches and short polling loops wait for the worker threads
 * before asserting, and each test calls setStart(false) once it has what it needs. The last tests
 * start the QUIC engine and check its stats, DNS and log, then feed a constant signal through the
 * high-pass filter.
 */
package com.baidu.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.LocalSocket;

import com.baidu.speech.client.InputThread;
import com.baidu.speech.client.MessageListener;
import com.baidu.speech.client.OutputThread;
import com.baidu.speech.utils.analysis.AnalysisInterceptor;
import com.baidu.speech.utils.audioproc.HPFManager;
import com.baidu.speech.utils.log.LogManager;
import com.baidu.speech.utils.quic.QuicEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpeechSdkTest {

    /** The audio HAL's end of the socket: what it sends and what it was sent. */
    static class HalSocket extends LocalSocket {
        final byte[] fromHal;
        /**
         * Every getOutputStream call returns this one buffer, so all writes pile up in order for
         * the test to read.
         */
        final ByteArrayOutputStream toHal = new ByteArrayOutputStream();

        HalSocket(byte[] fromHal) {
            this.fromHal = fromHal;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(fromHal);
        }

        @Override
        public OutputStream getOutputStream() {
            return toHal;
        }
    }

    /**
     * Frames a message little-endian: the type, the payload length in bytes, then each value as an
     * int. For example, message(53, 1, 3) gives 16 bytes holding 53, 8, 1 and 3.
     */
    private static byte[] message(int type, int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(8 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(type).putInt(4 * values.length);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    @Test
    public void wakeUpAngleAndMicrophoneChangeReachTheListener() throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(message(2, -90));
        stream.write(message(53, 1, 3));
        final List<String> heard = new ArrayList<>();
        // The listener runs on the input thread, so the latch waits for both messages and the list
        // is locked while it is written.
        final CountDownLatch done = new CountDownLatch(2);
        final InputThread input = new InputThread(new HalSocket(stream.toByteArray()));
        input.setListener(new MessageListener() {
            @Override
            public void message(int what, String message) {
                synchronized (heard) {
                    heard.add(what + " " + message);
                }
                done.countDown();
            }
        });
        input.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        input.setStart(false);

        // Type 2 with angle -90 is expected to arrive as what 1001 with text 270, and type 53 as a
        // JSON string carrying both values under micChangeAck and usingMicInfo.
        assertEquals("1001 270", heard.get(0));
        assertTrue(heard.get(1), heard.get(1).startsWith("53 {")
                && heard.get(1).contains("\"micChangeAck\":1") && heard.get(1).contains("\"usingMicInfo\":3"));
    }

    @Test
    public void aMessageThatArrivesInPiecesIsReadWhole() throws Exception {
        final byte[] bytes = message(2, 90);
        final List<String> heard = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // message(2, 90) is 12 bytes, so with the 3-byte cap below it arrives in four reads that
        // must be joined before 90 can be reported.
        final InputThread input = new InputThread(new HalSocket(bytes) {
            @Override
            public InputStream getInputStream() {
                // the socket hands over at most 3 bytes per read
                return new ByteArrayInputStream(bytes) {
                    @Override
                    public synchronized int read(byte[] b, int off, int len) {
                        return super.read(b, off, Math.min(len, 3));
                    }
                };
            }
        });
        input.setListener(new MessageListener() {
            @Override
            public void message(int what, String message) {
                heard.add(what + " " + message);
                done.countDown();
            }
        });
        input.start();
        boolean heardAll = done.await(5, TimeUnit.SECONDS);
        input.setStart(false);

        // The heard list is the failure message, so a timeout shows what did arrive.
        assertTrue(heard.toString(), heardAll);
        assertEquals("1001 90", heard.get(0));
    }

    @Test
    public void commandsAreWrittenToTheHalInOrder() throws Exception {
        HalSocket socket = new HalSocket(new byte[0]);
        OutputThread output = new OutputThread(socket);
        output.setStart(true);
        output.start();
        output.setMsg(new byte[]{1, 2});
        output.setMsg(new byte[]{3});
        // Polls for up to about two seconds, 100 times 20 ms, until all three bytes are in the
        // buffer, so the assertion does not race the writer thread.
        for (int i = 0; i < 100 && socket.toHal.size() < 3; i++) {
            Thread.sleep(20);
        }
        output.setStart(false);
        output.interrupt();
        assertEquals("[1, 2, 3]", java.util.Arrays.toString(socket.toHal.toByteArray()));
    }

    @Test
    public void theNetworkEngineStartsAndReportsItsQuality() throws Exception {
        QuicEngine engine = QuicEngine.getInstance();
        engine.setCuid("cuid-1");
        engine.init(RuntimeEnvironment.getApplication());
        engine.onNetworkQualityStats();
        // The stats may not be there at once, so the loop waits up to about two seconds for them.
        for (int i = 0; i < 100 && AnalysisInterceptor.getInstance().getTurbonetStats().isEmpty(); i++) {
            Thread.sleep(20);
        }
        String stats = AnalysisInterceptor.getInstance().getTurbonetStats();
        assertTrue(stats, stats.contains("\"cuid\":\"cuid-1\"") && stats.contains("\"quic\":true"));
        // localhost is expected to resolve to the loopback address.
        assertEquals("127.0.0.1", engine.getDnsResult("localhost"));
        assertTrue(LogManager.getInstance().getLog().contains("turbonet init successfully"));
    }

    @Test
    public void theHighPassFilterRemovesAConstantOffset() {
        HPFManager filter = HPFManager.getInstance();
        filter.init();
        // 3200 bytes hold 1600 little-endian 16-bit samples, all 3000, which is a pure constant
        // offset.
        ByteBuffer frame = ByteBuffer.allocate(3200).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 1600; i++) {
            frame.putShort((short) 3000);
        }
        byte[] out = filter.process(frame.array());
        short last = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).getShort(out.length - 2);
        // free runs before the assertion. The last sample must be within 10 of zero, so the offset
        // is expected to be gone by the end of the frame.
        filter.free();
        assertTrue("offset left: " + last, Math.abs(last) < 10);
    }
}
