/*
 * Parses the WAV header once at construction to check the format and get the sample rate. Each
 * start then reopens the file and skips to the data chunk, and reads turn the little-endian sample
 * bytes into shorts until the file runs out.
 */
package com.baidu.voicerecognition.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A microphone that plays a WAV file (16-bit PCM, mono) instead of recording: set it with
 * VoiceRecognitionConfig.setMockRecord. At the end of the file a read returns {@link #END_OF_DATA},
 * which ends the recording.
 */
public class MockAudioRecord extends AudioRecordBase {
    /** What read returns once the file is used up. */
    public static final int END_OF_DATA = Integer.MIN_VALUE + 100;

    private final String fileName;
    /**
     * Open only between prepareSource and releaseSource and null otherwise, which readSource
     * reports as ERROR_INVALID_OPERATION.
     */
    private InputStream samples;

    public MockAudioRecord(String fileName) throws IOException {
        // readHeader runs before the super constructor, because the sample rate it returns is an
        // AudioRecord argument.
        this(fileName, readHeader(fileName));
    }

    private MockAudioRecord(String fileName, int sampleRate) {
        // The buffer holds at least 200 ms of 16-bit samples: sampleRate / 5 samples times 2
        // bytes, which is 6400 bytes at 16000 Hz. The platform minimum is used instead if it is
        // larger.
        super(null, MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), sampleRate / 5 * 2), 32, null);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    protected void prepareSource() {
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(fileName));
            skipToData(in);
            samples = in;
        } catch (IOException e) {
            // Rethrown unchecked because prepareSource may only throw IllegalStateException;
            // startRecording then fails before the platform record starts.
            throw new IllegalStateException("cannot read " + fileName, e);
        }
    }

    @Override
    protected int readSource(short[] buffer, int offset, int length) {
        if (samples == null) {
            return AudioRecord.ERROR_INVALID_OPERATION;
        }
        int count = 0;
        try {
            while (count < length) {
                int low = samples.read();
                int high = samples.read();
                if (low < 0 || high < 0) {
                    break;
                }
                // WAV samples are little-endian, so the first byte is the low half: bytes 0x34
                // then 0x12 give 0x1234. An odd last byte is dropped.
                buffer[offset + count++] = (short) ((high << 8) | low);
            }
        } catch (IOException e) {
            return AudioRecord.ERROR_INVALID_OPERATION;
        }
        // A partial read returns its count, and only a read that finds no bytes at all returns
        // END_OF_DATA, so the last short chunk is still delivered.
        return count == 0 ? END_OF_DATA : count;
    }

    @Override
    protected void releaseSource() {
        if (samples != null) {
            try {
                samples.close();
            } catch (IOException ignored) {
                // nothing left to read anyway
            }
            samples = null;
        }
    }

    /** Checks the format and returns the sample rate. */
    private static int readHeader(String fileName) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(fileName));
        try {
            byte[] riff = new byte[12];
            in.readFully(riff);
            // Bytes 0 to 3 must read RIFF and bytes 8 to 11 WAVE; bytes 4 to 7 hold the file size
            // and are not checked.
            if (!"RIFF".equals(new String(riff, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(riff, 8, 4, "US-ASCII"))) {
                throw new IOException("not a WAV file: " + fileName);
            }
            while (true) {
                String id = readId(in);
                int size = readIntLe(in);
                if ("fmt ".equals(id)) {
                    int format = readShortLe(in);
                    int channels = readShortLe(in);
                    int sampleRate = readIntLe(in);
                    // Skips the byte rate and block align to reach the bits per sample.
                    in.skipBytes(6);
                    int bits = readShortLe(in);
                    if (format != 1 || channels != 1 || bits != 16) {
                        throw new IOException("only 16-bit mono PCM is played: " + fileName);
                    }
                    return sampleRate;
                }
                // Any other chunk is skipped by its declared size. Running out of file raises
                // EOFException, which is reported below as a missing format chunk.
                in.skipBytes(size);
            }
        } catch (EOFException e) {
            throw new IOException("no format chunk in " + fileName);
        } finally {
            in.close();
        }
    }

    private static void skipToData(DataInputStream in) throws IOException {
        // Skips the 12-byte RIFF header that readHeader already checked, then walks the chunks
        // until the data chunk, leaving the stream at its first sample.
        in.skipBytes(12);
        while (true) {
            String id = readId(in);
            int size = readIntLe(in);
            if ("data".equals(id)) {
                return;
            }
            in.skipBytes(size);
        }
    }

    private static String readId(DataInputStream in) throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        return new String(id, "US-ASCII");
    }

    private static int readIntLe(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShortLe(DataInputStream in) throws IOException {
        // Masking makes the value unsigned, so bytes 0xFF 0xFF give 65535 rather than -1.
        return Short.reverseBytes(in.readShort()) & 0xffff;
    }
}
