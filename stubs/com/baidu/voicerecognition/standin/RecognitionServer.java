// Stand-in for the speech recognition service: a local server on 127.0.0.1 that "recognizes" the pitch and length of what it receives.
package com.baidu.voicerecognition.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Speaks the recognition client's upload protocol: each POST is a multipart body of the encoded
 * parameters (two header bytes, then Base64 JSON with sn "glb" and index "idx") and a packet of
 * audio. Packets of a session are put together in index order; each reply's text tells the length of the audio so far
 * and its pitch, counted from zero crossings, e.g. "800 ms, 440 Hz". The last packet of a session
 * (negative index) gets the final reply (res_type 3). Audio is 8-bit mu-law or 16-bit PCM at the
 * sample rate given to the constructor.
 */
public class RecognitionServer implements AutoCloseable {
    private static final byte[] BOUNDARY = "\r\n----BD**VR++LIB\r\n".getBytes(StandardCharsets.US_ASCII);

    private final int sampleRate;
    private final boolean muLaw;
    private final Map<String, java.util.TreeMap<Integer, byte[]>> sessions = new HashMap<>();
    private HttpServer server;
    private int packets;

    public RecognitionServer(int sampleRate, boolean muLaw) {
        this.sampleRate = sampleRate;
        this.muLaw = muLaw;
    }

    public RecognitionServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/echo.fcgi";
    }

    public synchronized int getPacketCount() {
        return packets;
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        JSONObject reply = new JSONObject();
        try {
            int first = indexOf(body, BOUNDARY, 0);
            int second = indexOf(body, BOUNDARY, first + BOUNDARY.length);
            byte[] encoded = java.util.Arrays.copyOfRange(body, first + BOUNDARY.length + 2, second);
            JSONObject params = new JSONObject(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
            int audioStart = second + BOUNDARY.length;
            int audioEnd = body.length - "\r\n----BD**VR++LIB--\r\n".length();
            String sn = params.getString("glb");
            int idx = Integer.parseInt(params.getString("idx"));
            String text;
            synchronized (this) {
                packets++;
                // packets may arrive out of order: the audio is put together by index
                java.util.TreeMap<Integer, byte[]> session = sessions.get(sn);
                if (session == null) {
                    session = new java.util.TreeMap<>();
                    sessions.put(sn, session);
                }
                session.put(Math.abs(idx), java.util.Arrays.copyOfRange(body, audioStart, Math.max(audioStart, audioEnd)));
                ByteArrayOutputStream audio = new ByteArrayOutputStream();
                for (byte[] packet : session.values()) {
                    audio.write(packet, 0, packet.length);
                }
                text = describe(audio.toByteArray());
            }
            JSONObject result = new JSONObject();
            result.put("err_no", 0);
            result.put("idx", idx);
            result.put("sn", sn);
            result.put("res_type", idx < 0 ? 3 : 1);
            result.put("corpus_no", packets);
            reply.put("result", result);
            reply.put("content", new JSONObject().put("item", new JSONArray().put(text)));
        } catch (Exception e) {
            try {
                reply.put("result", new JSONObject().put("err_no", -3001).put("idx", 0).put("sn", ""));
            } catch (Exception ignored) {
                // fixed keys
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Length of all the audio, and the pitch between its first and last zero crossing. */
    private String describe(byte[] audio) {
        int count = muLaw ? audio.length : audio.length / 2;
        int crossings = 0;
        int firstCrossing = -1;
        int lastCrossing = -1;
        int previous = 0;
        for (int i = 0; i < count; i++) {
            int sample = muLaw ? decodeMuLaw(audio[i] & 0xff)
                    : (short) ((audio[2 * i] & 0xff) | (audio[2 * i + 1] << 8));
            if (i > 0 && ((previous < 0 && sample >= 0) || (previous > 0 && sample <= 0))) {
                crossings++;
                if (firstCrossing < 0) {
                    firstCrossing = i;
                }
                lastCrossing = i;
            }
            previous = sample;
        }
        long ms = count * 1000L / sampleRate;
        long hz = 0;
        if (crossings > 1) {
            double seconds = (lastCrossing - firstCrossing) / (double) sampleRate;
            hz = Math.round((crossings - 1) / 2.0 / seconds / 10) * 10;
        }
        return ms + " ms, " + hz + " Hz";
    }

    private static int decodeMuLaw(int value) {
        value = ~value & 0xff;
        int sign = value & 0x80;
        int exponent = (value >> 4) & 0x07;
        int mantissa = value & 0x0f;
        int sample = (((mantissa << 3) + 0x84) << exponent) - 0x84;
        return sign != 0 ? -sample : sample;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        throw new IllegalArgumentException("no boundary");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
