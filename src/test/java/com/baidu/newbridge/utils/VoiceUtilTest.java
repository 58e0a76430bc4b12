/*
 * Wraps 3200 bytes of PCM into a WAV stream for 16000 Hz mono and reads back the block-align field
 * of the 44-byte header.
 */
package com.baidu.newbridge.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;

/** The WAV file a recorded voice message is saved as (the voice input records mono 16-bit PCM). */
@RunWith(RobolectricTestRunner.class)
public class VoiceUtilTest {

    @Test
    public void monoWavHeaderGivesTwoBytesPerFrame() throws Exception {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        // 3200 bytes is 1600 samples of 16 bits, a tenth of a second at 16000 Hz mono.
        pcm.write(new byte[3200]);
        ByteArrayInputStream wav = VoiceUtil.buildWavStream(pcm, 3200, 16000, 1);
        byte[] header = new byte[44];
        wav.read(header);
        // Mono 16-bit PCM: 2 bytes a frame, matching the header's byte rate of 32000.
        int blockAlign = (header[32] & 0xff) | (header[33] & 0xff) << 8;
        assertEquals(2, blockAlign);
    }
}
