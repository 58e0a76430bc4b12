/*
 * Runs VoiceRecognitionClient on generated WAV files fed through MockAudioRecord, with a
 * RecognitionServer on the loopback address. Each test writes a mono 16-bit 16 kHz file of silence
 * around a 440 Hz tone. It starts recognition with a config holding the rate, the server URL and
 * the mock recorder, then idles the main looper until the Listener sees a finish or an error.
 * setUp takes the shared client instance and tearDown releases it. The tests cover recognized
 * speech, silence, an unreachable server and a refused second start.
 */
package com.baidu.voicerecognition.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.voicerecognition.standin.RecognitionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionClientTest {
    /**
     * Used for the WAV header, the sample positions and the config alike, so the file and the
     * client agree on timing.
     */
    private static final int RATE = 16000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records what the client reports until it finishes or fails. */
    static class Listener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {
        /**
         * Status changes in arrival order; audio data updates are dropped before they reach the
         * list.
         */
        final List<Integer> statuses = new ArrayList<>();
        Object finalResults;
        /**
         * -1 means no error was reported, and onError overwrites it with the code.
         */
        int error = -1;
        /**
         * Set by either CLIENT_STATUS_FINISH or onError; runUntilDone polls it.
         */
        boolean done;

        @Override
        public void onClientStatusChange(int status, Object obj) {
            if (status == VoiceRecognitionClient.CLIENT_STATUS_AUDIO_DATA) {
                return;
            }
            statuses.add(status);
            if (status == VoiceRecognitionClient.CLIENT_STATUS_FINISH) {
                finalResults = obj;
                done = true;
            }
        }

        @Override
        public void onError(int category, int code) {
            error = code;
            done = true;
        }

        @Override
        public void onNetworkStatusChange(int status, Object obj) {
        }
    }

    private Context context;
    private VoiceRecognitionClient client;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        client = VoiceRecognitionClient.getInstance(context);
    }

    @After
    public void tearDown() {
        VoiceRecognitionClient.releaseInstance();
    }

    /** silenceMs of silence, toneMs of a 440 Hz tone, then silenceAfterMs of silence. */
    private File wav(int silenceMs, int toneMs, int silenceAfterMs) throws IOException {
        // For wav(300, 800, 1000), total is 2100 * 16000 / 1000 = 33600 samples, or 67200 bytes.
        // The tone runs from sample 4800 up to 4800 + 12800 = 17600.
        int total = (silenceMs + toneMs + silenceAfterMs) * RATE / 1000;
        ByteBuffer pcm = ByteBuffer.allocate(total * 2).order(ByteOrder.LITTLE_ENDIAN);
        int toneStart = silenceMs * RATE / 1000;
        int toneEnd = toneStart + toneMs * RATE / 1000;
        for (int i = 0; i < total; i++) {
            // The tone has amplitude 8000, within the 16-bit range, and its phase follows the
            // absolute sample index. Samples outside the tone window are 0.
            double value = i >= toneStart && i < toneEnd ? 8000 * Math.sin(2 * Math.PI * 440 * i / RATE) : 0;
            pcm.putShort((short) value);
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The header is the standard 44-byte PCM WAV layout. The RIFF size is 36 plus the data
        // length. The fmt chunk is 16 bytes long and gives format 1, one channel, RATE, a byte
        // rate of RATE * 2, block align 2 and 16 bits per sample. The data chunk length comes
        // last.
        header.put("RIFF".getBytes()).putInt(36 + total * 2).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE)
                .putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(total * 2);
        // TemporaryFolder deletes the file after the test.
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm.array());
        }
        return file;
    }

    private VoiceRecognitionConfig config(File wav, String url) throws IOException {
        VoiceRecognitionConfig config = new VoiceRecognitionConfig();
        config.setSampleRate(RATE);
        config.setSearchUrl(url);
        config.setMockRecord(new MockAudioRecord(wav.getPath()));
        return config;
    }

    /**
     * At most 1000 rounds of idling and a 10 ms sleep, about ten seconds in total.
     */
    private void runUntilDone(Listener listener) throws InterruptedException {
        for (int i = 0; i < 1000 && !listener.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the recognition did not end", listener.done);
    }

    @Test
    public void recordedSpeechIsSentAndTheServersTextComesBack() throws Exception {
        try (RecognitionServer server = new RecognitionServer(RATE, true).start()) {
            Listener listener = new Listener();
            assertEquals(VoiceRecognitionClient.START_WORK_RESULT_WORKING,
                    client.startVoiceRecognition(listener, config(wav(300, 800, 1000), server.getUrl())));
            runUntilDone(listener);

            assertEquals(-1, listener.error);
            assertTrue(listener.statuses.toString(), listener.statuses.contains(VoiceRecognitionClient.CLIENT_STATUS_SPEECH_START));
            assertTrue(listener.statuses.contains(VoiceRecognitionClient.CLIENT_STATUS_SPEECH_END));
            List<?> results = (List<?>) listener.finalResults;
            assertNotNull(results);
            // The first final result must end in 440 Hz, the frequency of the tone written into
            // the file.
            assertTrue(String.valueOf(results), String.valueOf(results.get(0)).endsWith("440 Hz"));
            assertTrue(server.getPacketCount() > 0);
        }
    }

    @Test
    public void silenceEndsWithNoSpeech() throws Exception {
        Listener listener = new Listener();
        // The file holds one second of silence and no tone, and the expected error is
        // ERROR_CLIENT_NO_SPEECH.
        client.startVoiceRecognition(listener, config(wav(1000, 0, 0), "http://127.0.0.1:9/echo.fcgi"));
        runUntilDone(listener);
        assertEquals(VoiceRecognitionClient.ERROR_CLIENT_NO_SPEECH, listener.error);
    }

    @Test
    public void anUnreachableServerIsANetworkError() throws Exception {
        int port;
        // The server is started only to learn a free port and then closed, so connecting to that
        // port is expected to fail. The regex keeps the digits between a colon and the next slash,
        // so a URL ending in :41234/echo.fcgi gives 41234.
        try (RecognitionServer closed = new RecognitionServer(RATE, true).start()) {
            port = Integer.parseInt(closed.getUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        }
        Listener listener = new Listener();
        client.startVoiceRecognition(listener, config(wav(300, 800, 1000), "http://127.0.0.1:" + port + "/echo.fcgi"));
        runUntilDone(listener);
        assertEquals(VoiceRecognitionClient.ERROR_NETWORK_CONNECT_ERROR, listener.error);
    }

    @Test
    public void aStartIsRefusedWhileBusy() throws Exception {
        try (RecognitionServer server = new RecognitionServer(RATE, true).start()) {
            Listener listener = new Listener();
            client.startVoiceRecognition(listener, config(wav(300, 800, 1000), server.getUrl()));
            // The second start comes before the first job has had any looper time and must return
            // START_WORK_RESULT_RECOGNITING. The first job is then run to its end before the
            // server closes.
            assertEquals(VoiceRecognitionClient.START_WORK_RESULT_RECOGNITING,
                    client.startVoiceRecognition(new Listener(), config(wav(0, 100, 0), server.getUrl())));
            runUntilDone(listener);
        }
    }
}
