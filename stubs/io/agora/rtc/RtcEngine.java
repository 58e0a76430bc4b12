// Stand-in for the real-time audio engine's RtcEngine (native SDK, can't run on the JVM): one engine per app,
// joining channels of the in-process RtcLoopback network, which hands the event handler the events a real
// engine would (join success, users joining and going offline, token expiry); pulled playback frames are silence.
package io.agora.rtc;

import java.util.Arrays;

public class RtcEngine {

    private static RtcEngine instance;

    final IRtcEngineEventHandler handler;
    String channel;
    int uid;
    String token;
    private boolean speakerphoneEnabled;
    private boolean externalAudioSink;
    private int recordingSignalVolume = 100;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngine needs a context and an app id");
        }
        if (instance == null) {
            instance = new RtcEngine(config.mEventHandler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            RtcLoopback.remove(instance);
            instance = null;
        }
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        this.token = token;
        RtcLoopback.join(this, channelName, optionalUid);
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            RtcLoopback.leave(this);
        }
        return 0;
    }

    public int renewToken(String token) {
        if (token == null || token.isEmpty()) {
            return -2;
        }
        this.token = token;
        return 0;
    }

    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        if (enabled && (sampleRate <= 0 || channels < 1 || channels > 2)) {
            return -2;
        }
        externalAudioSink = enabled;
        return 0;
    }

    public int pullPlaybackAudioFrame(byte[] data, int lengthInByte) {
        if (!externalAudioSink || data == null || lengthInByte > data.length) {
            return -2;
        }
        // Nobody on the loopback network sends audio, so the mixed playback is silence.
        Arrays.fill(data, 0, lengthInByte, (byte) 0);
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        // Only a flag here; Agora switches the audio route between earpiece and speaker.
        speakerphoneEnabled = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -2;
        }
        // The volume is only stored; Agora scales the microphone signal by it.
        recordingSignalVolume = volume;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphoneEnabled = defaultToSpeaker;
        return 0;
    }
}
