/*
 * Opens an AudioTrack in streaming mode, sized to the platform's minimum buffer for the given
 * rate, channels and encoding, and starts it playing. Each startPlayer call makes a new track.
 */
package com.sytenix.ticloudrtc

import android.media.AudioFormat
import android.media.AudioTrack

/**
 * Plays PCM audio of the given stream type, sample rate, channel count (1 or 2) and encoding
 * (an AudioFormat.ENCODING_PCM_* value) through a streaming AudioTrack.
 */
class AudioPlayer(
    private val streamType: Int,
    private val sampleRateInHz: Int,
    private val channelCount: Int,
    private val audioFormat: Int
) {
    private var audioTrack: AudioTrack? = null

    @Suppress("DEPRECATION")
    fun startPlayer() {
        // Any channel count other than 1 is treated as stereo.
        val channelConfig = if (channelCount == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        val bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)
        audioTrack = AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM).apply {
            play()
        }
    }
}
