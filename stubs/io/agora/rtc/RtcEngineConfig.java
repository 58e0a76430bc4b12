// Stand-in for the real-time audio engine's RtcEngineConfig (native SDK, not on the JVM): the fields the call SDK fills before RtcEngine.create.
package io.agora.rtc;

import android.content.Context;

public class RtcEngineConfig {

    public static class LogConfig {
        public int level;
    }

    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;
}
