/*
 * Feeds recognition from the shared AudioPipe instead of a microphone: the base recorder calls
 * prepareSource, then readSource repeatedly, and stop marks the pipe finished after the base
 * recorder stops. Bytes from the pipe become 16-bit samples, and silence is supplied whenever the
 * pipe yields nothing.
 */
package com.baidu.voicerecognition.android;

import java.nio.ByteOrder;

/**
 * 从AudioPipe读取音频数据的录音类
 */
public class VoiceAudioRecord extends AudioRecordBase
{

    public VoiceAudioRecord(VoiceRecorder.VoiceRecorderListener listener,
                            int audioSource, int sampleRateInHz, int channelConfig,
                            int audioFormat, int successThreshold,
                            int sampleThreshold, VoiceRecorder recorder) throws
            IllegalArgumentException
    {
        super(listener, audioSource, sampleRateInHz, channelConfig, audioFormat,
                successThreshold, sampleThreshold, recorder);
    }

    @Override
    protected void releaseSource() throws IllegalStateException
    {

    }

    @Override
    public void startRecording() throws IllegalStateException
    {
        super.startRecording();
    }

    @Override
    protected void prepareSource() throws
            IllegalStateException
    {
        AudioPipe.getInstance().close();
    }

    @Override
    public void stop() throws IllegalStateException
    {
        super.stop();
        // The pipe is marked finished only after the base recorder has stopped.
        AudioPipe.getInstance().markFinished();
    }

    @Override
    protected int readSource(short[] buffer, int offset, int length)
    {
        // Each sample is two bytes in the platform's native order; on little-endian the bytes
        // 0x34, 0x12 become 0x1234. The sample count returned is the byte count halved, so a
        // trailing odd byte is dropped.
        ByteOrder order = ByteOrder.nativeOrder();
        byte[] buff = new byte[length * 2];
        int result = -1;

        if (AudioPipe.getInstance().isOpen())
        {
            result = AudioPipe.getInstance()
                    .read(buff, 0, buff.length);
        }

        // A closed pipe or a read of zero or fewer bytes falls through to the silence path, which
        // zero-fills all length samples and reports length, so the caller keeps getting full
        // buffers instead of an end of input.
        if (result > 0)
        {
            for (int i = 0; i < result / 2; i++)
            {
                short data;
                if (order.equals(ByteOrder.BIG_ENDIAN))
                {
                    data = (short) (((buff[i * 2] & 0xff) << 8) | (buff[i * 2 + 1] & 0xff));
                }
                else
                {
                    data = (short) (((buff[i * 2 + 1] & 0xff) << 8) | (buff[i * 2] & 0xff));
                }
                buffer[offset + i] = data;
            }
            return result / 2;
        }
        // 没有数据时填充静音
        for (int i = 0; i < length; i++)
        {
            buffer[offset + i] = 0;
        }
        return length;
    }
}
