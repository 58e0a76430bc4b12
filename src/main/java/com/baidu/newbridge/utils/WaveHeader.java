/*
 * Holds the fields of a standard 44-byte WAV header and writes them out in RIFF order. Callers set
 * the public numeric fields first. getHeader then writes each four-character tag as single bytes
 * and each number as a little-endian int or short. It uses a new buffer on every call, so repeated
 * calls produce the same bytes.
 */
package com.baidu.newbridge.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WaveHeader {

    public final char[] riffId = {'R', 'I', 'F', 'F'};
    /**
     * None of the numeric fields are computed here; they stay zero until the caller sets them.
     */
    public int chunkSize;
    public char[] waveId = {'W', 'A', 'V', 'E'};
    public char[] fmtId = {'f', 'm', 't', ' '};
    public int fmtChunkSize;
    public short audioFormat;
    public short numChannels;
    public int samplesPerSec;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public char[] dataId = {'d', 'a', 't', 'a'};
    public int dataSize;

    /**
     * The write order fixes the layout: 12 bytes for the RIFF tag, size and WAVE, 24 bytes for the
     * fmt chunk, and 8 bytes for the data tag and size, 44 in total.
     */
    public byte[] getHeader() throws IOException {
        ByteArrayOutputStream wavFileHeader = new ByteArrayOutputStream();
        writeText(wavFileHeader, riffId);
        writeInt(wavFileHeader, chunkSize);
        writeText(wavFileHeader, waveId);
        writeText(wavFileHeader, fmtId);

        writeInt(wavFileHeader, fmtChunkSize);
        writeShort(wavFileHeader, audioFormat);
        writeShort(wavFileHeader, numChannels);
        writeInt(wavFileHeader, samplesPerSec);
        writeInt(wavFileHeader, byteRate);

        writeShort(wavFileHeader,blockAlign);
        writeShort(wavFileHeader,bitsPerSample);
        writeText(wavFileHeader, dataId);
        writeInt(wavFileHeader,dataSize);
        wavFileHeader.flush();
        byte[] byteArray = wavFileHeader.toByteArray();
        wavFileHeader.close();
        return byteArray;
    }

    /**
     * Small function to write an int to ByteArrayOutputStream as little-endian.
     *
     * @param os
     *     the ByteArrayOutputStream to use
     * @param value
     *     the value to write
     */
    private void writeInt(ByteArrayOutputStream os, int value) throws IOException {
        // Shifting left and then arithmetic-right by 24 isolates one byte. For 0x12345678 the word
        // becomes 78 56 34 12.
        byte[] word = new byte[4];
        word[3] = (byte) (value >> 24);
        word[2] = (byte) ((value << 8) >> 24);
        word[1] = (byte) ((value << 16) >> 24);
        word[0] = (byte) ((value << 24) >> 24);
        os.write(word);
    }

    private void writeShort(ByteArrayOutputStream os, int value) throws IOException {
        byte[] word = new byte[2];
        // Uses the same trick on the low 16 bits and drops the higher bits. For 0x0102 it writes
        // 02 then 01.
        word[1] = (byte) ((value << 16) >> 24);
        word[0] = (byte) ((value << 24) >> 24);
        os.write(word);
    }

    /**
     * Writes a char array to ByteArrayOutputStream.
     *
     * @param os
     *     the ByteArrayOutputStream to use
     * @param chars
     *     the char array to write
     */
    private void writeText(ByteArrayOutputStream os, char[] chars) {
        // Each char is written as its low 8 bits only, so the tags must be plain ASCII.
        for (int i = 0; i < chars.length; i++) {
            os.write(chars[i]);
        }
    }
}
