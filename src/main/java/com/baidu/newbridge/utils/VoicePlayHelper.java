/*
 * Plays cached voice messages through one of two MediaPlayers: one on the music stream with
 * speakerphone on in normal mode, the other on the voice-call stream in in-call mode. The choice
 * follows speakerMode, which is persisted under "play_mode". play finds the message's file in the
 * image loader's disk cache, handles repeat taps, and hands off to startPlayback, which sets the
 * route, requests transient focus, prepares synchronously and starts at playPosition. When a clip
 * ends, playNextVoice queues the next unplayed voice message through playDelayed. Progress goes to
 * a VoiceBase callback as numeric status codes, and the audio mode saved in initData is written
 * back on stop, pause, failure or the end of a chain.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.view.baseview.VoiceBase;
import com.baidu.newbridge.view.imageloader.ImageLoader;

import java.io.File;
import java.util.List;

public class VoicePlayHelper {
    private static VoicePlayHelper instance;
    private Context mContext;
    private AudioManager audioManager;
    /**
     * Audio mode and speakerphone state captured by initData and written back by
     * restoreAudioState.
     */
    private int savedAudioMode;
    private boolean savedSpeakerphone;
    /**
     * The message being played or last started; null means idle. play, playNextVoice and the
     * failure path clear it.
     */
    private Message currentMessage;
    /**
     * The path last passed to startPlayback. play compares it to detect a tap on the same clip,
     * and onSensorModeChanged restarts from it.
     */
    private String currentPath = "";
    private float leftVolume;
    private float rightVolume;
    private MediaPlayer speakerPlayer;
    private MediaPlayer earpiecePlayer;
    /**
     * Replaced on each startPlayback; completion handling, playNextVoice and stopPlayback report
     * through it.
     */
    private VoiceBase callback;
    /**
     * Mirror of the "play_mode" preference (0 for speaker, 1 for earpiece); isSpeakerMode re-reads
     * it.
     */
    private volatile boolean speakerMode = true;
    /**
     * Offset in milliseconds passed to seekTo. savePlayPosition sets it, and it is reset to 0 when
     * a new clip starts or playback ends.
     */
    private int playPosition = 0;

    private boolean mAudioFocus = false;
    private boolean paused;
    /**
     * Time of the last play call that passed the debounce; play compares it with INTERVAL.
     */
    private long lastPlayTime = 0;
    private static long INTERVAL = 1000;//1000ms

    /**
     * Every loss variant, including the can-duck one, stops playback instead of lowering the
     * volume; every gain only marks focus as held.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.i("VoiceHelper", "AudioFocusChange AUDIOFOCUS_GAIN");
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    LogUtil.i("VoiceHelper", "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    LogUtil.i("VoiceHelper", "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtil.i("VoiceHelper", "AudioFocusChange AUDIOFOCUS_LOSS");
                    mAudioFocus = false;
                    stopPlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtil.i("VoiceHelper", "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                    mAudioFocus = false;
                    stopPlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.i("VoiceHelper", "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    mAudioFocus = false;
                    stopPlayback();
                    break;
                default:
                    LogUtil.i("VoiceHelper", "AudioFocusChange focus = " + focusChange);
                    break;
            }
        }
    };


    /**
     * ensurePlayers runs on every call, so both players are rebuilt whenever either one is
     * missing.
     */
    public static VoicePlayHelper getInstance() {
        if (instance == null) {
            instance = new VoicePlayHelper(NewBridgeApplication.context);
        }
        instance.ensurePlayers();
        return instance;
    }


    private void ensurePlayers() {
        if (speakerPlayer == null || earpiecePlayer == null) {
            initData();
        }
    }


    private void initData() {
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Captured before the mode is changed below, so restoreAudioState returns to the state
        // seen at this point; each initData call captures it again.
        savedAudioMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();

        if (speakerMode) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        }

        // Full player gain; the stream volume is already applied by the system to both players.
        leftVolume = rightVolume = 1.0f;

        speakerPlayer = null;
        earpiecePlayer = null;

        paused = false;
        speakerPlayer = new MediaPlayer();
        speakerPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        speakerPlayer.setVolume(leftVolume, rightVolume);
        speakerPlayer.setLooping(false);

        earpiecePlayer = new MediaPlayer();
        earpiecePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        earpiecePlayer.setVolume(leftVolume, rightVolume);
        earpiecePlayer.setLooping(false);
    }


    public void restoreAudioState() {
        audioManager.setMode(savedAudioMode);
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
    }

    //防重复点击
    public synchronized void play(Message message, VoiceBase callback) {
        // Debounce: after an accepted call at 5000 ms, a call at 5800 returns because 5000+1000 >
        // 5800, while a call at 6000 proceeds. The timestamp is taken before the null check, so a
        // null message also restarts the window.
        if (lastPlayTime + INTERVAL > System.currentTimeMillis()) {
            return;
        }
        lastPlayTime = System.currentTimeMillis();
        if (message == null) {
            return;
        }
        final String audioId = message.getBcsName();
        // A missing cached file resets state and reports status 4 with a null message to the
        // callback passed in, not to the stored one.
        File file = ImageLoader.getInstance().getDiskCache().get(audioId);

        if (file == null || !file.exists()) {
            playPosition = 0;
            currentMessage = null;
            callback.onVoiceStatusChange(null, 4);
            return;
        }
        String path = file.getAbsolutePath();

        // When idle, status 0 is reported and the clip starts. A different clip during playback
        // pauses the current one, reports 2 for the old message and starts the new one from 0. The
        // same clip during playback is toggled off. Otherwise nothing is playing, and the clip
        // restarts at the saved playPosition.
        if (currentMessage == null) {
            callback.onVoiceStatusChange(message, 0);
        } else {
            if (!currentPath.equals(path) && isPlaying()) {
                pausePlayback();
                playPosition = 0;
                callback.onVoiceStatusChange(currentMessage, 2);
            } else if (currentPath.equals(path) && isPlaying()) {
                pausePlayback();
                playPosition = 0;
                currentMessage = null;
                callback.onVoiceStatusChange(message, 2);
                // currentMessage was set to null just above, so status 4 is reported with null.
                callback.onVoiceStatusChange(currentMessage, 4);
                return;
            }
        }
        currentMessage = message;
        startPlayback(path, callback);
    }


    /**
     * Flips the persisted route and replays from the start 600 ms later. The delayed call still
     * passes through play's 1000 ms debounce, so it is dropped if it lands less than 1000 ms after
     * the last accepted play.
     */
    public void switchModeAndPlay(Message message, VoiceBase callback) {
        setSpeakerMode(!isSpeakerMode());
        playPosition = 0;
        stopPlayback();
        playDelayed(message, callback);
    }


    public void playDelayed(Message message, VoiceBase callback) {
        // Handler() binds to the calling thread's Looper, so callers need one, and play then runs
        // on that thread.
        Handler mainHandler = new Handler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play(message, callback);
            }
        }, 600);
    }


    /**
     * Does nothing unless currentMessage is set, either by play or kept from an earlier start.
     */
    private synchronized void startPlayback(String path, VoiceBase callback) {
        if (currentMessage == null) {
            return;
        }
        try {
            final Message message = currentMessage;
            currentPath = path;
            this.callback = callback;
            // Status 1 is reported before preparing. Any failure below is logged, releases focus
            // and audio mode, and is reported as status 2, then 4.
            callback.onVoiceStatusChange(message, 1);
            if (speakerMode) {
                audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                requestAudioFocus();
                speakerPlayer.reset();
                speakerPlayer.setDataSource(path);
                // prepare() is synchronous, so seekTo and start can follow at once; a bad path or
                // unreadable file throws into the catch below.
                speakerPlayer.prepare();
                speakerPlayer.seekTo(playPosition);
                speakerPlayer.start();
                speakerPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //prepare语音播放提醒
                        callback.notifyPrePlay();
                    }
                });

                // Reports 3 for the finished clip, then tries the next one. When there is none,
                // playNextVoice has already reported 4 and cleared state, and focus and audio mode
                // are released here.
                speakerPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        callback.onVoiceStatusChange(currentMessage, 3);
                        if (!playNextVoice(currentMessage)) {
                            abandonAudioFocus();
                            restoreAudioState();
                        }
                    }
                });
            } else {
                audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(false);
                requestAudioFocus();
                earpiecePlayer.reset();
                earpiecePlayer.setDataSource(path);
                earpiecePlayer.prepare();
                earpiecePlayer.seekTo(playPosition);
                earpiecePlayer.start();
                earpiecePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //prepare语音播放提醒
                        callback.notifyPrePlay();
                    }
                });

                earpiecePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        callback.onVoiceStatusChange(currentMessage, 3);
                        if (!playNextVoice(currentMessage)) {
                            abandonAudioFocus();
                            restoreAudioState();
                        }
                    }
                });
            }
            paused = false;
        } catch (Exception e) {
            // On failure, focus and audio mode are released, 2 and then 4 are reported, and the
            // helper returns to idle.
            LogUtil.e("VoiceHelper", "playBackgroundMusic: error state" + e);
            abandonAudioFocus();
            restoreAudioState();
            callback.onVoiceStatusChange(currentMessage, 2);
            callback.onVoiceStatusChange(currentMessage, 4);
            currentMessage = null;
            playPosition = 0;
        }
    }

    /**
     * Scans the callback's message list from the end for the current id and looks at the message
     * right after it. A match at the last index is passed over. A type 8 successor makes the scan
     * continue at earlier indexes instead of moving past it, so with ids 10, 11, 12, types 6, 8, 6
     * and current id 10, nothing plays. Only a type 6 successor with voiceUnplayed 0 and a cached
     * file is queued; any other successor ends the search.
     */
    private boolean playNextVoice(Message curMessage) {
        if (curMessage == null) {
            return false;
        }
        boolean next = false;
        int len;
        long curId;
        int at;
        int messageType;
        int keyVoice;
        curId = curMessage.getMsgId();
        List<Message> mis = callback.getMessageList();
        len = mis.size();
        at = len - 1;
        while (at >= 0) {
            if (curId != mis.get(at).getMsgId()) {
                at--;
                continue;
            } else if (at + 1 >= len) {
                at--;
                continue;
            }
            Message nextMsg = mis.get(at + 1);
            messageType = nextMsg.getMessageType();
            keyVoice = nextMsg.getVoiceUnplayed();
            if (messageType == 8) {
                at--;
                continue;
            }
            if (nextMsg != null && messageType == 6 && keyVoice == 0) {
                String url = nextMsg.getBcsName();
                File mFile = null;
                String path = "";
                mFile = ImageLoader.getInstance().getDiskCache().get(url);
                if (mFile != null && mFile.exists()) {
                    //播放语音
                    playPosition = 0;
                    // Queued through playDelayed, so the next clip starts 600 ms later by way of
                    // play and its debounce.
                    playDelayed(nextMsg, callback);
                    path = mFile.getAbsolutePath();
                    LogUtil.i("VoiceHelper", "displayLeftVoice VoicePlayHelper " + path);
                    next = true;
                }
            }
            break;
        }

        // With no successor queued, status 4 is reported and the helper returns to idle.
        if (!next) {
            callback.onVoiceStatusChange(currentMessage, 4);
            currentMessage = null;
            playPosition = 0;
        }
        return next;
    }


    public void setSpeakerMode(boolean speakerMode) {
        this.speakerMode = speakerMode;
        PreferencesUtil.putInt("play_mode", this.speakerMode ? 0 : 1);
    }

    /**
     * Reads the preference back into the field; an unset preference means speaker.
     */
    public boolean isSpeakerMode() {
        speakerMode = PreferencesUtil.getInt("play_mode", 0) == 0;
        return speakerMode;
    }


    public Message getCurrentMessage() {
        return currentMessage;
    }


    /**
     * The position is saved before the flag changes, because savePlayPosition reads the player of
     * the current route; the clip then restarts on the new route at that offset. If nothing is
     * current, startPlayback returns without playing.
     */
    public synchronized void onSensorModeChanged(boolean isCurrentSpeaker) {
        savePlayPosition();
        LogUtil.i("VoiceHelper", "onPlayStatusChnage onSensorPlayModeChanged changePlayMode 》》》");

        setSpeakerMode(isCurrentSpeaker);
        LogUtil.i("VoiceHelper", "onPlayStatusChnage onSensorPlayModeChanged changePlayMode ******");
        stopPlayback();
        LogUtil.i("VoiceHelper", "onPlayStatusChnage onSensorPlayModeChanged changePlayMode" + currentPath);
        startPlayback(currentPath, callback);
        LogUtil.i("VoiceHelper", "onPlayStatusChnage onSensorPlayModeChanged changePlayMode ----");
    }

    private void savePlayPosition() {


        if (speakerMode) {
            if (speakerPlayer != null) {
                playPosition = speakerPlayer.getCurrentPosition();
            }
        } else {
            if (earpiecePlayer != null) {
                playPosition = earpiecePlayer.getCurrentPosition();
            }
        }
    }


    /**
     * Both players must exist, which getInstance ensures; returns true if either one is playing.
     */
    public boolean isPlaying() {
        LogUtil.i("VoiceHelper", "onPlayStatusChnage onSensorPlayModeChanged changePlayMode ******" + (earpiecePlayer.isPlaying() || speakerPlayer.isPlaying()));

        return earpiecePlayer.isPlaying() || speakerPlayer.isPlaying();
    }

    /**
     * Releases focus and mode first, then stops both players. currentMessage and playPosition are
     * kept, so status 2 is reported for the current message, which may be null.
     */
    public void stopPlayback() {
        abandonAudioFocus();
        restoreAudioState();
        if (speakerPlayer != null) {
            speakerPlayer.stop();
            paused = false;
        }

        if (earpiecePlayer != null) {
            earpiecePlayer.stop();
            paused = false;
        }

        if (callback != null) {
            callback.onVoiceStatusChange(currentMessage, 2);
        }
    }


    /**
     * Resets the persisted route to speaker so that it agrees with the field's default of true,
     * which initData reads.
     */
    private VoicePlayHelper(Context context) {
        mContext = context;
        PreferencesUtil.putInt("play_mode", 0);
        initData();
    }

    /**
     * Only a playing player is paused, and playPosition is not updated. Focus and audio mode are
     * released even when nothing was playing.
     */
    public void pausePlayback() {
        abandonAudioFocus();
        restoreAudioState();

        if (speakerPlayer != null && speakerPlayer.isPlaying()) {
            speakerPlayer.pause();
            paused = true;
        }

        if (earpiecePlayer != null && earpiecePlayer.isPlaying()) {
            earpiecePlayer.pause();
            paused = true;
        }
    }

    private void requestAudioFocus() {
        LogUtil.v("VoiceHelper", "requestAudioFocus mAudioFocus = " + mAudioFocus);
        if (!mAudioFocus) {
            // Focus is requested only when it is not already held; a refusal is logged, and
            // playback continues anyway.
            int result = audioManager.requestAudioFocus(afChangeListener,
                    AudioManager.STREAM_MUSIC,// 关注音频流的焦点变化
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);// 请求临时获取音频焦点
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = true;
            } else {
                LogUtil.e("VoiceHelper", "AudioManager request Audio Focus result = " + result);
            }
        }
    }

    /**
     * Abandons focus only when it is held, so repeated stop or pause calls skip the system call.
     */
    private void abandonAudioFocus() {
        LogUtil.v("VoiceHelper", "abandonAudioFocus mAudioFocus = " + mAudioFocus);
        if (mAudioFocus) {
            audioManager.abandonAudioFocus(afChangeListener);
            mAudioFocus = false;
        }
    }
}
